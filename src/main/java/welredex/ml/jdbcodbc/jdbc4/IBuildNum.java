/*
 * Prints a four-part dotted number, written piece by piece, then a newline to standard output.
 */
package welredex.ml.jdbcodbc.jdbc4;

class IBuildNum {
    public static void main(String[] args) {
        System.out.print(17);
        System.out.print(".");
        System.out.print(0);
        System.out.print(".");
        System.out.print(11);
        System.out.print(".");
        System.out.println(7458);
    }
}
