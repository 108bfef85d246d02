package welredex.ml.design.schema;

import welredex.ml.design.common.StringHelper;
import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLObjectImpl;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.sql.Connection;

/**
 * Holds information for a database connection.
 */

public class ConnectionInfo extends XMLObjectImpl {

  /**
   * Method names looked up by reflection on the connection-info class, so this module needs no
   * compile-time dependency on it.
   */
  private static final String DESERIALIZE_METHOD_NAME = "deserialize";
  private static final String SERIALIZE_METHOD_NAME = "serialize";
  private static final String ACI_CLASS_NAME = "com.sybase.logon.AbstractConnectionInfo";

  private String _className;
  private String _data;
  private Connection _connection;


  /**
   * Creates an empty ConnectionInfo object
   */
  public ConnectionInfo() {
    this(null);
  }


  /**
   * Creates a ConnectionInfo object.  If info is not null, sets it into this.
   *
   * @param info a com.sybase.logon.AbstractConnectionInfo object.
   */
  public ConnectionInfo(Object info) {
    setAbstractConnectionInfo(info);
  }

  /**
   * Returns marshaller for this class
   *
   * @return the marshaller
   */
  public XMLMarshaller getXMLMarshaller() {
    return ConnectionInfoMarshaller.getInstance();
  }


  /**
   * Returns the serialized abstract connection information.
   *
   * @return  the serialized connection information
   */
  protected String getData() {
    return _data;
  }


  /**
   * Sets the serialized abstract connection information
   *
   * @param data The serialized connection information.
   */
  protected void setData(String data) {
    this._data = data;
  }


  /**
   * Returns the string name of the abstract connection information class
   *
   * @return  name of underlying class that implements the com.sybase.logon.AbstractConnectionInfo interface
   */
  protected String getClassName() {
    return _className;
  }


  /**
   * Sets the name of the actual class that implements the com.sybase.logon.AbstractConnectionInfo interface.
   *
   * @param className  the class name to set into this
   */
  protected void setClassName(String className) {
    this._className = className;
  }


  /**
   * Set a com.sybase.logon.AbstractConnectionInfo object on this. The com.sybase.logon classes may not be loaded.
   *
   * @param info  the com.sybase.logon.AbstractConnectionInfo object
   */
  public void setAbstractConnectionInfo(Object info) {
    // A null info clears both the class name and the data.
    String className = null;
    String data = null;

    if (info != null) {
      try {
        Class aciClass = Class.forName(ACI_CLASS_NAME);
        // The cast throws ClassCastException if info is not of the expected type. The catch below
        // rethrows that as IllegalArgumentException.
        Object aci = aciClass.cast(info);
        Method serialize = aciClass.getMethod(SERIALIZE_METHOD_NAME);

        // The concrete runtime class is recorded rather than the base name, because
        // getAbstractConnectionInfo must instantiate it.
        className = aci.getClass().getName();
        data = (String) serialize.invoke(aci);

        // strip the DBKEY tag from the serialized data
        data = StringHelper.removeTag(data, "DBKEY");
      }
      catch (Throwable t) {
        throw new IllegalArgumentException(t);
      }
    }

    setClassName(className);
    setData(data);
  }

  /**
   * Returns the com.sybase.logon.AbstractConnectionInfo object rebuilt through reflection, so that there are no
   * compile-time references to com.sybase.logon classes that may not be defined.
   *
   * @return a com.sybase.logon.AbstractConnectionInfo object, or null if it cannot be created
   */
  public Object getAbstractConnectionInfo() {
    try {


      // A null class name makes forName throw, which results in null being returned.
      Class aciClass = Class.forName(getClassName());
      Constructor aciConstructor = aciClass.getConstructor();
      Method deserialize = aciClass.getMethod(DESERIALIZE_METHOD_NAME, new Class[]{String.class});
      // The concrete class must have a public no-argument constructor and a public
      // deserialize(String) method.
      Object result = aciConstructor.newInstance();

      deserialize.invoke(result, getData());

      return aciClass.cast(result);
    }
    catch (Throwable t) {
      // Every reflection failure is swallowed, so callers must handle a null result.
      return null;
    }
  }

  /**
   * Sets a connection on this ConnectionInfo object
   *
   * @param connection  the connection to set into this
   */
  public void setConnection(Connection connection) {
    this._connection = connection;
  }


  /**
   * Returns the connection set on this object.
   *
   * @return  connection the connection that ConnectionInfo object manages
   */
  public Connection getConnection() {
    return (_connection);
  }

  /**
   * Get a connection string.  The com.sybase.logon classes may not be loaded.
   *
   * @return a connection string that can be used to get a connection to the database, or an empty string on failure.
   */
  public String getConnectionString() {
    try {
      // When getAbstractConnectionInfo returns null, invoke throws and the result is "", as it is
      // when the class is not loadable.
      return (String) Class.forName(ACI_CLASS_NAME).getMethod("getConnectionString").invoke(getAbstractConnectionInfo());
    }
    catch (Throwable t) {
      return ("");
    }
  }
}
