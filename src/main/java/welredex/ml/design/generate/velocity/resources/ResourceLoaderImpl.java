package welredex.ml.design.generate.velocity.resources;

import welredex.ml.design.generate.velocity.resources.locators.FileLocator;

import java.io.File;

import org.apache.velocity.runtime.resource.loader.ResourceLoader;
import org.apache.velocity.util.ExtProperties;

/**
 * Implementation of resource loader for extension to support the
 * <code>filelocator</code> property.
 */
public abstract class ResourceLoaderImpl extends ResourceLoader {
	/** Name of the file locator property. */
	public static final String FILELOCATOR = "filelocator";

	/** The file locator(s). */
	protected FileLocator[] _fileLocators = FileLocator.EMPTY_ARRAY;
	
	/**
	 * Locates a file using the configured file locators.
	 * 
	 * @param name Name of the file.
	 * @return The file, null if not found.
	 */
	protected File locateFile(String name) {
		// With no locators configured the default empty array is used.
		return FileLocator.locateFile(name, _fileLocators);
	}

	@Override
	public void init(ExtProperties configuration) {
		// Must run before subclasses resolve paths, since their lookups go through these locators.
		_fileLocators = FileLocator.loadFileLocators(configuration.getVector(FILELOCATOR));
	}

}
