/*
 * Holds an option's name and value, both set in the constructor and read through getters; there
 * are no setters.
 */
package welredex.sa;

public class SAMVOption {
    protected String _name;
    protected String _value;

    /***************************************************
     * CONSTRUCTOR METHODS
     **************************************************/

    public SAMVOption(String name, String value) {
		super();
		this._name = name;
		this._value = value;
	}


    /***************************************************
     * ACCESSOR METHODS
     **************************************************/

    public String getName() {
        return _name;
    }

    public String getValue() {
        return _value;
    }


}
