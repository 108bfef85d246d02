/*
 * Models a procedure name of up to three parts. DottedName is a value type whose equals and
 * hashCode compare catalog, schema and procedure, and whose dotted text is built on the first
 * toString and then cached. AbstractFullProcedureName builds its DottedName from the abstract
 * getters on the first call to getFullProcedureName and keeps returning that same object.
 */
package welredex.ml.design.jdbc;

import welredex.ml.design.common.ObjectHelper;

public interface FullProcedureName
{
  String getCatalog();
  DottedName getFullProcedureName();
  String getSchema();
  String getProcedure();

  static class DottedName
  {
    public final String _catalog;
    public final String _schema;
    public final String _procedure;
    /**
     * Caches the dotted text; it stays null until toString first runs.
     */
    private String _fullProcedureName;

    public DottedName(String catalog, String schema, String procedure)
    {
      _catalog = catalog;
      _schema = schema;
      _procedure = procedure;
      _fullProcedureName = null;
    }

    public boolean equals(Object object)
    {
      if ( object == this ) {
        return true;
      }

      if ( object == null ) {
        return false;
      }

      if ( ! (object instanceof DottedName) ) {
        return false;
      }

      DottedName name = (DottedName)object;
      return ObjectHelper.equals(_catalog,name._catalog)
          && ObjectHelper.equals(_schema,name._schema)
          && ObjectHelper.equals(_procedure,name._procedure);
    }

    @Override
    public int hashCode()
    {
      return ObjectHelper.hashCode(ObjectHelper.hashCode(
        ObjectHelper.hashCode(
          17,
          _catalog),
        _schema),
        _procedure);
    }

    public String toString()
    {
      if(_fullProcedureName==null){
        _fullProcedureName = makeFullProcedureName();
      }
      return _fullProcedureName;
    }

    private String makeFullProcedureName()
    {
      StringBuffer ret = new StringBuffer();
      // The catalog is written only when the schema is non-empty: ("c","s","p") gives "c.s.p",
      // (null,"s","p") gives "s.p", and ("c","","p") gives just "p".
      if ( _schema != null && _schema.length() > 0 ) {
        if ( _catalog != null && _catalog.length() > 0 ) {
          ret.append(_catalog);
          ret.append('.');
        }
        ret.append(_schema);
        ret.append('.');
      }
      ret.append(_procedure);
      return ret.toString();
    }
  }

  static abstract class AbstractFullProcedureName implements FullProcedureName
  {
    private DottedName _fullProcedureName = null;

    public abstract String getCatalog();

    public DottedName getFullProcedureName()
    {
      // The getters are read only once, so later changes to what they return do not show up in the
      // cached name.
      if ( _fullProcedureName == null ) {
        _fullProcedureName = new DottedName(getCatalog(),getSchema(),getProcedure());
      }
      return _fullProcedureName;
    }

    public abstract String getSchema();

    public abstract String getProcedure();
  }
}
