package welredex.ultralite.plugin;

/**
 * ValidateParameters is a helper class for executing the validate utility on a prepared database.
 */
class ValidateParameters extends UtilityMessagesSource
{
    CommonWizExistingDatabase uldb;

    ValidateParameters()
    {
        super("VALIDATE_DATABASE_MESSAGES_DLG_WINT");
        // uldb is created here so that a wizard page can fill it in before doUtil runs.
        uldb = new CommonWizExistingDatabase();
    }

    String getFailureMessage()
    {
        return Support.getString("VALIDATE_DATABASE_MESSAGES_DLG_ERRM_FAILED");
    }

    boolean doUtil(Object messageDestination)
    {
        // Validation runs natively against the connection string of the database chosen in the
        // wizard.
        return NativeTools.ulValid(messageDestination, uldb.getConnectionString());
    }
}
