/*
 * Compares two column types on three points: the type name, the name of the underlying JDBC type,
 * and the JDBC type number. It adds one change for each point that differs, in that order.
 */
package welredex.ml.design.schema.diff;

import welredex.ml.design.common.StringHelper;
import welredex.ml.design.common.diff.Change;
import welredex.ml.design.common.diff.Diff;
import welredex.ml.design.common.diff.DiffOp;
import welredex.ml.design.common.diff.Differ;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.schema.DType;

import java.util.ArrayList;
import java.util.List;

/**
 *  Type differ.
 */
public class TypeDiffer implements Differ<DType>
{
   /**
    * Compare two types.<br>
    * {@inheritDoc}
    */
   public Diff<DType> diff(DType lhs, DType rhs)
   {
      List<DiffOp<DType>> changes = new ArrayList<DiffOp<DType>>();

      // name
      if (!StringHelper.equals(lhs.getTypeName(), rhs.getTypeName()))
         Change.addTo(changes,
                       SchemaDiffType.TYPE_NAME,
                       lhs.getTypeName(), rhs.getTypeName()
                     );

      // JDBC type
      JDBCType lhsJDBCType = lhs.getType();
      // Both types must carry a JDBC type, because getName and getJDBCType are called on these
      // values without a null check.
      JDBCType rhsJDBCType = rhs.getType();

      if (!StringHelper.equals(lhsJDBCType.getName(), rhsJDBCType.getName()))
         Change.addTo(changes,
                       SchemaDiffType.TYPE_JDBC_NAME,
                       lhsJDBCType.getName(), rhsJDBCType.getName()
                     );
      // The number is checked apart from the name, so two JDBC types sharing a name but differing
      // in number still yield a TYPE_JDBC_NUMBER change.
      if (lhsJDBCType.getJDBCType() != rhsJDBCType.getJDBCType())
         Change.addTo(changes,
                       SchemaDiffType.TYPE_JDBC_NUMBER,
                       lhsJDBCType.getJDBCType(), rhsJDBCType.getJDBCType()
                     );

      return new Diff<DType>(changes);

   }


}  // end of class TypeDiffer
