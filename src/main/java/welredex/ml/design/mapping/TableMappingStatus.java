/*
 * Holds a severity level and a message that is looked up through ResourceSupport and optionally
 * formatted with an error string; constructors given no level use ERROR.
 */
package welredex.ml.design.mapping;

import welredex.ml.design.lang.ResourceSupport;

public class TableMappingStatus {
  public static final int INVALID = -1;
  public static final int NONE = 0;
  public static final int INFO = 1;
  public static final int WARNING = 2;
  public static final int ERROR = 3;


  private int _type;
  private String _message;

  private TableMappingStatus(int type) {
    // Out-of-range levels, INVALID (-1) among them, are stored as ERROR; for example, a type of 7
    // or -1 makes isError() return true.
    if (type < NONE || type > ERROR)
      type = ERROR;
    _type = type;
  }

  public TableMappingStatus(String message) {
    this(ERROR, message);
  }

  public TableMappingStatus(int type, String message) {
    this(type);
    _message = ResourceSupport.getString(message, true);
  }

  public TableMappingStatus(String message, String error) {
    this(ERROR, message, error);
  }

  public TableMappingStatus(int type, String message, String error) {
    this(type);
    _message = ResourceSupport.format(ResourceSupport.getString(message, true), error);
  }

  public String getMessage() {
    return _message;
  }

  public int getType() {
    return _type;
  }

  public boolean isError() {
    return _type == ERROR;
  }

  public boolean isInfo() {
    return _type == INFO;
  }

  public boolean isWarning() {
    return _type == WARNING;
  }
}
