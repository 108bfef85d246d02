/*
 * Implements AdminReport by discarding every message and error message.
 */
package welredex.ml.admin;

public class NullReport implements AdminReport
{
  @Override
  public void logMessage( String msg )
  {
  }

  @Override
  public void logErrorMessage( String msg )
  {
  }
}
