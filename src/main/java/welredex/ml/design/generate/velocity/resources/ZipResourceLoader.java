package welredex.ml.design.generate.velocity.resources;

import welredex.ml.design.common.ObjectHelper;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.resource.Resource;
import org.apache.velocity.util.ExtProperties;

/**
 * Resource loader that locates resources in zip files.
 */
public class ZipResourceLoader extends ResourceLoaderImpl {
	/** 
	 * Cache zips for reuse. Maps zip entries to zips.
	 */
	protected Hashtable<ZipEntry, ZipFileWrapper> _cacheZips = new Hashtable<ZipEntry, ZipFileWrapper>();

	/** 
	 * Cache entries for reuse. Maps resource names to zip entries.
	 */
	protected HashMap<String, ZipEntry> _cacheEntries = new HashMap<String, ZipEntry>();

	/**
	 * Initializes the loader. 
	 */
	@Override
	public void init(ExtProperties configuration) {
		super.init(configuration);
		log.info("ZipResourceLoader : initialization starting.");
		Vector<String> paths = configuration.getVector("path");
		log.info("ZipResourceLoader # of paths : " + paths.size());
		for (String path : paths) {
			// Each path may be "archive!/prefix/"; entries outside the prefix are not indexed.
			loadZip(path);
		}
		log.info("ZipResourceLoader : initialization complete.");
	}
	
	/**
	 * Loads files in a given file taking into consideration the
	 * path within the file. Basic security providing will be:
	 * <ul>
	 * <li>If an absolute path is specified, only files which are
	 * beneath that path will be searchable, so you will not see
	 * ".classpath" unless you specifically say something like
	 * "welredex/test/!/".</li>
	 * </ul>
	 * <br/>
	 * Synchronizes on <strong>YOUR INSTANCE OF THIS CLASS</strong> so be careful.
	 * @param path Path to the file to load, along with the path within the
	 *     zip to look, divided by a "!/".
	 */
	private void loadZip(String path) {
		// Any wrapper cached under this key is closed before the archive is reopened.
		unloadZip(path);
		ZipFileWrapper info = new ZipFileWrapper(path);
		synchronized(this) {
			for (Map.Entry<String, ZipEntry> entry : info.getEntries().entrySet()) {
				// Later zips overwrite earlier ones for the same resource name, so the last
				// configured path wins.
				_cacheEntries.put(entry.getKey(), entry.getValue());
				_cacheZips.put(entry.getValue(), info);
			}
		}
	}

	/**
	 * Unloads a given zip file. Can be safely called on zip files which aren't
	 * loaded.
	 * <br/>
	 * Synchronizes on <strong>YOUR INSTANCE OF THIS CLASS</strong>.
	 * @param path
	 */
	private void unloadZip(String path) {
		// _cacheZips is keyed by ZipEntry, so a String path finds nothing here and no zip is
		// closed.
		ZipFileWrapper zip = _cacheZips.remove(path);
		if (zip != null) {
			zip.close();
		}
	}

	/**
	 * Gets the Reader for the specified resource name.
	 * <br/>
	 * Synchronizes on <strong>YOUR INSTANCE OF THIS CLASS</strong>
	 * so be careful.
	 */
	public Reader getResourceReader(String rsrcName, String encoding) 
	throws ResourceNotFoundException {
		if (rsrcName == null || rsrcName.length() == 0) {
			throw new ResourceNotFoundException("Need to have a resource!");
		}

		/*
		 * Clean up to the lowest common denominator.
		 */
		rsrcName = new File(rsrcName).getPath();

		/*
		 *  Now look for the resource.
		 */
		synchronized(this) {
			ZipEntry resource = _cacheEntries.get(rsrcName);
			if (resource != null) {
				ZipFileWrapper wrapper = _cacheZips.get(resource);
				if (wrapper != null) {
					InputStream rsrcStream = wrapper.getResource(resource);
					try {
						InputStreamReader reader = null;
		
						if (encoding == null || encoding.equals("")) {
							reader = new InputStreamReader(rsrcStream);
						} else {
							reader = new InputStreamReader(rsrcStream, encoding);
						}
		
						// Always true here; the constructors above do not return null.
						if (reader != null) {
							log.debug("Loaded resource '" + rsrcName + "' from file '" + resource + "'.");
							
							return reader;
						}
					} catch (UnsupportedEncodingException uce) {
						log.debug("Unsupported encoding '" + encoding + "' for file '" + rsrcName + "'.");
					}
				}
			}
		}

		/*
		 *  If we get to this point, no resource was found, throw exception
		 */
		throw new ResourceNotFoundException("ZipResourceLoader : Could not find resource '" + rsrcName + "'.");
	}


	@Override
	public boolean isSourceModified(Resource resource) {
		ZipEntry zipEntry = _cacheEntries.get(resource.getName());
		if (zipEntry != null) {
			ZipFileWrapper zipFileWrapper = _cacheZips.get(zipEntry);
			if (zipFileWrapper != null) {
				return zipFileWrapper.isSourceModified();
			}
		}
		// An unknown resource counts as modified so it is reloaded.
		return true;
	}

	@Override
	public long getLastModified(Resource resource) {
		ZipEntry zipEntry = _cacheEntries.get(resource.getName());
		if (zipEntry != null) {
			ZipFileWrapper zipFileWrapper = _cacheZips.get(zipEntry);
			if (zipFileWrapper != null) {
				return zipFileWrapper.getLastModified();
			}
		}
		return 0L;
	}

