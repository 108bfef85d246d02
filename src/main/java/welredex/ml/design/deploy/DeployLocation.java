/*
 * Generic holder for a deploy target of type T, such as a JDBC Connection or a file. Its newWriter
 * opens a Writer and may throw the target's own exception type E.
 */
package welredex.ml.design.deploy;

import welredex.ml.design.common.StatusCallback;

import java.io.Serializable;
import java.io.Writer;

public abstract class DeployLocation<T,E extends Exception> implements Serializable{
    private T _location;
    
    public DeployLocation(T location){
        setLocation(location);
    }
    public T getLocation(){
        return _location;
    }
    public void setLocation(T location){
        _location = location;
    }
    public abstract String toString();
    public abstract Writer newWriter(StatusCallback status, boolean scriptOnly) throws E;

    
    
}
