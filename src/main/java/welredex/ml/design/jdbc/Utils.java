package welredex.ml.design.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Closing helper for the metadata listers of this package.
 */
class Utils
{
  private Utils() {}

  /**
   * Closes a result set, ignoring a null set and any error, so it suits finally blocks.
   */
  static void close(ResultSet rs)
  {
    // A null result set is allowed, so callers can close one that was never opened.
    if (rs == null)
      return;
    try
    {
      rs.close();
    }
    catch (SQLException e)
    {
      // The error is only logged, so a close failure in a finally block cannot replace the
      // exception already in flight.
      PackageLogger.logger.fine("close failed: " + e);
    }
  }
}