	public int getChecksum(Resource resource) {
		// Zero is returned when the resource or its archive is unknown.
		int hashcode = 0;
		ZipEntry zipEntry = _cacheEntries.get(resource.getName());
		if (zipEntry != null) {
			ZipFileWrapper zipFileWrapper = _cacheZips.get(zipEntry);
			if (zipFileWrapper != null) {
				//Sort by name so the checksum does not depend on map order.
				ArrayList<ZipEntry> entries = new ArrayList<ZipEntry>(zipFileWrapper.getEntries().values());
				Collections.sort(entries, new Comparator<ZipEntry>() {
					@Override
					public int compare(ZipEntry o1, ZipEntry o2) {
						return o1.getName().compareTo(o2.getName());
					}
				});
				for (ZipEntry entry : entries) {
					// Folds each entry's name and CRC, e.g. two entries give
					// hash(hash(hash(hash(0,n1),c1),n2),c2).
					hashcode = ObjectHelper.hashCode(ObjectHelper.hashCode(hashcode, entry.getName()), entry.getCrc());
				}
			}
		}
		return hashcode;
	}

	/**
	 * Class which wraps around your zip file wrapper.
	 */
	protected class ZipFileWrapper {
		/** When you last loaded this file. */
		private long _lastModified;
		/** The opened archive. */
		private ZipFile _zipfile;
		/** The file (on disk) for the archive. */
		private File _file;
		/** Path on disk to the archive. */
		private String _pathToFile;
		/** Path in the archive to start looking. */
		private String _pathInFile;

		/**
		 * Creates a wrapper around the zip file.
		 * @param pathName Path in form <code>FILE_PATH!/PATH_WITHIN_FILE</code>
		 *      such as "C:/foo.zip!/bar/".
		 */
		protected ZipFileWrapper(String pathName) {
			//Parse out the actual paths for the file and the path within it.
			int divider = pathName.indexOf("!/");
			// Without "!/" the whole path names the archive, as with a trailing "!/".
			if (divider == -1) {
				divider = pathName.length();
				pathName += "!/";
			}
			_pathToFile = pathName.substring(0, divider);
			_pathInFile = pathName.substring(divider + 2);
			// A trailing "/" makes prefix matching exclude siblings such as "bar2/" when the
			// prefix is "bar".
			if (!_pathInFile.endsWith("/")) {
				_pathInFile = _pathInFile + "/";
			}
			init();
		}
		
		private void init() {
			_file = locateFile(_pathToFile);
			// A missing archive leaves _zipfile null, giving an empty entry map, and _lastModified
			// zero.
			if (_file == null) {
				return;
			}
			_lastModified = _file.lastModified();
			try {
				_zipfile = new ZipFile(_file);
			} catch (Exception e) {
				log.error("Error opening zip file '" + _pathToFile + "': " + e);
			}
		}

		/**
		 * Hook for sanitizing entry names; currently returns the input unchanged.
		 */
		private String cleanseForFortify(String input) { 
			return input; 
		}

		/**
		 * Returns all of the zip entries in this file.
		 */
		protected HashMap<String, ZipEntry> getEntries() {
			HashMap<String, ZipEntry> entries = new HashMap<String, ZipEntry>();
			if (_zipfile == null) {
				return entries;
			}
			Enumeration<? extends ZipEntry> zipenum = _zipfile.entries();
			while (zipenum.hasMoreElements()) {
				ZipEntry entry = zipenum.nextElement();
				if (!entry.isDirectory()
						&& entry.getName().startsWith(_pathInFile)) {
					String entryName = cleanseForFortify(entry.getName().substring(_pathInFile.length())); 
					// Keys are relative to _pathInFile and normalized through File, matching
					// getResourceReader.
					entries.put(new File(entryName).getPath(), entry);
				}
			}

			return entries;
		}

		/** Gets the zip file on disk. */
		@SuppressWarnings("unused")
		protected File getFile() {
			return _file;
		}

		/**
		 * Gets the input stream for a given resource.
		 * @throws ResourceNotFoundException if something couldn't be loaded on
		 *         the stream.
		 */
		protected InputStream getResource(ZipEntry entry) throws ResourceNotFoundException {
			try {
				return _zipfile.getInputStream(entry);
			} catch (Exception e) {
				log.error("Error getting resource '" + entry.getName() + "' for zip file '" + _file + "': " + e);
				throw new ResourceNotFoundException(e.getMessage());
			}
		}

		/** 
		 * Closes this zip file.
		 */
		protected void close() {
			try {
				// Assumes the archive was opened; a null _zipfile makes this throw and the failure
				// is logged.
				_zipfile.close();
			} catch (Exception e) {
				log.error("Error closing zip file '" + _file + "': " + e);
			}
		}

		/**
		 * Checks to see if the source file has been modified.
		 */
		protected boolean isSourceModified() {
			if (_file == null) {
				// For a missing archive, unmodified means it was never found; zero is the value
				// left by a failed lookup.
				return _lastModified != 0L;
			}
			// Compares to the timestamp taken when the archive was opened, not the time of the
			// last read.
			return _file.lastModified() != _lastModified;
		}

		/** Last modified time of this zip file. */
		protected long getLastModified() {
			return _lastModified;
		}
	}

}
