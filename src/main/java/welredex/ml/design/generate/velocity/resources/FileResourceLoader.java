package welredex.ml.design.generate.velocity.resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Vector;

import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.resource.Resource;
import org.apache.velocity.util.ExtProperties;

/**
 * Resource loader that locates files in a path.
 */
public class FileResourceLoader extends ResourceLoaderImpl {
	/** Parsed paths. */
	private Vector<String> _paths;
	
	/** Cache entries for reuse. Maps resource name to <strong>the cache entry</strong>.
	 * MUST MUST MUST be synchronized on <strong>YOUR INSTANCE OF THIS CLASS</strong>. */
	protected HashMap<String, File> _cacheEntries = new HashMap<String, File>();

	/**
	 * Initializes the loader. 
	 */
	public void init(ExtProperties configuration) {
		super.init(configuration);
		log.info("ZipResourceLoader : initialization starting.");
		// The path strings are concatenated directly with resource names, so each needs its own
		// trailing separator.
		_paths = configuration.getVector("path");

		log.info("FileResourceLoader # of paths : " + _paths.size());
		for (String path : _paths) {
			log.info("FileResourceLoader : loaded path '" + path + "'.");
		}
		
		log.info("FileResourceLoader : initialization complete.");
	}

	/**
	 * Gets the Reader for the specified resource name.
	 * <br/>
	 * Synchronizes on <strong>YOUR INSTANCE OF THIS CLASS</strong> so be carefull.
	 */
	public Reader getResourceReader(String rsrcName, String encoding) 
	throws ResourceNotFoundException {
		if (rsrcName == null || rsrcName.length() == 0) {
			throw new ResourceNotFoundException("Need to have a resource!");
		}

		/*
		 *  Now look for the file.
		 */
		synchronized(this) {
			// Lookup and cache update happen under the instance lock because _cacheEntries is a
			// plain HashMap.
			File file = loadFile(rsrcName);
			if (file != null) {
				FileInputStream rsrcStream;
				try {
					rsrcStream = new FileInputStream(file);
					InputStreamReader reader = null;

					if (encoding == null || encoding.equals("")) {
						reader = new InputStreamReader(rsrcStream);
					} else {
						reader = new InputStreamReader(rsrcStream, encoding);
					}
					log.debug("Loaded resource '" + rsrcName + "' from file '" + file + "'.");
					
					// The stream is handed to the reader and is not closed here; the caller owns
					// it.
					return reader;
				} catch (UnsupportedEncodingException uee) {
				} catch (FileNotFoundException fnfe) {
				}
			}
		}

		/*
		 *  If we get to this point, no resource was found, throw exception
		 */
		throw new ResourceNotFoundException("FileResourceLoader : Could not find resource '" + rsrcName + "'.");
	}
	
	/**
	 * Attempts to find a file whose name is equal to the given name.
	 * <br/>
	 * MUST be synchronized on <strong>YOUR INSTANCE OF THIS CLASS</strong>
	 * when called and when using the File returned from here.
	 * Otherwise, you may get modification problems.
	 * @param name Name of resource.
	 * @return The File, null if it could not be found.
	 */
	private File loadFile(String name) {
		File file = _cacheEntries.get(name);
		if (file == null) {
			// Paths are tried in configured order; the first readable match wins, otherwise file
			// keeps the last path's result, which may be null or unreadable.
			for (String path : _paths) {
				file = locateFile(path + name);
				if (file != null && file.canRead()) {
					break;
				}
			}
			// A null result is cached too, but the null check above means it is searched again on
			// the next call.
			_cacheEntries.put(name, file);
			return file;
		} else {
			return file;
		}
	}

	/**
	 * Checks to see if a resource has been modified.
	 */
	public boolean isSourceModified(Resource resource) {
		boolean isModified = true;
		// Called without the lock, unlike the other users of loadFile.
		File file = loadFile(resource.getName());
		File cachedFile = _cacheEntries.get(resource.getName());
		if (cachedFile != null) {
			if (file.equals(cachedFile)) {
				if (cachedFile.canRead()) {
					// Modified unless the cached file is readable and its timestamp equals the
					// resource's recorded one.
					isModified = cachedFile.lastModified() != resource.getLastModified();
				}
			}
		}
		
		return isModified;
	}

	/**
	 * Get the last modified time for a resource.
	 */
	public long getLastModified(Resource resource) {
		File file = _cacheEntries.get(resource.getName());
		// Assumes the name is already cached; an uncached name gives a null file here.
		if (file.canRead()) {
			return file.lastModified();
		}
		// Zero means unreadable or no timestamp available.
		return 0L;
	}

}
