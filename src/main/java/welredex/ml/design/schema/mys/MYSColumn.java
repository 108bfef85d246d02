package welredex.ml.design.schema.mys;

import welredex.ml.design.schema.DHashComparator;
import welredex.ml.design.schema.DHashKey;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.asa.ASAColumn;
import welredex.ml.design.schema.generic.GenericColumn;

import java.text.Collator;

import javax.xml.stream.XMLStreamException;

/**
 * Implementation of DColumn interface for described Java API.
 */
public class MYSColumn
    extends GenericColumn
{
    /* Constructors
     */
    public MYSColumn(String name, int ordinal, DType type,
            boolean isPrimaryKey, boolean isNullable, String defaultValue)
    {
        // Passing the MYS singleton keeps copies made from this column as MYSColumn objects.
        super(name, ordinal, type, isPrimaryKey, isNullable, defaultValue,
                MYSFactory.getInstance());
    }

    /**
     * Method: getASAEquivalentDefault
     * Purpose: Return ASA equivalent of mysql column DEFAULT clause value.
     * Arguments: None.
     * Return: The ASA equivalent of the mysql DEFAULT clause value;
     * can be null if there is no equivalent.
     */
    public String getASAEquivalentDefault()
    {
        String default_val = getDefault();

        if (default_val == null)
        {
            return null;
        }

        // Upper-casing makes the pattern tests case-insensitive; each pattern also accepts any
        // count of surrounding parentheses, e.g. "(current_timestamp)".
        default_val = default_val.toUpperCase();

        if (default_val.matches("\\(*CURRENT_TIMESTAMP\\)*"))
        {
            return "CURRENT TIMESTAMP";
        }

        // The patterns are tested in order and the first match wins; SYSTEM_USER and
        // SUSER_SNAME(...) both map to the same ASA value.
        if (default_val.matches("\\(*GETUTCDATE\\(.*\\)\\)*"))
        {
            return "CURRENT UTC TIMESTAMP";
        }

        if (default_val.matches("\\(*CURRENT_USER\\)*"))
        {
            return "CURRENT USER";
        }

        if (default_val.matches("\\(*SESSION_USER\\)*"))
        {
            return "USER";
        }

        if (default_val.matches("\\(*SYSTEM_USER\\)*"))
        {
            return "SUSER_NAME()";
        }

        if (default_val.matches("\\(*SUSER_SNAME\\(.*\\)\\)*"))
        {
            return "SUSER_NAME()";
        }

        // Unmatched defaults are checked in their original case and returned unchanged if ASA
        // knows them, otherwise null.
        return ASAColumn.isKnownDefault(getDefault()) ? getDefault() : null;
    }

    /**
     * Method: asHashKey
     * Purpose: Build the hash key from a copy of this column with
     * nullability cleared, so nullability is ignored.
     */
    public DHashKey asHashKey(Collator c, DHashComparator hc)
    {
        try
        {
            // Nullability is cleared on a copy only, so the key ignores it without changing this
            // column.
            return copyWithoutNullability()._asHashKey(c, hc);
        }
        catch (XMLStreamException e)
        {
            // XMLStreamException from copy() is rethrown unchecked to keep the inherited
            // signature.
            throw new RuntimeException(e);
        }
    }

    private DHashKey _asHashKey(Collator c, DHashComparator hc)
    {
        return super.asHashKey(c, hc);
    }

    private MYSColumn copyWithoutNullability() throws XMLStreamException
    {
        // The cast relies on copy() going through MYSFactory, which only builds MYSColumn.
        MYSColumn ccol = (MYSColumn) copy();
        ccol.setNullable(false);
        return ccol;
    }
}
