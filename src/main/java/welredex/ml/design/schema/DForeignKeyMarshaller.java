/*
 * Reads and writes a foreign key as a "foreignkey" XML element. Table, rule and name values are
 * stored as attributes, and each pair of primary-key and foreign-key columns is a child
 * "fk-column-pair" element. fromXML reads the attributes, collects the column pairs into two
 * parallel lists, turns them into arrays and has the factory build the key through createFromXML.
 * toXML writes start, attributes, column pairs and end in that order, which is the layout fromXML
 * expects.
 */
package welredex.ml.design.schema;

import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import java.util.LinkedList;
import java.util.List;

import javax.xml.stream.XMLStreamException;

public class DForeignKeyMarshaller extends XMLMarshallerImpl {


  
  /**
   * Element and attribute names shared by the reader and the writer.
   */
  public interface Tags {

    public final static String    FOREIGN_KEY = "foreignkey";
    public final static String    COLUMN_PAIR = "fk-column-pair";
    public final static String    PK_TABLE_CATALOG = "pkcatalog";
    public final static String    PK_TABLE_SCHEMA = "pkschema";
    public final static String    PK_TABLE_NAME = "pktable";
    public final static String    PK_COLUMN_NAME = "pkcolumn";
    public final static String    FK_TABLE_CATALOG = "fkcatalog";
    public final static String    FK_TABLE_SCHEMA = "fkschema";
    public final static String    FK_TABLE_NAME = "fktable";
    public final static String    FK_COLUMN_NAME = "fkcolumn";
    public final static String    UPDATE_RULE = "update";
    public final static String    DELETE_RULE = "delete";
    public final static String    FK_NAME = "fkname";
    public final static String    DEFERRABILITY = "deferrability";

  } //interface Tags 




  
  public DForeignKeyMarshaller(Factory factory) {

    _factory     = factory;

  }


  
  /**
   * The rules and deferrability arrive as ints and are narrowed to short for the factory. A
   * missing attribute, read as -1, becomes (short) -1.
   */
  protected DForeignKey createFromXML(
                                            String     pkTableCatalog,
                                            String     pkTableSchema,
                                            String     pkTableName,
                                            String     pkColumnNames[],
                                            String     fkTableCatalog,
                                            String     fkTableSchema,
                                            String     fkTableName,
                                            String     fkColumnNames[],
                                            int        update,
                                            int        delete,
                                            String     fkName,
                                            int        deferrability)
                                                        throws 
                                                        XMLStreamException {

        DForeignKey foreignKey = null;

        foreignKey = _factory.createForeignKey(
                        pkTableCatalog,
                        pkTableSchema,
                        pkTableName,
                        pkColumnNames,
                        fkTableCatalog,
                        fkTableSchema,
                        fkTableName,
                        fkColumnNames,
                        (short) update,
                        (short) delete,
                        fkName,
                        (short) deferrability);

        return foreignKey;

  } //method



  
  /**
   * The reader must reach the foreignkey start tag before any attributes are read.
   */
  public XMLObject fromXML(XMLReader rdr) throws XMLStreamException {

    rdr.skipToStartTag(Tags.FOREIGN_KEY);

    String              pkTableCatalog = rdr.getAttr(Tags.PK_TABLE_CATALOG, null);
    String              pkTableSchema = rdr.getAttr(Tags.PK_TABLE_SCHEMA, null);
    String              pkTableName = rdr.getAttr(Tags.PK_TABLE_NAME, null);

    String              fkTableCatalog = rdr.getAttr(Tags.FK_TABLE_CATALOG, null);
    String              fkTableSchema = rdr.getAttr(Tags.FK_TABLE_SCHEMA, null);
    String              fkTableName = rdr.getAttr(Tags.FK_TABLE_NAME, null);

    // Missing rule and deferrability attributes read as -1.
    int                 update = rdr.getAttrInt(Tags.UPDATE_RULE    , -1);
    int                 delete = rdr.getAttrInt(Tags.DELETE_RULE    , -1);

    String              fkName = rdr.getAttr(Tags.FK_NAME, null);

    int                 deferrability = rdr.getAttrInt(Tags.DEFERRABILITY, -1);

    List                pkColumnNames = new LinkedList();
    List                fkColumnNames = new LinkedList();

    // Moves to the first column-pair child, or to the foreignkey end tag when there are no pairs.
    rdr.nextTag(); // should have column pairs

    // Loops while the current event is a start tag. Any child other than fk-column-pair stops the
    // read with XMLStreamException.
    while (rdr.isStartElement()) {

      if (!rdr.getLocalName().equals(Tags.COLUMN_PAIR)) {

         throw new XMLStreamException("Expected " + Tags.COLUMN_PAIR);

      } //if wrong tag

      String            pkColumnName = rdr.getAttr(Tags.PK_COLUMN_NAME, null);
      String            fkColumnName = rdr.getAttr(Tags.FK_COLUMN_NAME, null);

      // A pair missing either side is dropped as a whole, so the two lists always grow together
      // and stay the same length.
      if (pkColumnName != null && fkColumnName != null) {

        pkColumnNames.add(pkColumnName);
        fkColumnNames.add(fkColumnName);

      } //if

      // Moves past the pair's end tag and any whitespace, so the loop test sees either the next
      // pair or the foreignkey end tag.
      rdr.skipOverEndTag(Tags.COLUMN_PAIR);
      rdr.skipWhiteSpace();

    } //while

    String        pkColumns[] = null;
    String        fkColumns[] = null;

    int           cnt = pkColumnNames.size();

    // Arrays are built only when there is at least one pair. With none, both arrays stay null and
    // reach the factory as null. Example: pairs (id, cust_id) and one missing fkcolumn give
    // one-element arrays {"id"} and {"cust_id"}.
    if (cnt > 0 && cnt == fkColumnNames.size()) {

      pkColumns = new String[cnt];
      fkColumns = new String[cnt];

      pkColumnNames.toArray(pkColumns);
      fkColumnNames.toArray(fkColumns);

    } //if

    DForeignKey   fKey = createFromXML(pkTableCatalog,
                                       pkTableSchema,
                                       pkTableName,
                                       pkColumns,
                                       fkTableCatalog,
                                       fkTableSchema,
                                       fkTableName,
                                       fkColumns,
                                       update,
                                       delete,
                                       fkName,
                                       deferrability);

    // The reader ends after the foreignkey element, ready for the next sibling.
    rdr.skipOverEndTag(Tags.FOREIGN_KEY);

    return fKey;

  } //method


  
  /**
   * Writes every table, rule, name and deferrability value as an attribute. Column names are left
   * to the body, because they can repeat.
   */
  protected void writeForeignKeyAttributes(
      DForeignKey         foreignKey,
      XMLWriter           wrt ) throws XMLStreamException {

        wrt.writeAttr(
                    Tags.PK_TABLE_CATALOG,
                    foreignKey.getPKTableCatalog());

    wrt.writeAttr(
                    Tags.PK_TABLE_SCHEMA,
                    foreignKey.getPKTableSchema());

    wrt.writeAttr(
                    Tags.PK_TABLE_NAME,
                    foreignKey.getPKTableName());

    wrt.writeAttr(
                    Tags.FK_TABLE_CATALOG,
                    foreignKey.getFKTableCatalog());

    wrt.writeAttr(
                    Tags.FK_TABLE_SCHEMA,
                    foreignKey.getFKTableSchema());

    wrt.writeAttr(
                    Tags.FK_TABLE_NAME,
                    foreignKey.getFKTableName());

    wrt.writeAttr(
                    Tags.UPDATE_RULE,
                    foreignKey.getUpdateRule());

    wrt.writeAttr(
                    Tags.DELETE_RULE,
                    foreignKey.getDeleteRule());

    wrt.writeAttr(
                    Tags.FK_NAME,
                    foreignKey.getFKName());

    wrt.writeAttr(
                    Tags.DEFERRABILITY,
                    foreignKey.getDeferrability());
                
  } //method



  
  protected void writeForeignKeyBody(
                                      DForeignKey         fk,
                                      XMLWriter           wrt)
                                                        throws 
                                                        XMLStreamException { 

    // The loop runs over the primary-key array and uses the same index in the foreign-key array.
    // Both arrays must be non-null, and the foreign-key array must be at least as long.
    String     pkColumnNames[] = fk.getPKColumnNames();
    String     fkColumnNames[] = fk.getFKColumnNames();

    for (int i = 0; i < pkColumnNames.length; i++) {

      wrt.writeStartElement(Tags.COLUMN_PAIR);
      wrt.writeAttr(Tags.PK_COLUMN_NAME, pkColumnNames[i]);
      wrt.writeAttr(Tags.FK_COLUMN_NAME, fkColumnNames[i]);
      wrt.writeEndElement();

    } //for

  } //method




  
  protected void writeForeignKeyEnd(
                                      DForeignKey           fk,
                                      XMLWriter           wrt)
                                                        throws 
                                                        XMLStreamException {

    wrt.writeEndElement();

  } //writeForeignKeyEnd




  
  protected void writeForeignKeyStart(
                                      DForeignKey           fk,
                                      XMLWriter           wrt)
                                                        throws 
                                                        XMLStreamException {

                wrt.writeStartElement(Tags.FOREIGN_KEY);

  } //writeForeignKeyStart


  
  /**
   * Start, attributes, body, end: attributes have to come before the child pair elements, and the
   * end closes the element opened by the start.
   */
  public void toXML(XMLObject obj, XMLWriter wrt) throws XMLStreamException {

    DForeignKey   fk = (DForeignKey) obj;

    writeForeignKeyStart(fk, wrt);

    writeForeignKeyAttributes(fk, wrt);

    writeForeignKeyBody(fk, wrt);

    writeForeignKeyEnd(fk, wrt);

  } //method

  private Factory                  _factory;

};//class DForeignKeyMarshaller
