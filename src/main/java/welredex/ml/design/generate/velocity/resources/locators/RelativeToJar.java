package welredex.ml.design.generate.velocity.resources.locators;

import java.io.File;
import java.net.URI;
import java.util.logging.Level;

/**
 * Allows the user to locate resources relative to the location of a JAR file
 * if the application/engine is run from inside a JAR file.
 */
public class RelativeToJar extends FileLocator
{
    /**
     * Locates files relative to a JAR file. If the Engine/Application is being
     * run from a JAR file the resource will be located by removing the file
     * portion of the jar URL and appending the resource name.
     */
    @Override
    public File locateFile(String filename)
    {
        // If the code is not running from a jar, PATH is null and the File constructor then
        // resolves the filename against the working directory.
        File file = new File(LazyInitializer.PATH, filename);

        return (file.canRead()) ? file : null;
    }

    /**
     * Holder class so the code-source lookup runs only on the first locateFile call, and once.
     */
    private static class LazyInitializer
    {
        /**
         * The path to the directory where the jar file is located (if we are
         * currently running from a jar file).
         */
        public static final File PATH;
        static
        {
            // This block finds the path to the Jar we are running from.
            File result = null;
            try
            {
                File jarFile = null;
                try
                {
                    // Any failure here, such as a null code source, is caught by the outer handler
                    // and leaves PATH null.
                    String path = RelativeToJar.class.getProtectionDomain()
                            .getCodeSource().getLocation().toString();

                    try
                    {
                        // We expect the code source location to be a URI. The File
                        // constructor will decode it for us and produce a valid path.
                        URI uri = new URI(path);
                        jarFile = new File(uri);
                    }
                    catch (Throwable t)
                    {
                        // This is mainly here for non-URI paths.  Not sure if there
                        // are paths that won't work with URI and will work here but
                        // this is some defensive code so that if it cannot be converted
                        // to a URI we still have a shot at converting to an absolute
                        // path.
                        path = path.replaceFirst("^file\\:\\/?", "");
                        // Fallback for locations that are not valid URIs: strip a leading "file:"
                        // or "file:/" and use the rest as a plain path.
                        jarFile = new File(path);
                    }
                }
                finally
                {
                    // Runs even if the fallback throws; only a location ending in ".jar" yields a
                    // directory, so running from a class folder leaves PATH null.
                    if (jarFile != null && jarFile.getAbsolutePath().endsWith(".jar"))
                        result = jarFile.getParentFile();
                }
            }
            catch (Throwable e)
            {
                PackageLogger.logger.log(Level.SEVERE,
                        "Error encountered in static initializer block!", e);
            }
            // Assigned exactly once on every path, as a static final field requires; a failure
            // still leaves null rather than an initializer error.
            PATH = result;
        }
    }
}
