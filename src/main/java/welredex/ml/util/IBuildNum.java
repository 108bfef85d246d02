/*
 * Serves as a command-line entry point that writes the four constants to standard output, joined
 * by dots and ended by one newline; with the values here it prints 17.0.11.7458.
 */
package welredex.ml.util;

/**
 * Prints the version and build number to standard output.
 */
class IBuildNum 
{
    public static void main(String[] args) 
    {
        System.out.print(
            SOFTWARE_VERSION_MAJOR);
        System.out.print(".");
        System.out.print(
            SOFTWARE_VERSION_MINOR);
        System.out.print(".");
        System.out.print(
            SOFTWARE_VERSION_MICRO);
        System.out.print(".");
        System.out.println(
            BUILD_NUMBER);
    }

    /**
     * These are the only source of the printed string.
     */
    private static final int SOFTWARE_VERSION_MAJOR = 17;
    private static final int SOFTWARE_VERSION_MINOR = 0;
    private static final int SOFTWARE_VERSION_MICRO = 11;
    private static final int BUILD_NUMBER = 7458;
}
