package welredex.ml.design.generate.velocity.resources;

import java.util.concurrent.locks.ReentrantLock;

import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.resource.Resource;
import org.apache.velocity.runtime.resource.ResourceManagerImpl;
import org.apache.velocity.util.ExtProperties;

/**
 * Resource manager that serializes loading of resources through a lock
 * on top of the {@link ResourceManagerImpl} layer.
 */
public class ResourceManager extends ResourceManagerImpl {
	/** Need to have a lock so that we can trap getResource() calls and synchronize ourselves. */
	private ReentrantLock lock = new ReentrantLock(false);

	/*
	 * A cached resource is refreshed; if it can no longer be found it is
	 * removed from the cache and loaded again under the lock.
	 * @see org.apache.velocity.runtime.resource.ResourceManagerImpl#getResource(java.lang.String,
	 * int, java.lang.String)
	 */
	@Override
	public Resource getResource(String resourceName, int resourceType,
			String encoding) throws ResourceNotFoundException,
			ParseErrorException {
		// Cache hit checked without the lock so that refreshes of loaded resources do not
		// serialize.
		Resource resource = globalCache.get(resourceName);
		if (resource != null) {
			try {
				refreshResource(resource, encoding);
				return resource;
			} catch (ResourceNotFoundException e) {
				// A resource that vanished is evicted and reloaded under the lock so only one
				// thread rebuilds it.
				lock.lock();
				try {
					globalCache.remove(resourceName);
					// The lock is reentrant, so getResourceSuper can take it again while held
					// here.
					return getResourceSuper(resourceName, resourceType, encoding);
				} finally {
					lock.unlock();
				}
			} catch (ParseErrorException e) {
				log.error("ResourceManager.getResource() exception: " + e);
				throw e;
			}
		} else { // First time requesting the resource?
			return getResourceSuper(resourceName, resourceType, encoding);
		}
	}

	/**
	 * Grabs the lock and calls super.getResource().
	 * @param resourceName
	 * @param resourceType
	 * @param encoding
	 * @return
	 * @throws ResourceNotFoundException
	 * @throws ParseErrorException
	 */
	private Resource getResourceSuper(String resourceName, int resourceType,
			String encoding) throws ResourceNotFoundException,
			ParseErrorException {
		lock.lock();
		try {
			// Every uncached load through the base manager is serialized by this lock.
			return super.getResource(resourceName, resourceType, encoding);
		} finally {
			lock.unlock();
		}
	}

    @Override
    public void initialize(RuntimeServices rsvc)
    {
		ExtProperties configuration = rsvc.getConfiguration();
		// The base class initializes first; the property is then replaced with this instance so
		// later lookups of the manager get this object.
		super.initialize(rsvc);
		configuration.clearProperty("resource.manager");
		configuration.addProperty("resource.manager", this);
    }
}
