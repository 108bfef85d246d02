package welredex.ml.design.mapping;

import welredex.ml.design.common.ObjectHelper;
import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.schema.DColumnName;

/**
 * Maps a fixed value expression, rather than a remote column, onto a consolidated column.
 *
 */
public class ValueMapping extends ColumnMapping {

  /**
   * Placeholder stored when no expression is given. A mapping holding it counts as invalid and is
   * not written to XML.
   */
  public final static String NULL_EXPRESSION = "null";

  String _expression;

  /**
   * Creates an empty value mapping.
   */
  public ValueMapping() {
    this(null);
  }

  /**
   * Creates a new value mapping and associates it with the parent table mapping.
   *
   * @param parent the table mapping that contains this value mapping
   */
  public ValueMapping(TableMapping parent) {
    this(parent, null);
  }

  /**
   * Creates a new value mapping and sets the expression.
   *
   * @param parent     the table mapping that contains this value mapping
   * @param expression the data that will be inserted into the consolidated table
   */
  public ValueMapping(TableMapping parent, String expression) {
    super(parent);
    // This calls the parent's setter directly because this class's override ignores its argument,
    // so the remote column is always cleared.
    super.setRemoteColumn(null);
    setExpression(expression);
  }

  /**
   * This method is an override of the same method in {@link ColumnMapping}. The implementation here has no effect for this subclass.
   *
   * @param column not used.
   */
  public void setRemoteColumn(DColumnName column) {
    // override method to do nothing
  }

  /**
   * Sets the expression whose value will be imported into the consolidated table.
   *
   * @param expression the expression; null or empty sets 'null'
   */
  public void setExpression(String expression) {
    // After this step _expression is never null or empty, so the equals call in isValidMapping
    // cannot throw.
    if (expression == null || expression.equals("")) {
      expression = ValueMapping.NULL_EXPRESSION;
    }
    _expression = expression;
  }

  /**
   * Returns the expression whose value will be imported into the consolidated table.
   *
   * @return the expression
   */
  public String getExpression() {
    return _expression;
  }

  /**
   * Returns if this is a valid value mapping. That means the expression is not 'null' and the consolidated column is set.
   */
  public boolean isValidMapping() {
    // An expression given literally as "null" is also treated as unset.
    return getConsolidatedColumn() != null && !_expression.equals(NULL_EXPRESSION);
  }

  public XMLMarshaller getXMLMarshaller() {
    return ValueMappingMarshaller.getInstance();
  }


  /**
   * Tests two ValueMappings for equality
   *
   */
  public boolean equals(Object obj) {
    // The parent comparison runs first, so two value mappings are equal only if their
    // column-mapping state and their expressions both match.
    if (! super.equals (obj)) {
      return false;
    }

    if (!(obj instanceof ValueMapping)) {
      return false;
    }

    ValueMapping rhs = (ValueMapping) obj;
    return (ObjectHelper.equals(_expression, rhs._expression));
  }

  public int hashCode() {
    return (ObjectHelper.hashCode(super.hashCode(), _expression));
  }
}
