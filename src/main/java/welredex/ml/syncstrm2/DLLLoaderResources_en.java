/*
 * Supplies English text for the loader's two message keys; in CANNOT_FIND_DLL, MessageFormat puts
 * the library file name at {0} and the directory or library path searched at {1}.
 */
package welredex.ml.syncstrm2;

/**
 * US English resources
 */
public class DLLLoaderResources_en extends DLLLoaderResourcesBase {
    static final Object[][] _contents = new Object[][] {
        { DLLLoaderResourcesBase.CANNOT_FIND_DLL, "Cannot find {0}.  The software is not installed correctly.  Reinstalling may correct the problem.\n\nExpected to find {0} here: {1}" },
        { DLLLoaderResourcesBase.CANNOT_FIND_DLL_TITLE, "Cannot Find Library" },

    };  // _contents

    /** Implementation of ListResourceBundle.getContents. Returns resource bundle. */
    @Override
    public Object[][] getContents() { return _contents; }

}
