package welredex.ultralite.plugin;

/**
 * The work of a utility run in the utility messages dialog: doUtil runs it, sending its messages
 * to the dialog page it is given, and getFailureMessage tells what failed.
 */
abstract class UtilityMessagesSource
{
    /**
     * Resource key of the dialog title.
     */
    private String _titleKey;

    /**
     * Key of the native operation that is running; 0 when none is.
     */
    long _key = 0L;

    /**
     * The key is kept as given and handed back unchanged by getTitleKey; it names a resource, not
     * the title text.
     */
    UtilityMessagesSource(String titleKey)
    {
        _titleKey = titleKey;
    }

    String getTitleKey()
    {
        return _titleKey;
    }

    /**
     * Runs the utility.
     *
     * @param messageDestination the UtilityMessagesDialogPage that shows the messages
     * @return true if the utility succeeded
     */
    abstract boolean doUtil(Object messageDestination);

    /**
     * Tells what failed in the run of doUtil, for the dialog to show.
     */
    abstract String getFailureMessage();
}
