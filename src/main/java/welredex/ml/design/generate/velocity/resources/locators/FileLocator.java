package welredex.ml.design.generate.velocity.resources.locators;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Allows implementation-specific mechanisms for finding files. FileLocators
 * are consulted in the order given.</p>
 */
public abstract class FileLocator implements PackageLogger
{
    // File Locators
    /**
     * An empty array of file locators
     */
    public static final FileLocator[] EMPTY_ARRAY = new FileLocator[] { };

    /**
     * Tries to locate a file.
     * @return null if the file wasn't found
     */
    public abstract File locateFile(String filename);

    /**
     * Tries to locate a readable file using the given locators in order.
     */
    public static final File locateFile(String filename,
                                        FileLocator... fileLocators)
    {
        // The first locator that returns a readable file wins, so the order of the array sets
        // precedence; an empty array yields null.
        for (FileLocator locator : fileLocators)
        {
            File file = locator.locateFile(filename);
            // A locator may return a file that exists but cannot be read; such a result is skipped
            // and the next locator is tried.
            if (file != null && file.canRead())
                return file;
        }

        return null;
    }
    
    /**
     * Loads file locators from their names.
     */
    public static final FileLocator[] loadFileLocators(List fileLocatorNames)
    {
        // Sized to the number of names, though entries that fail to load are dropped, so the
        // result may be shorter.
        List<FileLocator> fileLocators = new ArrayList<FileLocator>
            (fileLocatorNames.size());

        // Load the file locators
        for (Object fileLoaderName : fileLocatorNames)
        {
            try
            {
                // Each name is taken through toString(), so any object whose string form is a
                // class name works; the class needs an accessible no-argument constructor.
                Object fileLocator = Class.forName(fileLoaderName.toString())
                    .newInstance();
                if (fileLocator instanceof FileLocator)
                {
                    fileLocators.add((FileLocator)fileLocator);
                }
                else
                {
                    // A class that loads but is not a FileLocator is logged and skipped rather
                    // than stopping the load of the remaining names.
                    logger.severe("Class '" + fileLoaderName + "' does not " +
                                  "implement the FileLocator interface.");
                }
            }
            catch(InstantiationException e)
            {
                logger.severe("Problem instantiating FileLocator '" +
                              fileLoaderName + "': " + e);
            }
            catch(IllegalAccessException e)
            {
                logger.severe("Problem instantiating FileLocator '" + 
                              fileLoaderName + "': " + e);
            }
            catch(ClassNotFoundException e)
            {
                // A missing class is only a warning, unlike instantiation problems, so optional
                // locators can be listed without failing.
                logger.warning("Problem finding FileLocator '" +
                               fileLoaderName + "': " + e);
            }
        }
        
        // Passing the shared empty array lets toArray allocate a correctly sized FileLocator
        // array; an empty list returns that shared instance.
        return fileLocators.toArray(EMPTY_ARRAY);
    }
}
