/*
 * Carries a warning text and an integer warning action in public mutable fields.
 */
package welredex.sa;

public class SAPostLoginProcedureResult
{
    public SAPostLoginProcedureResult(String warningText, int warningAction)
    {
        this.warningText = warningText;
        this.warningAction = warningAction;
    }

    public String warningText;
    public int warningAction;
}
