package welredex.ml.syncstrm2;

import com.sybase.util.Platform;

import java.io.File;

import javax.swing.JOptionPane;

/**
 * Class to load the mljstrm17 dll. It handles some issues around the name of the
 * library itself and also determining the correct directory from which the library
 * should be loaded.
 */
public class DLLLoader {
    /**
     * Written only by the static initializer below; JNIStreamFactoryImpl reads it before
     * registering its native IDs.
     */
    static private boolean _installed = false;
    
    // The segment after "mljstrm" in the library name
    static private String sa_version_marker = "17";

    /**
     * With the marker "17" this gives "mljstrm17" on Windows and "mljstrm17_r" elsewhere.
     */
    static private String dll_basename = "mljstrm" + sa_version_marker;
    static {
        // This block must run before the next one, which builds the file name from dll_basename;
        // static blocks run in source order.
        if (!Platform.isWindows()) {
            dll_basename += "_r";
        }
    }

    // System property that can be used to tell where the library is located
    static private final String MLJSTRM_DLL_LOCATION = "sybase.mljstrm.dll.location";

    static {
        // Built by hand because the error message and the explicit-location branch need the
        // platform file name, e.g. "libmljstrm17_r.so" on Linux.
        String whatDLL; // to customize the error message when we cannot load a DLL

        if (Platform.isWindows()) {
            whatDLL = dll_basename + ".dll";
        }
        else if (Platform.isMacOS()) {
            whatDLL = "lib" + dll_basename + ".dylib";
        }
        else { // Linux Solaris and other *nixes
            whatDLL = "lib" + dll_basename + ".so";
        }

        // When this property is set, java.library.path is skipped entirely and only that one file
        // is tried.
        String dllLocation = System.getProperties().getProperty(MLJSTRM_DLL_LOCATION);
        StringBuffer dllFullName;

        // load the library with the native loading method
        try {
            // Without an explicit location, loading goes through try_load and its fallbacks.
            if (dllLocation == null) {
                // used in the error message only
                dllLocation = System.getProperty("java.library.path");

                // attempt to load, catching the UnsatisfiedLinkError
                UnsatisfiedLinkError ex = try_load(dll_basename, dll_basename, null/*dll_dir*/, null/*separator*/);

                // Rethrown so the shared catch below reports it the same way as a failed
                // System.load.
                if (ex != null)
                    throw ex;

                // a successful load is indicated by _installed
                _installed = true;
            }
            else {
                // System.load() requires the full library name
                dllFullName = new StringBuffer(dllLocation);
                // The location is used as a prefix with no separator added, so it must end with
                // one, e.g. "/opt/lib/" gives "/opt/lib/libmljstrm17_r.so".
                dllFullName.append(whatDLL);
                
                File libFile = new File(dllFullName.toString());

                // Checking first turns a missing file into the dialog below instead of an
                // UnsatisfiedLinkError.
                if (libFile.exists() && libFile.isFile()) {
                    System.load(dllFullName.toString());
                    // a successful load is indicated by _installed
                    _installed = true;
                }
                else {
					// _installed stays false on this path, so native calls are never registered.
					System.out.println( DLLLoaderResourcesBase.getBundle().getFormatted(DLLLoaderResourcesBase.CANNOT_FIND_DLL, whatDLL, dllLocation));

                    // The dialog has no parent and blocks class initialization until the user
                    // dismisses it.
                    javax.swing.JOptionPane.showMessageDialog(null, 
                        DLLLoaderResourcesBase.getBundle().getFormatted(DLLLoaderResourcesBase.CANNOT_FIND_DLL, whatDLL, dllLocation),
                        DLLLoaderResourcesBase.getBundle().get(DLLLoaderResourcesBase.CANNOT_FIND_DLL_TITLE), 
                        javax.swing.JOptionPane.ERROR_MESSAGE);
                }
            }

            // catch that something failed
        } catch (UnsatisfiedLinkError e) {
            // Reset because the flag is set before the catch is reached only on success.
            _installed = false;
            System.out.println("[" + DLLLoader.class.getName() + "] " + e.toString());

			System.out.println( DLLLoaderResourcesBase.getBundle().getFormatted(DLLLoaderResourcesBase.CANNOT_FIND_DLL, whatDLL, dllLocation));

            // Here's the Swing message dialog
            javax.swing.JOptionPane.showMessageDialog(null,
                DLLLoaderResourcesBase.getBundle().getFormatted(DLLLoaderResourcesBase.CANNOT_FIND_DLL, whatDLL, dllLocation),
                DLLLoaderResourcesBase.getBundle().get(DLLLoaderResourcesBase.CANNOT_FIND_DLL_TITLE), 
                javax.swing.JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Tries to load the library, falling back to a path derived from the
     * error message and then to the entries of java.library.path.
     * @return null on success, otherwise the first load error
     */
    private static UnsatisfiedLinkError try_load(String nativeLibraryName,
                                         String alternateLibraryName,
                                         String dll_dir,
                                         String slash) {

        // Both names are tried in turn; DLLLoader passes the same name twice, so the second
        // attempt repeats the first.
        String firstAttempt  = nativeLibraryName;
        String secondAttempt = alternateLibraryName;

        UnsatisfiedLinkError loadEx = null;

            try {
                // A null dll_dir means a search of java.library.path by base name; otherwise a
                // full ".dll" path is built.
                if (dll_dir == null)
                    System.loadLibrary(firstAttempt);
                else
                    System.load(dll_dir + slash + firstAttempt + ".dll");
            } catch (UnsatisfiedLinkError ex) {
                try {
                    if (dll_dir == null)
                        System.loadLibrary(secondAttempt);
                    else
                        System.load(dll_dir + slash + secondAttempt + ".dll");
                } catch (UnsatisfiedLinkError ex2) {
                    // The first error, not the second, is reported to the caller.
                    if (dll_dir != null) {
                        // A failure with an explicit directory is not recoverable
                        loadEx = ex;
                    } else {
                        // The error message may contain the path of the library in a
                        // 32 or 64 bit sub-directory; try the other one instead.
                        String subdir = null;
                        String altsubdir = null;
                        String slash2 = null;   // path separator
                        String msg = ex.toString();

                        // See if "lib32/" or "lib64/" etc. is present in the path
                        String mappedLibName = System.mapLibraryName(nativeLibraryName);
                        // The JVM error text may name the full path it tried; its 32/64 bit
                        // sub-directory is swapped for the other one.
                        int pos = msg.indexOf("lib64/" + mappedLibName);

                        if (pos != -1) {
                            subdir = "lib64/";
                            altsubdir = "lib32/";
                            slash2 = "/";
                        }

                        if (pos == -1) {
                            pos = msg.indexOf("lib32/" + mappedLibName);
                            if (pos != -1) {
                                subdir = "lib32/";
                                altsubdir = "lib64/";
                                slash2 = "/";
                            }
                        }

                        if (pos == -1) {
                            pos = msg.indexOf("bin32\\" + mappedLibName);
                            if (pos != -1) {
                                subdir = "bin32\\";
                                altsubdir = "bin64\\";
                                slash2 = "\\";
                            }
                        }

                        if (pos == -1) {
                            pos = msg.indexOf("Bin32\\" + mappedLibName);
                            if (pos != -1) {
                                subdir = "Bin32\\";
                                altsubdir = "Bin64\\";
                                slash2 = "\\";
                            }
                        }

                        if (pos == -1) {
                            pos = msg.indexOf("bin64\\" + mappedLibName);
                            if (pos != -1) {
                                subdir = "bin64\\";
                                altsubdir = "bin32\\";
                                slash2 = "\\";
                            }
                        }

                        if (pos == -1) {
                            pos = msg.indexOf("Bin64\\" + mappedLibName);
                            if (pos != -1) {
                                subdir = "Bin64\\";
                                altsubdir = "Bin32\\";
                                slash2 = "\\";
                            }
                        }

                        // No known sub-directory in the message, so each java.library.path entry
                        // is tried directly.
                        if (pos == -1) {
                        	//Well, we can't extract a path from the error. So, manually try using paths
                        	if (loadFromPath(nativeLibraryName))
                        		return null;
                        	
                            loadEx = ex;
                        } else {

                            // The path is taken to start after the last space before the first
                            // separator, e.g. "... /opt/x/lib64/libm.so: ..." yields
                            // "/opt/x/lib64/libm.so: ...".
                            int sep = msg.indexOf(slash2);
                            if (sep == -1)
                                sep = msg.lastIndexOf(" ", pos);
                            else
                            sep = msg.lastIndexOf(" ", sep);
                            if (sep == -1) {
                                if (loadFromPath(nativeLibraryName))
                                	return null;
                                loadEx = ex;
                            } else {
                                // Found " " at pos sep
                                String pathpart = msg.substring(sep+1);
                                // Searching from index 2 skips a Windows drive colon such as "C:";
                                // the next colon ends the path.
                                pos = pathpart.indexOf(':',2); // if a drive letter char is present, cause it to skip
                                if (pos == -1) {
                                	if (loadFromPath(nativeLibraryName))
                                		return null;
                                	
                                    loadEx = ex;
                                } else {
                                    // Here the path runs up to that colon only.
                                    pathpart = pathpart.substring(0, pos); // assume subdir is within path

                                    pos = pathpart.indexOf(subdir + mappedLibName);
                                    if (pos == -1) {
                                    	if (loadFromPath(nativeLibraryName))
                                    		return null;
                                    	
                                        loadEx = ex;
                                    } else {
                                        // found it
                                        pathpart = pathpart.substring(0, pos);
                                        // E.g. "/opt/x/lib64/libm.so" becomes
                                        // "/opt/x/lib32/libm.so".
                                        pathpart += altsubdir + mappedLibName;

                                        try {
                                            System.load(pathpart);
                                        } catch (UnsatisfiedLinkError ex3) {
                                        	if (loadFromPath(nativeLibraryName))
                                        		return null;
                                        	
                                            // Even when the swapped path fails, the caller sees
                                            // the original error.
                                            loadEx = ex;
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
        // Null means a library was loaded by one of the attempts.
        return loadEx;
    }
    
    
    /**
     * Look for the library in the library path
     * @param libName - name of the library to find
     * @return true if load succeeded
     */
    private static boolean loadFromPath(String libName)
    {
    	//Get java.library.path
    	String libPath = System.getProperty("java.library.path");
    	//Get path separator
    	String pathSep = System.getProperty("path.separator");
    	//Get file separator
    	String fileSep = System.getProperty("file.separator");
    	//Get full library name. Ex: mljstrm17.dll for Windows
    	String fullLibName = System.mapLibraryName(libName);
    	
    	//Tokenize using path separator and then try to load using each
    	//portion of the path
    	int prevPos = 0;
    	// Entries are split by hand; an empty entry yields a path such as "/libname.so" that is
    	// simply tried and skipped.
    	int pos = libPath.indexOf(pathSep, prevPos);
    	
    	while(pos != -1)
    	{
    		// E.g. entry "/usr/lib" on Linux gives "/usr/lib/libmljstrm17_r.so".
    		String curr = libPath.substring(prevPos, pos) + fileSep + fullLibName;
    		boolean  fail = false;
    		try
    		{
        		System.load(curr);
    		}
    		catch(UnsatisfiedLinkError e)
    		{
    			//The attempt to load did not succeed
    			fail = true;
    		}
    		
    		// The first entry that loads wins; later entries are not tried.
    		if(!fail)
    		{
    			return true;
    		}
    		
    		prevPos = pos + 1;
    		pos = libPath.indexOf(pathSep, prevPos);
    	}
    	
    	//The last portion has no separator after it
    	if (prevPos < libPath.length())
    	{
    		try
    		{
    			// The final entry, or the whole path when it has no separator.
    			System.load(libPath.substring(prevPos) + fileSep + fullLibName);
    			return true;
    		}
    		catch(UnsatisfiedLinkError e)
    		{
    			return false;
    		}
    	}
    	
    	// Reached when the path is empty or ends with a separator and no earlier entry loaded.
    	return false;
    }
    

    /** return whether or not the native library loaded. */
    public static boolean isInstalled() {
            return _installed;
    }
}
