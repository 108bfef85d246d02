package welredex.ml.design.event;

import welredex.ml.design.common.StringHelper;

/**
 * Represents a Mobilink property. A property is identified by its component, property
 * set, and name. It can have a generated value and/or a user value, both of which can
 * be null. If either value is changed, the isDirty flag must be set.
 * 
 */
public class MLProperty implements PackageLogger
{
    /**
     * Returns true if the two properties have same component, property set, and name.
     * Returns false otherwise.
     * @param j1
     * @param j2
     * @return true if the two properties have same component, property set, and name.
     *         Returns false otherwise.
     */
    public static boolean areEqualIds(MLProperty j1, MLProperty j2)
    {
        // Compares only the identifying strings, not the values or the dirty flag. It dereferences
        // both arguments, so neither may be null.
        return StringHelper.equals(j1.getComponent(), j2.getComponent())
          && StringHelper.equals(j1.getPropertyName(), j2.getPropertyName())
          && StringHelper.equals(j1.getPropertySet(), j2.getPropertySet());
    }

    /**
     * Creates a new MLProperty with the given component, property set, and name. The
     * generated and user values are null and the dirty flag is false.
     * @param component
     * @param propSet
     * @param name
     */
    public MLProperty(String component, String propSet, String name)
    {
        // Nothing here checks for null, even though the getters below describe these fields as
        // never null.
        _compName = component;
        _setName = propSet;
        _propName = name;
    }

    /**
     * Returns the generated value for the property, which can be null.
     * @return the generated value for the property
     */
    public String getGeneratedValue()
    {
        return _genPropValue;
    }

    /**
     * Returns the component of the property, which should never be null.
     * @return the component of the property
     */
    public String getComponent()
    {
        return _compName;
    }

    /**
     * Returns the property set of the property, which should never be null.
     * @return the property set of the property
     */
    public String getPropertySet()
    {
        return _setName;
    }

    /**
     * Returns the name of the property, which should never be null.
     * @return the name of the property
     */
    public String getPropertyName()
    {
        return _propName;
    }

    /**
     * Returns the user value for the property, which can be null.
     * @return the user value for the property
     */
    public String getUserValue()
    {
        return _userPropValue;
    }

    /**
     * Returns true if the property has been modified since it was loaded into
     * memory, returns false otherwise.
     * @return true if the property has been modified since it was loaded into memory;
     *         false otherwise.
     */
    public boolean isDirty()
    {
        // Only setDirty changes this flag; the value setters leave it alone, so callers must set
        // it themselves after a change.
        return _dirty;
    }

    /**
     * Sets the value of the isDirty flag bit to b.
     * @param b
     */
    public void setDirty(boolean b)
    {
        _dirty = b;
    }

    /**
     * Sets the property's generated value to v
     */
    public void setGeneratedValue(String v)
    {
        _genPropValue = v;
    }

    /**
     * Sets the property's user value to v.
     * @param v
     */
    public void setUserValue(String v)
    {
        _userPropValue = v;
    }

    /**
     * Component, set and name are final, so a property's identity cannot change after it is
     * created.
     */
    private final String _compName;
    private final String _setName;
    private final String _propName;
    private String _genPropValue;
    private String _userPropValue;
    private boolean _dirty;    
}
