package welredex.sa;

import com.fortify.annotations.FortifyNotPassword;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

/**
 * A scheduled maintenance plan object.
 */
public class SAMaintPlan extends SAObject<SAMaintPlan> {

    //************************************************************************
    // Constants
    //************************************************************************

    /** The default SMTP port. */
    public static final int DEFAULT_SMTP_PORT = 25;

    /** The suffix added to the event name when automatically creating an event. */
    public static final String EVENT_NAME_SUFFIX = "_event"; //$NON-NLS-1$

    /** The suffix added to the schedule name when automatically creating an event. */
    public static final String SCHEDULE_NAME_SUFFIX = "_schedule"; //$NON-NLS-1$

    //************************************************************************
    // Types
    //************************************************************************

    /** The status values. */
    public enum Status {

        //********************************************************************
        // Enum constants
        //********************************************************************

        /** Value for initializing the maintenance plan. */
        INITIALIZING(SAUtils.getLocalizedString("MAINTPLAN_STATUS_INITIALIZING"), "INITIALIZING"), //$NON-NLS-1$ //$NON-NLS-2$

        /** Value for executing the pre-validation SQL. */
        PREVALIDATION(SAUtils.getLocalizedString("MAINTPLAN_STATUS_PREVALIDATION"), "PRE-VALIDATION"), //$NON-NLS-1$ //$NON-NLS-2$

        /** Value for validating database and checksum pages. */
        PAGE_VALIDATION(SAUtils.getLocalizedString("MAINTPLAN_STATUS_PAGE_VALIDATION"), "PAGE VALIDATION"), //$NON-NLS-1$ //$NON-NLS-2$

        /** Value for executing object validation. */
        OBJECT_VALIDATION(SAUtils.getLocalizedString("MAINTPLAN_STATUS_OBJECT_VALIDATION"), "OBJECT VALIDATION"), //$NON-NLS-1$ //$NON-NLS-2$

        /** Value for executing the backup. */
        BACKUP(SAUtils.getLocalizedString("MAINTPLAN_STATUS_BACKUP"), "BACKUP"), //$NON-NLS-1$ //$NON-NLS-2$

        /** Value for executing the post-backup SQL. */
        POSTBACKUP(SAUtils.getLocalizedString("MAINTPLAN_STATUS_POSTBACKUP"), "POST-BACKUP"), //$NON-NLS-1$ //$NON-NLS-2$

        /** Value for terminating the maintenance plan. */
        TERMINATING(SAUtils.getLocalizedString("MAINTPLAN_STATUS_TERMINATING"), "TERMINATING"); //$NON-NLS-1$ //$NON-NLS-2$

        //********************************************************************
        // Member variables
        //********************************************************************

        /** The localized name. */
        protected String _localizedName;

        /** The status. */
        protected String _status;

        //********************************************************************
        // Public methods
        //********************************************************************

        /**
         * Gets the localized name.
         *
         * @param  status The maintenance plan status.
         * @return        The localized name.
         */
        public static String getLocalizedName(Status status) {
            return status != null ? status._localizedName : null;

        }

        //********************************************************************
        // Protected methods
        //********************************************************************

        /**
         * Gets the corresponding status.
         *
         * @param  statusName The status name.
         * @return The decoded status.
         */
        protected static Status _decode(String statusName) {
            final Status status =  STATUS_MAP.get(statusName);
            assert status != null : "Unexpected maintenance plan status: \"" + statusName + '"'; //$NON-NLS-1$
            return status;

        }

        //********************************************************************
        // Constructors
        //********************************************************************

        /**
         * Constructs the enum value.
         *
         * @param  localizedName The localized name.
         * @param  status        The status.
         */
        Status(String localizedName, String status) {
            _localizedName = localizedName;
            _status = status;

        }

    }

    //************************************************************************
    // Class member variables
    //************************************************************************

    /** The map of the Status instances with the status as the key. */
    protected static final Map<String, Status> STATUS_MAP;

    // Initialize the class members.
    static {
        STATUS_MAP = new HashMap<String, Status>();
        // Put the enum values in the map.
        for (Status value : Status.values()) {
            STATUS_MAP.put(value._status, value);
        }

    }

    /** The pattern to match the smtp_auth_password connection parameter. */
    @FortifyNotPassword
    protected static final String STR_SMTP_PASSWORD_EQUALS = "smtp_auth_password = "; //$NON-NLS-1$

    /** The pattern to match the mail_password connection parameter. */
    @FortifyNotPassword
    protected static final String STR_MAPI_PASSWORD_EQUALS = "mail_password = "; //$NON-NLS-1$

    /** The regular expression for pattern matching string values. */
    protected static final String REG_STRING = "(?:'(?:''|[^'])+')"; //$NON-NLS-1$

    /** Pattern used to identify SMTP passwords to obfuscate in SQL statements. */
    protected static final Pattern PAT_SMTP;

    /** Pattern used to identify Mail passwords to obfuscate in SQL statements. */
    protected static final Pattern PAT_MAPI;

    static {
        // Both patterns match the parameter text followed by one single-quoted SQL literal in
        // which a doubled quote '' stays inside the literal. For example, smtp_auth_password =
        // 'a''b' matches as one literal. CASE_INSENSITIVE lets differently cased parameter names
        // match too, and DOTALL lets a literal that spans lines match.
        PAT_SMTP = Pattern.compile(STR_SMTP_PASSWORD_EQUALS + REG_STRING, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        PAT_MAPI = Pattern.compile(STR_MAPI_PASSWORD_EQUALS + REG_STRING, Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    }

    /**
     * Obfuscates SMTP and Mail passwords in a string.
     *
     * @param  str The string to obfuscate the password in.
     * @return The obfuscated string.
     */
    public static String obfuscatePasswords(String str) {
        if (str == null) {
            return str;
        }

        String result = str;

        // Get the SMTP password.
        Matcher matcher = PAT_SMTP.matcher(result);
        if (matcher.find()) {
            // Only the first match is replaced, because the matcher calls find() once. A second
            // smtp_auth_password literal in the same string stays as it is. The replacement is
            // rebuilt from the constant, so the matched text is normalized to the constant's
            // lowercase spelling and spacing.
            result = result.substring(0, matcher.start()) +
                     STR_SMTP_PASSWORD_EQUALS + '\'' + "***" + '\'' + //$NON-NLS-1$
                     result.substring(matcher.end());
        }

        // Get the Mail password.
        matcher = PAT_MAPI.matcher(result);
        // This matcher is built on the already rewritten string, because the SMTP replacement may
        // have shifted the character offsets.
        if (matcher.find()) {
            result = result.substring(0, matcher.start()) +
                     STR_MAPI_PASSWORD_EQUALS + '\'' + "***" + '\'' + //$NON-NLS-1$
                     result.substring(matcher.end());
        }

        return result;

    }

    /**
     * Sends a maintenance plan email message using SMTP configuration parameters
     * specified as arguments.
     *
     * @param  database             The database.
     * @param  planName             The maintenance plan name to identify the message.
     * @param  recipients           The recipient email address list.
     * @param  smtpServerName       The SMTP server name.
     * @param  smtpPort             The SMTP port number.
     * @param  smtpSenderName       The SMTP sender's name.
     * @param  smtpSenderAddress    The SMTP sender's email address.
     * @param  smtpAuthUserName     The SMTP server authorization user name.
     * @param  smtpAuthPassword     The SMTP server authorization password.
     * @param  trustedCertInFile    The name of the file containing trusted SMTP server certificates.
     * @param  trustedCertInDatabase The name of the certificate in the database used for the SMTP server.
     * @param  certificateCompany   The certificate company name.
     * @param  certificateUnit      The certificate organizational unit name.
     * @param  certificateName      The certificate host.
     * @throws SAException If something goes wrong.
     */
    public static void sendTestEmail(SADatabase database, String planName, String recipients,
                                     String smtpServerName, int smtpPort, String smtpSenderName, String smtpSenderAddress,
                                     String smtpAuthUserName, String smtpAuthPassword,
                                     String trustedCertInFile, String trustedCertInDatabase,
                                     String certificateCompany, String certificateUnit, String certificateName) throws SAException {
        _sendTestEmail(database, true, planName, recipients, smtpServerName, smtpPort, smtpSenderName, smtpSenderAddress,
                       smtpAuthUserName, smtpAuthPassword, trustedCertInFile, trustedCertInDatabase,
                       certificateCompany, certificateUnit, certificateName, null, null);

    }

    /**
     * Sends a maintenance plan email message using MAPI configuration
     * parameters specified as arguments.
     *
     * @param  database     The database.
     * @param  planName     The maintenance plan name to identify the message.
     * @param  recipients   The recipient email address list.
     * @param  userId       The MAPI profile name.
     * @param  userPassword The password for the specified profile.
     * @throws SAException If something goes wrong.
     */
    public static void sendTestEmail(SADatabase database, String planName, String recipients,
                                     String userId, String userPassword) throws SAException {
        _sendTestEmail(database, false, planName, recipients, null, 0, null, null, null, null, null, null,
                       null, null, null, userId, userPassword);

    }

    //************************************************************************
    // Protected variables
    //************************************************************************

    /** The plan id. */
    protected long _planId;

    /** The plan's name. */
    protected String _planName;

    /** The maintenance plan event name. */
    protected String _eventName;

    /**
     * Whether the maintenance plan is running.  This attribute is only valid
     * for a loaded maintenance plan.
     */
    protected boolean _isRunning;

    /**
     * The connection ID if the maintenance plan is running.  This attribute
     * is only valid for a loaded maintenance plan.
     */
    protected Integer _connectionId;

    /**
     * The current maintenance plan status.  This attribute is only valid
     * for a loaded maintenance plan.
     */
    protected Status _status;

    /**
     * The percent complete.  This attribute is only valid for a loaded maintenance
     * plan currently in the OBJECT VALIDATION state.
     */
    protected Integer _percentComplete;

    /** Whether to disable new connections while the maintenance plan is running. */
    protected boolean _isDisableNewConnections;

    /** Whether to disconnect all users while the maintenance plan is running. */
    protected boolean _isDisconnectAllUsers;

    /** Whether to validate the database before the backup is executed. */
    protected boolean _doValidate;

    /** Whether to perform the Database Check during the validation phase. */
    protected boolean _isValidateDatabaseCheck;

    /** Whether to perform the Checksum Check during the validation phase. */
    protected boolean _isValidateChecksumCheck;

    /** Whether to perform the Express Check during the validation phase. */
    protected boolean _isValidateExpressCheck;

    /** Whether to perform the Normal Check during the validation phase. */
    protected boolean _isValidateNormalCheck;

    /**
     * Whether to perform the Data Lock option for the Normal Check during
     * the validation phase.
     */
    protected boolean _isValidateNormalCheckDataLock;

    /**
     * Whether to perform the Snapshot option for the Normal Check during
     * the validation phase.
     */
    protected boolean _isValidateNormalCheckSnapshot;

    /** Whether to back up the database during the backup phase. */
    protected boolean _doBackup;

    /** Whether the backup destination is disk. */
    protected boolean _isDiskBackup;

    /**
     * Whether to perform a whole-database backup or the back up transaction
     * log only.  This attribute is only valid if _isDiskBackup is true.
     */
    protected boolean _isFullBackup;

    /** Whether to archive the backup. */
    protected boolean _isArchiveBackup;

    /** The backup destination path or the tape device name. */
    protected String _backupPath;

    /** Whether to prompt for media change if the backup destination is tape. */
    protected boolean _isTapeBackupPrompt;

    /** The comment added to the backup if the backup destination is tape. */
    protected String _tapeBackupComment;

    /** The number of maintenance plan reports to save. */
    protected int _saveReportCount;

    /** Whether to send the report messages to the console. */
    protected boolean _isReportToConsole;

    /** Whether to email the backup report if the maintenance plan was successful. */
    protected boolean _isEmailSuccess;

    /** Whether to email the backup report if the maintenance plan failed. */
    protected boolean _isEmailFailure;

    /** The recipients' e-mail addresses. */
    protected String _emailRecipients;

    /** The e-mail SMTP server name. */
    protected String _emailSmtpServerName;

    /** The SMTP port number. */
    protected int _emailSmtpPort;

    /** The e-mail SMTP sender's name. */
    protected String _emailSmtpSenderName;

    /** The e-mail SMTP sender's e-mail address. */
    protected String _emailSmtpSenderAddress;

    /** The SMTP user name to use for authentication to the SMTP server. */
    protected String _emailSmtpAuthUserName;

    /** The SMTP password to use for authentication to the SMTP server. */
    protected String _emailSmtpAuthPassword;

    /** The file name from which to load trusted certificates for the SMTP server. */
    protected String _emailSmtpTrustedCertInFile;

    /** The name of the certificate stored in the database to load trusted certificates for the SMTP server. */
    protected String _emailSmtpTrustedCertInDatabase;

    /** The certificate company name for the SMTP server. */
    protected String _emailSmtpCertificateCompany;

    /** The certificate organizational unit name for the SMTP server. */
    protected String _emailSmtpCertificateUnit;

    /** The certificate host for the SMTP server. */
    protected String _emailSmtpCertificateName;

    /** The MAPI user ID. */
    protected String _emailUserId;

    /** The MAPI user password. */
    protected String _emailUserPassword;

    /** The optional custom pre-validation SQL statements. */
    protected String _customPrevalidationSQL;

    /** The post-backup custom SQL statements. */
    protected String _customPostbackupSQL;

    /**
     * The next scheduled time.  This attribute is only valid for a loaded
     * maintenance plan.
     */
    protected Timestamp _nextScheduledTime;

    /**
     * The last time the maintenance plan started running.  This attribute is
     * only valid for a loaded maintenance plan.
     */
    protected Timestamp _lastStartTime;

    /**
     * The last time the maintenance plan finished running. This attribute is
     * only valid for a loaded maintenance plan.
     */
    protected Timestamp _lastFinishTime;

    /**
     * The last running duration, in milliseconds.  This attribute is only
     * valid for a loaded maintenance plan.
     */
    protected Long _lastRunDuration;

    /**
     * The display last running duration.  This attribute is only valid for a
     * loaded maintenance plan.
     */
    protected String _displayLastRunDuration;

    /**
     * Whether the last maintenance plan run was successful.  This attribute
     * is only valid for a loaded maintenance plan.
     */
    protected Boolean _wasLastRunSuccessful;

    /** The event object. */
    protected SAEvent _event;

    /** The maintenance plan report set. */
    protected SAMaintPlanReportSet _maintPlanReportSet;

    //************************************************************************
    // Protected support variables
    //************************************************************************

    /** If true, _event has been loaded from the database. */
    protected boolean _isEventLoaded;

    /**
     * The saved plan name.  This is used to restore the value on revert
     * or to use to perform the database update.
     */
    protected String _planNameCache;

    /** The saved event name. */
    protected String _eventNameCache;

    /** The saved disable new connections value. */
    protected boolean _isDisableNewConnectionsCache;

    /** The saved disconnect all users value. */
    protected boolean _isDisconnectAllUsersCache;

    /** The saved validate flag. */
    protected boolean _doValidateCache;

    /** The saved validate database check value. */
    protected boolean _isValidateDatabaseCheckCache;

    /** The saved validate checksum check value. */
    protected boolean _isValidateChecksumCheckCache;

    /** The saved validate express check value. */
    protected boolean _isValidateExpressCheckCache;

    /** The saved validate normal check value. */
    protected boolean _isValidateNormalCheckCache;

    /** The saved normal check data lock value. */
    protected boolean _isValidateNormalCheckDataLockCache;

    /** The saved normal check snapshot value. */
    protected boolean _isValidateNormalCheckSnapshotCache;

    /** The saved backup flag. */
    protected boolean _doBackupCache;

    /** The saved diskBackup value. */
    protected boolean _isDiskBackupCache;

    /** The saved full backup value. */
    protected boolean _isFullBackupCache;

    /** The saved archive backup value. */
    protected boolean _isArchiveBackupCache;

    /** The saved backup directory path. */
    protected String _backupPathCache;

    /** The saved tape backup prompt value. */
    protected boolean _isTapeBackupPromptCache;

    /** The saved tape backup comment value. */
    protected String _tapeBackupCommentCache;

    /** The saved save report count value. */
    protected int _saveReportCountCache;

    /** The saved report to console value. */
    protected boolean _isReportToConsoleCache;

    /** The saved e-mail success value. */
    protected boolean _isEmailSuccessCache;

    /** The saved e-mail failure value. */
    protected boolean _isEmailFailureCache;

    /** The saved recipients' e-mail addresses. */
    protected String _emailRecipientsCache;

    /** The saved e-mail SMTP server name. */
    protected String _emailSmtpServerNameCache;

    /** The saved SMTP port number. */
    protected int _emailSmtpPortCache;

    /** The saved e-mail SMTP sender's name. */
    protected String _emailSmtpSenderNameCache;

    /** The saved e-mail SMTP sender's e-mail address. */
    protected String _emailSmtpSenderAddressCache;

    /** The saved SMTP user name to use for authentication to the SMTP server. */
    protected String _emailSmtpAuthUserNameCache;

    /** The saved SMTP password to use for authentication to the SMTP server. */
    protected String _emailSmtpAuthPasswordCache;

    /** The saved file name to load trusted certificates for the SMTP server. */
    protected String _emailSmtpTrustedCertInFileCache;

    /** The saved name of the certificate stored in the database to load trusted certificates for the SMTP server. */
    protected String _emailSmtpTrustedCertInDatabaseCache;

    /** The saved certificate company name for the SMTP server. */
    protected String _emailSmtpCertificateCompanyCache;

    /** The saved certificate organizational unit name for the SMTP server. */
    protected String _emailSmtpCertificateUnitCache;

    /** The saved certificate host for the SMTP server. */
    protected String _emailSmtpCertificateNameCache;

    /** The saved MAPI user ID value. */
    protected String _emailUserIdCache;

    /** The saved MAPI user password value. */
    protected String _emailUserPasswordCache;

    /** The saved pre-validation SQL value. */
    protected String _customPrevalidationSQLCache;

    /** The saved post-backup SQL value. */
    protected String _customPostbackupSQLCache;

    //************************************************************************
    // Protected constants
    //************************************************************************

    /** The SQL for deleting the maintenance plan. */
    protected static final String SQL_DELETE_MAINTPLAN =
        "DELETE FROM dbo.maint_plan WHERE plan_name = '{0}'"; //$NON-NLS-1$

    /** The GMT+0 time zone. */
    protected static final String STR_GMT0 = "GMT+0"; //$NON-NLS-1$

    /** The SQL NULL constant. */
    protected static final String SQL_NULL = "NULL"; //$NON-NLS-1$

    /** The SQL 1 (true) constant. */
    protected static final String SQL_ONE = "1"; //$NON-NLS-1$

    /** The SQL 0 (false) constant. */
    protected static final String SQL_ZERO = "0"; //$NON-NLS-1$

    //************************************************************************
    // Constructors
    //************************************************************************

    /**
     * Constructs a maintenance plan in the specified database.
     *
     * @param database The database.
     */
    public SAMaintPlan(SADatabase database) {
        super(database);

    }

    //************************************************************************
    // Public destructor method
    //************************************************************************

    /** {@inheritDoc} */
    @Override
    public void destroy() {
        if (_isDestroyed) {
            return;
        }

        // Clean up the member variables.
        _planName = null;
        _eventName = null;
        _connectionId = null;
        _status = null;
        _percentComplete = null;
        _backupPath = null;
        _tapeBackupComment = null;
        _emailRecipients = null;
        _emailSmtpServerName = null;
        _emailSmtpSenderName = null;
        _emailSmtpSenderAddress = null;
        _emailSmtpAuthUserName = null;
        _emailSmtpAuthPassword = null;
        _emailSmtpTrustedCertInFile = null;
        _emailSmtpTrustedCertInDatabase = null;
        _emailSmtpCertificateCompany = null;
        _emailSmtpCertificateUnit = null;
        _emailSmtpCertificateName = null;
        _emailUserId = null;
        _emailUserPassword = null;
        _customPrevalidationSQL = null;
        _customPostbackupSQL = null;
        _nextScheduledTime = null;
        _lastStartTime = null;
        _lastFinishTime = null;
        _lastRunDuration = null;
        _displayLastRunDuration = null;
        _wasLastRunSuccessful = null;
        _event = null;
        // The report set is destroyed before the reference is dropped, because this object created
        // it.
        if (_maintPlanReportSet != null) {
            _maintPlanReportSet.destroy();
        }
        _maintPlanReportSet = null;
        _planNameCache = null;
        _eventNameCache = null;
        _backupPathCache = null;
        _tapeBackupCommentCache = null;
        _emailRecipientsCache = null;
        _emailSmtpServerNameCache = null;
        _emailSmtpSenderNameCache = null;
        _emailSmtpSenderAddressCache = null;
        _emailSmtpAuthUserNameCache = null;
        _emailSmtpAuthPasswordCache = null;
        _emailSmtpTrustedCertInFileCache = null;
        _emailSmtpTrustedCertInDatabaseCache = null;
        _emailSmtpCertificateCompanyCache = null;
        _emailSmtpCertificateUnitCache = null;
        _emailSmtpCertificateNameCache = null;
        _emailUserIdCache = null;
        _emailUserPasswordCache = null;
        _customPrevalidationSQLCache = null;
        _customPostbackupSQLCache = null;

        super.destroy();

    }

    //************************************************************************
    // Public methods
    //************************************************************************

    /** {@inheritDoc} */
    @Override
    public void setDatabase(SADatabase database) {
        // The database can only change before the plan exists. The event is moved along with it.
        if (_isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing maintenance plan's database"); //$NON-NLS-1$
        }

        super.setDatabase(database);

        // Must also set the event's database.
        if (_event != null) {
            _event.setDatabase(database);

        }
    }

    /**
     * Gets the plan id.  This method is only valid for existing maintenance
     * plans.
     *
     * @return The maintenance plan id.
     */
    public long getPlanId() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new maintenance plan's plan id"); //$NON-NLS-1$
        }
        return _planId;

    }

    /**
     * Gets the plan's name.
     *
     * @return The maintenance plan name.
     */
    public String getPlanName() {
        return _planName;

    }

    /**
     * Sets the maintenance plan name.
     *
     * @param planName The maintenance plan name.
     */
    public void setPlanName(String planName) {
        _planName = planName;

    }

    /**
     * Gets the maintenance plan event name.
     *
     * @return The maintenance plan event name.
     */
    public String getEventName() {
        return _eventName;

    }

    /**
     * Sets the maintenance plan event name.
     *
     * @param eventName The maintenance plan event name.
     */
    public void setEventName(String eventName) {
        _eventName = eventName;

    }

    /**
     * Gets whether the maintenance plan is running.  This method is only
     * valid for loaded maintenance plans.
     *
     * @return True if the maintenance plan is running; otherwise, false.
     */
    public boolean isRunning() {
        return _isRunning;

    }

    /**
     * Gets the connection ID of the running maintenance plan.  This method
     * is only valid for loaded maintenance plans.
     *
     * @return The connection ID of the running maintenance plan or null if
     *         the maintenance plan is not running.
     */
    public Integer getConnectionId() {
        return _connectionId;

    }

    /**
     * Gets the localized status for display.
     *
     * @return The localized status for display or null is the maintenance
     *         plan is not running.  This value includes the completion
     *         percent, if available.
     */
    public String getDisplayStatus() {
        final String localizedName = Status.getLocalizedName(_status);
        return _percentComplete != null ? MessageText.format(SAUtils.getLocalizedString("MAINTPLAN_STATUSMSG_PERCENT_COMPLETED"), //$NON-NLS-1$
                                                             new Object[] { localizedName, _percentComplete })
                                        : localizedName;

    }

    /**
     * Gets the status.  This method is only valid for loaded maintenance plans.
     *
     * @return The status or null if the maintenance plan is not running.
     */
    public Status getStatus() {
        return _status;

    }

    /**
     * Gets the percent completed.  This method is only valid for loaded
     * maintenance plans in the OBJECT VALIDATION state.
     *
     * @return The percent completed for maintenance plans in the OBJECT
     *         VALIDATION state or null if the maintenance plan is in any
     *         other state or not running.
     */
    public Integer getPercentComplete() {
        return _percentComplete;

    }

    /**
     * Gets whether to disable new connections while the maintenance plan is
     * running.
     *
     * @return True to disable new connections while the maintenance plan is
     *         running; otherwise, false.
     */
    public boolean isDisableNewConnections() {
        return _isDisableNewConnections;

    }

    /**
     * Sets whether to disable new connections while the maintenance plan is
     * running.
     *
     * @param disableNewConnections True to disable new connections while the
     *                              maintenance plan is running; otherwise,
     *                              false.
     */
    public void setDisableNewConnections(boolean disableNewConnections) {
        _isDisableNewConnections = disableNewConnections;

    }

    /**
     * Gets whether to disconnect all users while the maintenance plan is
     * running.
     *
     * @return True to disconnect all users while the maintenance plan is
     *         running; otherwise, false.
     */
    public boolean isDisconnectAllUsers() {
        return _isDisconnectAllUsers;

    }

    /**
     * Sets whether to disconnect all users while the maintenance plan is
     * running.
     *
     * @param disconnectAllUsers True to disconnect all users while the
     *                           maintenance plan is running; otherwise,
     *                           false.
     */
    public void setDisconnectAllUsers(boolean disconnectAllUsers) {
        _isDisconnectAllUsers = disconnectAllUsers;

    }

    /**
     * Gets whether to validate the database before the backup is executed.
     *
     * @return True to validate the database before the backup is executed;
     *         otherwise, false.
     */
    public boolean doValidate() {
        return _doValidate;

    }

    /**
     * Sets whether to validate the database before the backup is executed.
     *
     * @param validate True to validate the database before the backup is
     *                 executed; otherwise, false.
     */
    public void setValidate(boolean validate) {
        _doValidate = validate;

    }

    /**
     * Gets whether to perform the database check during validation.
     *
     * @return True to perform the database check during validation; otherwise,
     *         false.
     */
    public boolean isValidateDatabaseCheck() {
        return _isValidateDatabaseCheck;

    }

    /**
     * Sets whether to perform the database check during validation.
     *
     * @param validateDatabaseCheck True to perform the database check during
     *                              validation; otherwise, false.  Note that
     *                              this option is mutually exclusive with the
     *                              checksum check option.
     */
    public void setValidateDatabaseCheck(boolean validateDatabaseCheck) {
        _isValidateDatabaseCheck = validateDatabaseCheck;

    }

    /**
     * Gets whether to perform the checksum check during validation.
     *
     * @return True to perform the checksum check during validation; otherwise,
     *         false.
     */
    public boolean isValidateChecksumCheck() {
        return _isValidateChecksumCheck;

    }

    /**
     * Sets whether to perform the checksum check during validation.
     *
     * @param validateChecksumCheck True to perform the checksum check during
     *                              validation; otherwise, false.  Note that
     *                              this option is mutually exclusive with the
     *                              database check option.
     */
    public void setValidateChecksumCheck(boolean validateChecksumCheck) {
        _isValidateChecksumCheck = validateChecksumCheck;

    }

    /**
     * Gets whether to perform the Express Check during validation.
     *
     * @return True to perform the Express Check during validation; otherwise,
     *         false.
     */
    public boolean isValidateExpressCheck() {
        return _isValidateExpressCheck;

    }

    /**
     * Sets whether to perform the Express Check during validation.
     *
     * @param validateExpressCheck True to perform the Express Check during
     *                             validation; otherwise, false.  Note that
     *                             this option is mutually exclusive with the
     *                             normal check option.
     */
    public void setValidateExpressCheck(boolean validateExpressCheck) {
        _isValidateExpressCheck = validateExpressCheck;

    }

    /**
     * Gets whether to perform the Normal Check during validation.
     *
     * @return True to perform the Normal Check during validation; otherwise,
     *         false.
     */
    public boolean isValidateNormalCheck() {
        return _isValidateNormalCheck;

    }

    /**
     * Sets whether to perform the Normal Check during validation.
     *
     * @param validateNormalCheck True to perform the Normal Check during
     *                            validation; otherwise, false.  Note that
     *                            this option is mutually exclusive with the
     *                            express check option.
     */
    public void setValidateNormalCheck(boolean validateNormalCheck) {
        _isValidateNormalCheck = validateNormalCheck;

    }

    /**
     * Gets whether to perform the data lock option for the Normal Check
     * during validation.
     *
     * @return True to perform the data lock option for the Normal Check
     *         during validation; otherwise, false.
     */
    public boolean isValidateNormalCheckDataLock() {
        return _isValidateNormalCheckDataLock;

    }

    /**
     * Sets whether to perform the data lock option for the Normal Check
     * during validation.
     *
     * @param validateNormalCheckDataLock True to perform the data lock
     *                                    option for the Normal Check during
     *                                    validation; otherwise, false.  Note
     *                                    that this option is mutually
     *                                    exclusive with the snapshot option.
     */
    public void setValidateNormalCheckDataLock(boolean validateNormalCheckDataLock) {
        _isValidateNormalCheckDataLock = validateNormalCheckDataLock;

    }

    /**
     * Gets whether to perform the snapshot option for the Normal Check
     * during validation.
     *
     * @return True to perform the snapshot option for the Normal Check during
     *         validation; otherwise, false.
     */
    public boolean isValidateNormalCheckSnapshot() {
        return _isValidateNormalCheckSnapshot;

    }

    /**
     * Sets whether to perform the snapshot option for the Normal Check during
     * validation.
     *
     * @param validateNormalCheckSnapshot True to perform the snapshot option for
     *                                    the Normal Check during validation;
     *                                    otherwise, false.  Note that this option
     *                                    is mutually exclusive with the data lock
     *                                    option.
     */
    public void setValidateNormalCheckSnapshot(boolean validateNormalCheckSnapshot) {
        _isValidateNormalCheckSnapshot = validateNormalCheckSnapshot;

    }

    /**
     * Gets whether to back up the database during the backup phase.
     *
     * @return True the back up the database during the backup phase;
     *         otherwise, false.
     */
    public boolean doBackup() {
        return _doBackup;

    }

    /**
     * Sets whether to back up the database during the backup phase.
     *
     * @param backup True the back up the database during the backup phase;
     *               otherwise, false.
     */
    public void setBackup(boolean backup) {
        _doBackup = backup;

    }

    /**
     * Gets whether the backup destination is disk.
     *
     * @return True if the backup destination is disk; otherwise, false
     *         (backup destination is tape).
     */
    public boolean isDiskBackup() {
        return _isDiskBackup;
    }

    /**
     * Sets whether the backup destination is disk.
     *
     * @param diskBackup True if the backup destination is disk; otherwise,
     *                   false (backup destination is tape).
     */
    public void setDiskBackup(boolean diskBackup) {
        _isDiskBackup = diskBackup;

    }

    /**
     * Gets whether to perform a whole-database backup.  Note that this
     * attribute is only valid if isDiskBackup() is true.
     *
     * @return True to perform a whole-database backup; false to back up the
     *         transaction log only.
     */
    public boolean isFullBackup() {
        return _isFullBackup;

    }

    /**
     * Sets whether to perform a whole-database backup.  Note that this
     * attribute is only valid if isDiskBackup() is true.
     *
     * @param fullBackup True to perform a whole-database backup; false to
     *                   back up the transaction log only.
     */
    public void setFullBackup(boolean fullBackup) {
        _isFullBackup = fullBackup;

    }

    /**
     * Gets whether to archive the backup.
     *
     * @return True to archive the backup.
     */
    public boolean isArchiveBackup() {
        return _isArchiveBackup;

    }

    /**
     * Sets whether to archive the backup.
     *
     * @param archiveBackup True to archive the backup.
     */
    public void setArchiveBackup(boolean archiveBackup) {
        _isArchiveBackup = archiveBackup;

    }

    /**
     * Gets the backup destination path if the backup destination is disk or
     * the device name if the backup destination is tape.
     *
     * @return The backup destination path or device name.
     */
    public String getBackupPath() {
        return _backupPath;

    }

    /**
     * Sets the backup destination path if the backup destination is disk or
     * the device name if the backup destination is tape.
     *
     * @param backupPath The backup destination path or device name.
     */
    public void setBackupPath(String backupPath) {
        _backupPath = backupPath;

    }

    /**
     * Gets whether to prompt for media change if the backup destination is
     * tape.
     *
     * @return True to prompt for media change if the backup destination is
     *         tape; otherwise, false.
     */
    public boolean isTapeBackupPrompt() {
        return _isTapeBackupPrompt;

    }

    /**
     * Sets whether to prompt for media change if the backup destination is
     * tape.
     *
     * @param tapeBackupPrompt True to prompt for media change if the backup
     *                         destination is tape; otherwise, false.
     */
    public void setTapeBackupPrompt(boolean tapeBackupPrompt) {
        _isTapeBackupPrompt = tapeBackupPrompt;

    }

    /**
     * Gets the comment added to the backup if the backup destination is tape.
     *
     * @return The comment added to the backup if the backup destination is
     *         tape.
     */
    public String getTapeBackupComment() {
        return _tapeBackupComment;

    }

    /**
     * Sets the comment added to the backup if the backup destination is tape.
     *
     * @param tapeBackupComment The comment added to the backup if the backup
     *                          destination is tape.
     */
    public void setTapeBackupComment(String tapeBackupComment) {
        _tapeBackupComment = tapeBackupComment;

    }

    /**
     * Gets the number of maintenance plan reports to save.  Specify 0 to save
     * unlimited reports (erase none).
     *
     * @return The number of maintenance plan reports to save.
     */
    public int getSaveReportCount() {
        return _saveReportCount;
    }

    /**
     * Sets the number of maintenance plan reports to save.  Specify 0 to save
     * unlimited reports (erase none).
     *
     * @param saveReportCount The number of maintenance plan reports to save.
     */
    public void setSaveReportCount(int saveReportCount) {
        _saveReportCount = saveReportCount;

    }

    /**
     * Gets whether to send the report messages to the console.
     *
     * @return True to send the report messages to the console; otherwise,
     *         false.
     */
    public boolean isReportToConsole() {
        return _isReportToConsole;

    }

    /**
     * Sets whether to send the report messages to the console.
     *
     * @param reportToConsole True to send the report messages to the
     *                        console; otherwise, false.
     */
    public void setReportToConsole(boolean reportToConsole) {
        _isReportToConsole = reportToConsole;

    }

    /**
     * Gets whether to email the backup report if the maintenance plan was
     * successful.
     *
     * @return True to email the backup report if the maintenance plan was
     *         successful; otherwise, false.
     */
    public boolean isEmailSuccess() {
        return _isEmailSuccess;

    }

    /**
     * Sets whether to email the backup report if the maintenance plan was
     * successful.
     *
     * @param emailSuccess True to email the backup report if the maintenance
     *                     plan was successful; otherwise, false.
     */
    public void setEmailSuccess(boolean emailSuccess) {
        _isEmailSuccess = emailSuccess;

    }

    /**
     * Gets whether to email the backup report if the maintenance plan failed.
     *
     * @return True to email the backup report if the maintenance plan failed;
     *         otherwise, false.
     */
    public boolean isEmailFailure() {
        return _isEmailFailure;

    }

    /**
     * Sets whether to email the backup report if the maintenance plan failed.
     *
     * @param emailFailure True to email the backup report if the maintenance
     *                     plan failed; otherwise, false.
     */
    public void setEmailFailure(boolean emailFailure) {
        _isEmailFailure = emailFailure;

    }

    /**
     * Gets the recipients' email addresses.
     *
     * @return The recipients' email addresses.
     */
    public String getEmailRecipients() {
        return _emailRecipients;

    }

    /**
     * Sets the recipients' email addresses.
     *
     * @param emailRecipients The recipients' email addresses.
     */
    public void setEmailRecipients(String emailRecipients) {
        _emailRecipients = emailRecipients;

    }

    /**
     * Gets the SMTP server name.
     *
     * @return The SMTP server name or null to use mail.
     */
    public String getEmailSmtpServerName() {
        return _emailSmtpServerName;

    }

    /**
     * Sets the SMTP server name.
     *
     * @param emailSmtpServerName The SMTP server name or null to use mail.
     */
    public void setEmailSmtpServerName(String emailSmtpServerName) {
        _emailSmtpServerName = emailSmtpServerName;

    }

    /**
     * Gets the SMTP port number.
     *
     * @return The SMTP port number.
     */
    public int getEmailSmtpPort() {
        return _emailSmtpPort;

    }

    /**
     * Sets the SMTP port number.  The port is only passed to the mail
     * procedures if it differs from the default SMTP port.
     *
     * @param emailSmtpPort The SMTP port number.
     */
    public void setEmailSmtpPort(int emailSmtpPort) {
        _emailSmtpPort = emailSmtpPort;

    }

    /**
     * Gets the SMTP sender's name.
     *
     * @return The SMTP sender's name.
     */
    public String getEmailSmtpSenderName() {
        return _emailSmtpSenderName;

    }

    /**
     * Sets the SMTP sender's name.
     *
     * @param emailSmtpSenderName The SMTP sender's name.
     */
    public void setEmailSmtpSenderName(String emailSmtpSenderName) {
        _emailSmtpSenderName = emailSmtpSenderName;

    }

    /**
     * Gets the SMTP sender's email address.
     *
     * @return The SMTP sender's email address.
     */
    public String getEmailSmtpSenderAddress() {
        return _emailSmtpSenderAddress;

    }

    /**
     * Sets the SMTP sender's email address.
     *
     * @param emailSmtpSenderAddress The SMTP sender's email address.
     */
    public void setEmailSmtpSenderAddress(String emailSmtpSenderAddress) {
        _emailSmtpSenderAddress = emailSmtpSenderAddress;

    }

    /**
     * Gets the user name to use for SMTP server authentication.
     *
     * @return The user name to use for SMTP server authentication or null if
     *         not using SMTP server authentication.
     */
    public String getEmailSmtpAuthUserName() {
        return _emailSmtpAuthUserName;

    }

    /**
     * Sets the user name to use for SMTP server authentication.
     *
     * @param emailSmtpAuthUserName The user name to use for SMTP server
     *                              authentication or null if not using
     *                              SMTP server authentication.
     */
    public void setEmailSmtpAuthUserName(String emailSmtpAuthUserName) {
        _emailSmtpAuthUserName = emailSmtpAuthUserName;

    }

    /**
     * Gets the password to use for SMTP server authentication.
     *
     * @return The password to use for SMTP server authentication or null if
     *         not using SMTP server authentication.
     */
    public String getEmailSmtpAuthPassword() {
        return _emailSmtpAuthPassword;

    }

    /**
     * Sets the password to use for SMTP server authentication.
     *
     * @param emailSmtpAuthPassword The password to use for SMTP server
     *                              authentication or null if not using SMTP
     *                              server authentication.
     */
    public void setEmailSmtpAuthPassword(String emailSmtpAuthPassword) {
        _emailSmtpAuthPassword = emailSmtpAuthPassword;

    }

    /**
     * Gets the name of the file containing trusted SMTP server certificates.
     *
     * @return The trusted certificates file name or null if none.
     */
    public String getEmailSmtpTrustedCertInFile() {
        return _emailSmtpTrustedCertInFile;

    }

    /**
     * Sets the name of the file containing trusted SMTP server certificates.
     *
     * @param emailSmtpTrustedCertInFile The trusted certificates file name or
     *                                   null if none.
     */
    public void setEmailSmtpTrustedCertInFile(String emailSmtpTrustedCertInFile) {
        _emailSmtpTrustedCertInFile = emailSmtpTrustedCertInFile;

    }

    /**
     * Gets the name of the certificate in the database used for the SMTP server.
     *
     * @return The name of the certificate in the database used for the SMTP server.
     */
    public String getEmailSmtpTrustedCertInDatabase() {
        return _emailSmtpTrustedCertInDatabase;

    }

    /**
     * Sets the name of the certificate in the database used for the SMTP server.
     *
     * @param emailSmtpTrustedCertInDatabase The name of the certificate in the
     *                                       database used for the SMTP server.
     */
    public void setEmailSmtpTrustedCertInDatabase(String emailSmtpTrustedCertInDatabase) {
        _emailSmtpTrustedCertInDatabase = emailSmtpTrustedCertInDatabase;

    }

    /**
     * Gets the certificate company name which must match the company
     * specified in the mail server's certificate.
     *
     * @return The certificate company name which must match the company
     *         specified in the mail server's certificate.
     */
    public String getEmailSmtpCertificateCompany() {
        return _emailSmtpCertificateCompany;

    }

    /**
     * Sets the certificate company name which must match the company
     * specified in the mail server's certificate.
     *
     * @param emailSmtpCertificateCompany The certificate company name which
     *                                     must match the company specified in
     *                                     the mail server's certificate.
     */
    public void setEmailSmtpCertificateCompany(String emailSmtpCertificateCompany) {
        _emailSmtpCertificateCompany = emailSmtpCertificateCompany;

    }

    /**
     * Gets the certificate organizational unit name which must match the
     * organizational unit specified in the mail server's certificate.
     *
     * @return The certificate organizational unit name which must match the
     *         organizational unit specified in the mail server's certificate.
     */
    public String getEmailSmtpCertificateUnit() {
        return _emailSmtpCertificateUnit;

    }

    /**
     * Sets the certificate organizational unit name which must match the
     * organizational unit specified in the mail server's certificate.
     *
     * @param emailSmtpCertificateUnit The certificate organizational unit name
     *                                 which must match the organizational unit
     *                                 specified in the mail server's certificate.
     */
    public void setEmailSmtpCertificateUnit(String emailSmtpCertificateUnit) {
        _emailSmtpCertificateUnit = emailSmtpCertificateUnit;

    }

    /**
     * Gets the certificate host name which must match the Common Name specified
     * in the mail server's certificate.
     *
     * @return The certificate host name which must match the Common Name
     *         specified in the mail server's certificate.
     */
    public String getEmailSmtpCertificateName() {
        return _emailSmtpCertificateName;

    }

    /**
     * Sets the certificate host name which must match the Common Name specified
     * in the mail server's certificate.
     *
     * @param emailSmtpCertificateName The certificate host name which must match
     *                                 the Common Name specified in the mail
     *                                 server's certificate.
     */
    public void setEmailSmtpCertificateName(String emailSmtpCertificateName) {
        _emailSmtpCertificateName = emailSmtpCertificateName;

    }

    /**
     * Gets the MAPI user ID.
     *
     * @return The MAPI user ID.
     */
    public String getEmailUserId() {
        return _emailUserId;

    }

    /**
     * Sets the MAPI user ID.
     *
     * @param emailUserId The MAPI user ID.
     */
    public void setEmailUserId(String emailUserId) {
        _emailUserId = emailUserId;

    }

    /**
     * Gets the MAPI user password.
     *
     * @return The MAPI user password.
     */
    public String getEmailUserPassword() {
        return _emailUserPassword;

    }

    /**
     * Sets the MAPI user password.
     *
     * @param emailUserPassword The MAPI user password.
     */
    public void setEmailUserPassword(String emailUserPassword) {
        _emailUserPassword = emailUserPassword;

    }

    /**
     * Gets the optional custom pre-validation SQL statements.
     *
     * @return The optional custom pre-validation SQL statements.
     */
    public String getCustomPrevalidationSQL() {
        return _customPrevalidationSQL;

    }

    /**
     * Sets the optional custom pre-validation SQL statements.
     *
     * @param customPrevalidationSQL The optional custom pre-validation SQL statements.
     */
    public void setCustomPrevalidationSQL(String customPrevalidationSQL) {
        _customPrevalidationSQL = customPrevalidationSQL;

    }

    /**
     * Gets the post-backup custom SQL statements.
     *
     * @return The post-backup custom SQL statements.
     */
    public String getCustomPostbackupSQL() {
        return _customPostbackupSQL;

    }

    /**
     * Sets the post-backup custom SQL statements.
     *
     * @param customPostbackupSQL The post-backup custom SQL statements.
     */
    public void setCustomPostbackupSQL(String customPostbackupSQL) {
        _customPostbackupSQL = customPostbackupSQL;

    }

    /**
     * Gets the next scheduled time.  This method is only valid for loaded
     * maintenance plans.
     *
     * @return The next scheduled time.
     */
    public Timestamp getNextScheduledTime() {
        return _nextScheduledTime;

    }

    /**
     * Gets the last time the maintenance plan started running.  This method
     * is only valid for loaded maintenance plans.
     *
     * @return The last time the backup maintenance plan started running.
     */
    public Timestamp getLastStartTime() {
        return _lastStartTime;

    }

    /**
     * Gets the last time the maintenance plan finished running.  This method
     * is only valid for loaded maintenance plans.
     *
     * @return The last time the backup maintenance plan finished running.
     */
    public Timestamp getLastFinishTime() {
        return _lastFinishTime;

    }

    /**
     * Gets the last backup running duration, in milliseconds.  This method
     * is only valid for loaded maintenance plans.
     *
     * @return The last backup running duration, in milliseconds.
     */
    public Long getLastRunDuration() {
        return _lastRunDuration;
    }

    /**
     * Gets the display last backup running duration.  This method is only
     * valid for loaded maintenance plans.
     *
     * @return The display last backup running duration.
     */
    public String getDisplayLastRunDuration() {
        return _displayLastRunDuration;
    }

    /**
     * Gets whether the last maintenance plan run was successful.  This method
     * is only valid for loaded maintenance plans.
     *
     * @return True if the last maintenance plan run was successful; false if
     *         the last maintenance plan run was unsuccessful; null if the
     *         maintenance plan has no run history.
     */
    public Boolean wasLastRunSuccessful() {
        return _wasLastRunSuccessful;
    }

    /**
     * Gets the event object.
     *
     * @return The event object or null if no event is specified for the
     *         maintenance plan.
     * @throws SAException If the event cannot be retrieved.
     */
    public SAEvent getEvent() throws SAException {
        if (_eventName == null) {
            return null;
        }

        // If the plan is already loaded but the event hasn't been loaded, fetch it.
        if (_isLoaded && !_isEventLoaded) {
            _loadEvent();

        }
        return _event;

    }

    /**
     * Sets the event object.  This method is only valid before the
     * maintenance plan is created.
     *
     * @param event The temporary event object to use for a newly created
     *              maintenance plan or null if no event is specified for the
     *              maintenance plan.
     */
    public void setEvent(SAEvent event) {
        if (_isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing maintenance plan's event"); //$NON-NLS-1$
        }

        _event = event;
        // The event name follows the event object, so the insert statement references it.
        _eventName = _event != null ? _event.getName() : null;

    }

    /**
     * Gets the maintenance plan report set.  This method is only valid for
     * loaded maintenance plans.
     *
     * @return The maintenance plan report set.
     */
    public SAMaintPlanReportSet getMaintPlanReportSet() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new maintenance plan's report set"); //$NON-NLS-1$
        }

        // If we already created the report set, just return it.
        if (_maintPlanReportSet != null) {
            return _maintPlanReportSet;

        }

        // Construct and return the maintenance plan report set.
        _maintPlanReportSet = new SAMaintPlanReportSet(_database, this);
        return _maintPlanReportSet;

    }

    /**
     * Generates the SQL source required to run the maintenance plan.  The
     * maintenance plan must be loaded or the database must be set in order
     * for this method to work properly.
     *
     * @param passwordRanges Receives the generated source with its SMTP or
     *                       MAPI password(s) obfuscated, or null if the
     *                       maintenance plan uses no passwords.  This
     *                       argument may be null.
     * @return The generated maintenance plan source.
     */
    public String getPlanSource(OutputParm<String> passwordRanges) {
        return _generatePlanSource(passwordRanges);

    }

    /**
     * Runs the maintenance plan by triggering the specified event and then
     * reloads the maintenance plan.
     *
     * @param  event The event object to trigger.
     * @throws SAException If something goes wrong.
     */
    public void trigger(SAEvent event) throws SAException {
        event.trigger(null);
        load(false);

    }

    //************************************************************************
    // SAObject event handlers
    //************************************************************************

    /** {@inheritDoc} */
    @Override
    public void load(boolean forceLoad) throws SAException {
        boolean wasLoadedOnEntry = _isLoaded;
        SAQuery query = _database.createQuery();
        SAMaintPlanSet maintPlanSet = _database.getMaintPlanSet();

        // If we already loaded the maintenance plan, unload it.
        if (forceLoad && wasLoadedOnEntry) {
            // A forced reload unloads first, so a row missing from the query leaves _isLoaded
            // false and reports the plan as deleted.
            unload();
        }

        try {
            // Timestamps are read back through the query, so the format override is needed
            // whenever the database's formatted timestamps cannot be parsed.
            query.setOverrideTimestampFormat(!_database.areFormattedTimestampsParsable());
            query.open(SAMaintPlanSet.getQuerySQL(_database, _planName), null, null, true);

            if (query.next()) {
                load(query);
            } else {
                _isLoaded = false;
            }
        }
        catch (SAException exception) {
            // Make the exception message more specific.
            exception.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("MAINTPLAN_ERRM_LOAD_FAILED"), //$NON-NLS-1$
                                                             new Object[] { getDisplayName() }));
            throw exception;
        }
        finally {
            query.close();

        }

        // Set notifications depend on the load state before and after the query. A plan that was
        // loaded and is now gone is removed from the set before the exception is thrown.
        if (_isLoaded) {
            if (wasLoadedOnEntry) {
                maintPlanSet.objectChanged(this);
            } else {
                maintPlanSet.objectAdded(this);
            }
        } else {
            if (wasLoadedOnEntry) {
                maintPlanSet.objectRemoved(this);
            }

            // If the maintenance plan was not loaded, throw an exception.
            throw new SAException(MessageText.format(SAUtils.getLocalizedString("MAINTPLAN_ERRM_WAS_DELETED"), //$NON-NLS-1$
                                                     new Object[] { getDisplayName() }));
        }
    }

    /** {@inheritDoc} */
    @Override
    public void load(SAQuery query) throws SAException {
        String statusString;
        byte lastRunResult;

        _planId = query.getLong(1);
        _planName = query.getString(2);
        _eventName = query.getString(3);
        _connectionId = query.getIntegerObject(4);
        statusString = query.getString(5);
        _percentComplete = query.getIntegerObject(6);
        _isDisableNewConnections = query.getByte(7) == 1;
        _isDisconnectAllUsers = query.getByte(8) == 1;
        _doValidate = query.getByte(9) == 1;
        _isValidateDatabaseCheck = query.getByte(10) == 1;
        _isValidateChecksumCheck = query.getByte(11) == 1;
        _isValidateExpressCheck = query.getByte(12) == 1;
        _isValidateNormalCheck = query.getByte(13) == 1;
        _isValidateNormalCheckDataLock = query.getByte(14) == 1;
        _isValidateNormalCheckSnapshot = query.getByte(15) == 1;
        _doBackup = query.getByte(16) == 1;
        _isDiskBackup = query.getByte(17) == 1;
        _isFullBackup = query.getByte(18) == 1;
        _isArchiveBackup = query.getByte(19) == 1;
        _backupPath = query.getString(20);
        _isTapeBackupPrompt = query.getByte(21) == 1;
        _tapeBackupComment = query.getString(22);
        _saveReportCount = query.getInt(23);
        _isReportToConsole = query.getByte(24) == 1;
        _isEmailSuccess = query.getByte(25) == 1;
        _isEmailFailure = query.getByte(26) == 1;
        _emailRecipients = query.getString(27);
        _emailSmtpServerName = query.getString(28);
        _emailSmtpPort = query.getInt(29);
        _emailSmtpSenderName = query.getString(30);
        _emailSmtpSenderAddress = query.getString(31);
        _emailSmtpAuthUserName = query.getString(32);
        _emailSmtpAuthPassword = query.getString(33);
        _emailSmtpTrustedCertInFile = query.getString(34);
        _emailSmtpTrustedCertInDatabase = query.getString(35);
        _emailSmtpCertificateCompany = query.getString(36);
        _emailSmtpCertificateUnit = query.getString(37);
        _emailSmtpCertificateName = query.getString(38);
        _emailUserId = query.getString(39);
        _emailUserPassword = query.getString(40);
        _customPrevalidationSQL = query.getString(41);
        _customPostbackupSQL = query.getString(42);
        _nextScheduledTime = query.getTimestamp(43);
        _lastStartTime = query.getTimestamp(44);
        _lastFinishTime = query.getTimestamp(45);
        lastRunResult = query.getByte(46);

        // Update the derived members.
        _isRunning = _connectionId != null;
        // A status string is only decoded while a connection owns the plan. An unknown string
        // trips the assertion when assertions are enabled, and otherwise yields a null status.
        _status = _isRunning ? Status._decode(statusString) : null;

        // Update the derived last run attributes.
        if (_lastStartTime == null || _lastFinishTime == null) {
            _lastRunDuration = null;
            _displayLastRunDuration = null;
            _wasLastRunSuccessful = null;
        } else {
            // Both times are needed for a duration. A missing start or finish time clears the
            // duration and the success flag, which means no run history.
            _lastRunDuration = _lastFinishTime.getTime() - _lastStartTime.getTime();
            _displayLastRunDuration = _getDisplayDuration(_lastRunDuration);
            _wasLastRunSuccessful = lastRunResult == 1;
        }

        // Now load the object.
        _isLoaded = true;

        // Cause the report set to become dirty so it picks up the updated report data.
        if (_maintPlanReportSet != null) {
            _maintPlanReportSet.markDirty();

        }

        // Save the cache values.
        _planNameCache = _planName;
        _eventNameCache = _eventName;
        _isDisableNewConnectionsCache = _isDisableNewConnections;
        _isDisconnectAllUsersCache = _isDisconnectAllUsers;
        _doValidateCache = _doValidate;
        _isValidateDatabaseCheckCache = _isValidateDatabaseCheck;
        _isValidateChecksumCheckCache = _isValidateChecksumCheck;
        _isValidateExpressCheckCache = _isValidateExpressCheck;
        _isValidateNormalCheckCache = _isValidateNormalCheck;
        _isValidateNormalCheckDataLockCache = _isValidateNormalCheckDataLock;
        _isValidateNormalCheckSnapshotCache = _isValidateNormalCheckSnapshot;
        _doBackupCache = _doBackup;
        _isDiskBackupCache = _isDiskBackup;
        _isFullBackupCache = _isFullBackup;
        _isArchiveBackupCache = _isArchiveBackup;
        _backupPathCache = _backupPath;
        _isTapeBackupPromptCache = _isTapeBackupPrompt;
        _tapeBackupCommentCache = _tapeBackupComment;
        _saveReportCountCache = _saveReportCount;
        _isReportToConsoleCache = _isReportToConsole;
        _isEmailSuccessCache = _isEmailSuccess;
        _isEmailFailureCache = _isEmailFailure;
        _emailRecipientsCache = _emailRecipients;
        _emailSmtpServerNameCache = _emailSmtpServerName;
        _emailSmtpPortCache = _emailSmtpPort;
        _emailSmtpSenderNameCache = _emailSmtpSenderName;
        _emailSmtpSenderAddressCache = _emailSmtpSenderAddress;
        _emailSmtpAuthUserNameCache = _emailSmtpAuthUserName;
        _emailSmtpAuthPasswordCache = _emailSmtpAuthPassword;
        _emailSmtpTrustedCertInFileCache = _emailSmtpTrustedCertInFile;
        _emailSmtpTrustedCertInDatabaseCache = _emailSmtpTrustedCertInDatabase;
        _emailSmtpCertificateCompanyCache = _emailSmtpCertificateCompany;
        _emailSmtpCertificateUnitCache = _emailSmtpCertificateUnit;
        _emailSmtpCertificateNameCache = _emailSmtpCertificateName;
        _emailUserIdCache = _emailUserId;
        _emailUserPasswordCache = _emailUserPassword;
        _customPrevalidationSQLCache = _customPrevalidationSQL;
        _customPostbackupSQLCache = _customPostbackupSQL;

    }

    /** {@inheritDoc} */
    @Override
    public void unload() throws SAException {
        _isLoaded = false;
        _isEventLoaded = false;

        // Cause the report set to become dirty with the updated report data.
        if (_maintPlanReportSet != null) {
            _maintPlanReportSet.markDirty();

        }
    }

    //************************************************************************
    // SAMaintenancePlan action handlers
    //************************************************************************

    /**
     * Creates/inserts the maintenance plan into the database.
     *
     * @throws SAException If something goes wrong.
     */
    @Override
    public void create() throws SAException {
        _executeInsertMaintPlan();
        load(false);

    }

    /**
     * Updates/modifies the maintenance plan in the database.
     *
     * @return True if modifications were actually made; otherwise false.
     * @throws SAException If something goes wrong.
     */
    @Override
    public boolean modify() throws SAException {
        if (!_executeUpdateMaintPlan()) {
            return false;
        }

        load(false);
        return true;

    }

    /**
     * Reverts any changes to the original values.
     */
    @Override
    public void revert() {
        _planName = _planNameCache;
        _eventName = _eventNameCache;
        _isDisableNewConnections = _isDisableNewConnectionsCache;
        _isDisconnectAllUsers = _isDisconnectAllUsersCache;
        _doValidate = _doValidateCache;
        _isValidateDatabaseCheck = _isValidateDatabaseCheckCache;
        _isValidateChecksumCheck = _isValidateChecksumCheckCache;
        _isValidateExpressCheck = _isValidateExpressCheckCache;
        _isValidateNormalCheck = _isValidateNormalCheckCache;
        _isValidateNormalCheckDataLock = _isValidateNormalCheckDataLockCache;
        _isValidateNormalCheckSnapshot = _isValidateNormalCheckSnapshotCache;
        _doBackup = _doBackupCache;
        _isDiskBackup = _isDiskBackupCache;
        _isFullBackup = _isFullBackupCache;
        _isArchiveBackup = _isArchiveBackupCache;
        _backupPath = _backupPathCache;
        _isTapeBackupPrompt = _isTapeBackupPromptCache;
        _tapeBackupComment = _tapeBackupCommentCache;
        _saveReportCount = _saveReportCountCache;
        _isReportToConsole = _isReportToConsoleCache;
        _isEmailSuccess = _isEmailSuccessCache;
        _isEmailFailure = _isEmailFailureCache;
        _emailRecipients = _emailRecipientsCache;
        _emailSmtpServerName = _emailSmtpServerNameCache;
        _emailSmtpPort = _emailSmtpPortCache;
        _emailSmtpSenderName = _emailSmtpSenderNameCache;
        _emailSmtpSenderAddress = _emailSmtpSenderAddressCache;
        _emailSmtpAuthUserName = _emailSmtpAuthUserNameCache;
        _emailSmtpAuthPassword = _emailSmtpAuthPasswordCache;
        _emailSmtpTrustedCertInFile = _emailSmtpTrustedCertInFileCache;
        _emailSmtpTrustedCertInDatabase = _emailSmtpTrustedCertInDatabaseCache;
        _emailSmtpCertificateCompany = _emailSmtpCertificateCompanyCache;
        _emailSmtpCertificateUnit = _emailSmtpCertificateUnitCache;
        _emailSmtpCertificateName = _emailSmtpCertificateNameCache;
        _emailUserId = _emailUserIdCache;
        _emailUserPassword = _emailUserPasswordCache;
        _customPrevalidationSQL = _customPrevalidationSQLCache;
        _customPostbackupSQL = _customPostbackupSQLCache;

    }

    /**
     * Deletes the maintenance plan from the database.
     *
     * @throws SAException If something goes wrong.
     */
    @Override
    public void delete() throws SAException {
        // First delete the associated event, if it exists.
        try {
            final SAEvent event = getEvent();
            // A failure to load or delete the event is ignored, so the plan row is deleted
            // regardless.
            if (event != null) {
                event.delete();
            }

        } catch (SAException exception) {
            // Fall through and try to delete the maintenance plan.
        }

        // Delete the maintenance plan.
        _executeDeleteMaintPlan();

        // Remove the maintenance plan from the set and clean up.
        _database.getMaintPlanSet().objectRemoved(this);
        unload();
        destroy();

    }

    /**
     * Duplicates the maintenance plan from the database.
     *
     * @return The duplicated maintenance plan object.  Note that to save the
     *         duplicated maintenance plan into the database, its name must
     *         be specified and the create method called.
     * @throws SAException If something goes wrong.
     */
    @Override
    public SAMaintPlan duplicate() throws SAException {
        // The copy is created without a database and only gets the key, so it stays unloaded until
        // it is created. The plan id and the run-time state are not copied.
        SAMaintPlan maintPlan = new SAMaintPlan(null);

        // Copy the required attributes.
        maintPlan.setDatabaseKey(_databaseKey);
        maintPlan.setPlanName(_planName);
        maintPlan.setDisableNewConnections(_isDisableNewConnections);
        maintPlan.setDisconnectAllUsers(_isDisconnectAllUsers);
        maintPlan.setValidate(_doValidate);
        maintPlan.setValidateDatabaseCheck(_isValidateDatabaseCheck);
        maintPlan.setValidateChecksumCheck(_isValidateChecksumCheck);
        maintPlan.setValidateExpressCheck(_isValidateExpressCheck);
        maintPlan.setValidateNormalCheck(_isValidateNormalCheck);
        maintPlan.setValidateNormalCheckDataLock(_isValidateNormalCheckDataLock);
        maintPlan.setValidateNormalCheckSnapshot(_isValidateNormalCheckSnapshot);
        maintPlan.setBackup(_doBackup);
        maintPlan.setDiskBackup(_isDiskBackup);
        maintPlan.setFullBackup(_isFullBackup);
        maintPlan.setArchiveBackup(_isArchiveBackup);
        maintPlan.setBackupPath(_backupPath);
        maintPlan.setTapeBackupPrompt(_isTapeBackupPrompt);
        maintPlan.setTapeBackupComment(_tapeBackupComment);
        maintPlan.setSaveReportCount(_saveReportCount);
        maintPlan.setReportToConsole(_isReportToConsole);
        maintPlan.setEmailSuccess(_isEmailSuccess);
        maintPlan.setEmailFailure(_isEmailFailure);
        maintPlan.setEmailRecipients(_emailRecipients);
        maintPlan.setEmailSmtpServerName(_emailSmtpServerName);
        maintPlan.setEmailSmtpPort(_emailSmtpPort);
        maintPlan.setEmailSmtpSenderName(_emailSmtpSenderName);
        maintPlan.setEmailSmtpSenderAddress(_emailSmtpSenderAddress);
        maintPlan.setEmailSmtpAuthUserName(_emailSmtpAuthUserName);
        maintPlan.setEmailSmtpAuthPassword(_emailSmtpAuthPassword);
        maintPlan.setEmailSmtpTrustedCertInFile(_emailSmtpTrustedCertInFile);
        maintPlan.setEmailSmtpTrustedCertInDatabase(_emailSmtpTrustedCertInDatabase);
        maintPlan.setEmailSmtpCertificateCompany(_emailSmtpCertificateCompany);
        maintPlan.setEmailSmtpCertificateUnit(_emailSmtpCertificateUnit);
        maintPlan.setEmailSmtpCertificateName(_emailSmtpCertificateName);
        maintPlan.setEmailUserId(_emailUserId);
        maintPlan.setEmailUserPassword(_emailUserPassword);
        maintPlan.setCustomPrevalidationSQL(_customPrevalidationSQL);
        maintPlan.setCustomPostbackupSQL(_customPostbackupSQL);

        // Clone the maintenance plan's event, if it exists.
        try {
            final SAEvent event = getEvent();
            if (event != null) {
                maintPlan.setEvent(event.duplicate());
            }

        } catch (SAException exception) {
            // If the event cannot be duplicated, just fall through.
        }

        // Save the script in the duplicate.
        maintPlan._script = getScript();

        return maintPlan;

    }

    //************************************************************************
    // Property component handlers
    //************************************************************************

    /** {@inheritDoc} */
    @Override
    public Icon getIcon(boolean large) {
        return SAUtils.getIcon("maintplan", large); //$NON-NLS-1$

    }

    /** {@inheritDoc} */
    @Override
    public String getDisplayName() {
        return _planName;

    }

    /**
     * Gets the localized display type.
     *
     * @return The localized display type.
     */
    public String getDisplayType() {
        return SAUtils.getLocalizedString("MAINTPLAN_TYPE_MAINTPLAN"); //$NON-NLS-1$

    }

    /** {@inheritDoc} */
    @Override
    public Object getKey() {
        return Long.valueOf(_planId);

    }

    /** {@inheritDoc} */
    @Override
    public String getKeyString() {
        return SAUtils.buildKeyString(_planName);

    }

    /** {@inheritDoc} */
    @Override
    public String getScript() throws SAException {
        // An unloaded plan without a database cannot generate SQL, so the saved script is returned
        // instead.
        if (!_isLoaded && _database == null) {
            return _script;
        }

        // Retrieve the event script and generate the plan script.
        SAEvent event = null;
        OutputParm<String> passwordRanges = new OutputParm<String>();
        String sql = _getInsertMaintPlanStatement(passwordRanges);
        try {
            event = getEvent();
        } catch (SAException exception) {
            // Fall through and ignore the exception.
        }
        _script = SQLAnyUtils.buildScript(new String[] { event != null ? event.getScript() : null,
                                                         passwordRanges.value != null ? passwordRanges.value : sql });

        return _script;

    }

    //************************************************************************
    // Protected utility methods
    //************************************************************************

    /**
     * Get the display duration from the duration in milliseconds.
     *
     * @param  durationInMillis The duration in milliseconds.
     * @return The display duration.
     */
    protected static String _getDisplayDuration(Long durationInMillis) {
        if (durationInMillis == null) {
            return null;
        }

        // Initialize the local variables.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(STR_GMT0));
        StringBuilder displayDuration = new StringBuilder();
        calendar.setTimeInMillis(durationInMillis);
        // The duration is treated as an instant in GMT+0, so day-of-year minus one gives whole
        // days. This breaks past 365 days. For example, 90061001 ms gives "1:01:01:01.001".
        int days = calendar.get(Calendar.DAY_OF_YEAR) - 1; // January 1 should be 0.
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        int milliseconds = calendar.get(Calendar.MILLISECOND);

        // Construct the display duration.
        if (days > 0) {
            displayDuration.append(days).append(':');
        }
        if (hours < 10) {
            displayDuration.append('0');
        }
        displayDuration.append(hours).append(':');
        if (minutes < 10) {
            displayDuration.append('0');
        }
        displayDuration.append(minutes).append(':');
        if (seconds < 10) {
            displayDuration.append('0');
        }
        displayDuration.append(seconds).append('.');
        // The two checks together pad milliseconds to three digits: 5 becomes "005", and 42
        // becomes "042".
        if (milliseconds < 10) {
            displayDuration.append('0');
        }
        if (milliseconds < 100) {
            displayDuration.append('0');
        }
        displayDuration.append(milliseconds);

        return displayDuration.toString();

    }

    /**
     * Loads the maintenance plan's event object.
     *
     * @throws SAException If the event cannot be retrieved.
     */
    protected void _loadEvent() throws SAException {
        _event = _database.getEventSet().getObjectByName(_eventName);
        _isEventLoaded = true;

    }

    /**
     * Inserts the maintenance plan into the database.
     *
     * @throws SAException If something goes wrong.
     */
    protected void _executeInsertMaintPlan() throws SAException {
        OutputParm<String> passwordRanges = new OutputParm<String>();
        String sql = _getInsertMaintPlanStatement(passwordRanges);

        try {
            _database.executeTransaction(new String[] { sql }, new String[] { passwordRanges.value });
        } catch (SAException exception) {
            // Make the exception message more specific.
            exception.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("MAINTPLAN_ERRM_CREATE_FAILED"), //$NON-NLS-1$
                                                             new Object[] { getDisplayName() }));
            throw exception;
        }
    }

    /**
     * Gets the SQL statement required to insert a maintenance plan.
     *
     * @param  passwordRanges The output parameter that receives the statement
     *                        with its password(s) obfuscated, or null if the
     *                        maintenance plan specifies no password.
     * @return The String used to insert the maintenance plan.
     */
    protected String _getInsertMaintPlanStatement(OutputParm<String> passwordRanges) {
        // Initialize local variables.
        StringBuilder sql = new StringBuilder(128);
        List<Integer> ranges = new ArrayList<Integer>();

        // Build the insert.
        sql.append("INSERT INTO dbo.maint_plan " + //$NON-NLS-1$
                   "( plan_name, event_name, " + //$NON-NLS-1$
                   "disable_new_connections, disconnect_all_users, " + //$NON-NLS-1$
                   "do_validate, validate_database_check, validate_checksum_check, " + //$NON-NLS-1$
                   "validate_express_check, validate_normal_check, " + //$NON-NLS-1$
                   "validate_normal_check_data_lock, validate_normal_check_snapshot, " + //$NON-NLS-1$
                   "do_backup, disk_backup, full_backup, archive_backup, backup_path, " + //$NON-NLS-1$
                   "tape_backup_prompt, tape_backup_comment, save_report_count, " + //$NON-NLS-1$
                   "report_to_console, email_success, email_failure, email_recipients, " + //$NON-NLS-1$
                   "email_smtp_server_name, email_smtp_port, email_smtp_sender_name, " + //$NON-NLS-1$
                   "email_smtp_sender_address, email_smtp_auth_user_name, " + //$NON-NLS-1$
                   "email_smtp_auth_password, email_smtp_trusted_certificates, " + //$NON-NLS-1$
                   "email_smtp_trusted_cert_in_db, " + //$NON-NLS-1$
                   "email_smtp_certificate_company, email_smtp_certificate_unit, " + //$NON-NLS-1$
                   "email_smtp_certificate_name, " + //$NON-NLS-1$
                   "email_user_id, email_user_password, " + //$NON-NLS-1$
                   "custom_prevalidation_sql, custom_postbackup_sql ) VALUES ( "); //$NON-NLS-1$
        sql.append(_database.quoteString(_planName)).append(", "); //$NON-NLS-1$
        // Empty strings are stored as SQL NULL, the same as null, for every optional text column.
        sql.append(_eventName != null && !_eventName.isEmpty()
                       ? _database.quoteString(_eventName)
                       : SQL_NULL).append(", "); //$NON-NLS-1$
        sql.append(_getBitString(_isDisableNewConnections)).append(", "); //$NON-NLS-1$
        sql.append(_getBitString(_isDisconnectAllUsers)).append(", "); //$NON-NLS-1$
        sql.append(_getBitString(_doValidate)).append(", "); //$NON-NLS-1$
        sql.append(_getBitString(_isValidateDatabaseCheck)).append(", "); //$NON-NLS-1$
        sql.append(_getBitString(_isValidateChecksumCheck)).append(", "); //$NON-NLS-1$
        sql.append(_getBitString(_isValidateExpressCheck)).append(", "); //$NON-NLS-1$
        sql.append(_getBitString(_isValidateNormalCheck)).append(", "); //$NON-NLS-1$
        sql.append(_getBitString(_isValidateNormalCheckDataLock)).append(", "); //$NON-NLS-1$
        sql.append(_getBitString(_isValidateNormalCheckSnapshot)).append(", "); //$NON-NLS-1$
        sql.append(_getBitString(_doBackup)).append(", "); //$NON-NLS-1$
        sql.append(_getBitString(_isDiskBackup)).append(", "); //$NON-NLS-1$
        sql.append(_getBitString(_isFullBackup)).append(", "); //$NON-NLS-1$
        sql.append(_getBitString(_isArchiveBackup)).append(", "); //$NON-NLS-1$
        sql.append(_backupPath != null && !_backupPath.isEmpty()
                       ? _database.quoteString(_backupPath)
                       : SQL_NULL).append(", "); //$NON-NLS-1$
        sql.append(_getBitString(_isTapeBackupPrompt)).append(", "); //$NON-NLS-1$
        sql.append(_tapeBackupComment != null && !_tapeBackupComment.isEmpty()
                       ? _database.quoteString(_tapeBackupComment)
                       : SQL_NULL).append(", "); //$NON-NLS-1$
        sql.append(String.valueOf(_saveReportCount)).append(", "); //$NON-NLS-1$
        sql.append(_getBitString(_isReportToConsole)).append(", "); //$NON-NLS-1$
        sql.append(_getBitString(_isEmailSuccess)).append(", "); //$NON-NLS-1$
        sql.append(_getBitString(_isEmailFailure)).append(", "); //$NON-NLS-1$
        sql.append(_emailRecipients != null && !_emailRecipients.isEmpty()
                       ? _database.quoteString(_emailRecipients)
                       : SQL_NULL).append(", "); //$NON-NLS-1$
        sql.append(_emailSmtpServerName != null && !_emailSmtpServerName.isEmpty()
                       ? _database.quoteString(_emailSmtpServerName)
                       : SQL_NULL).append(", "); //$NON-NLS-1$
        sql.append(String.valueOf(_emailSmtpPort)).append(", "); //$NON-NLS-1$
        sql.append(_emailSmtpSenderName != null && !_emailSmtpSenderName.isEmpty()
                    ? _database.quoteString(_emailSmtpSenderName)
                    : SQL_NULL).append(", "); //$NON-NLS-1$
        sql.append(_emailSmtpSenderAddress != null && !_emailSmtpSenderAddress.isEmpty()
                       ? _database.quoteString(_emailSmtpSenderAddress)
                       : SQL_NULL).append(", "); //$NON-NLS-1$
        sql.append(_emailSmtpAuthUserName != null && !_emailSmtpAuthUserName.isEmpty()
                       ? _database.quoteString(_emailSmtpAuthUserName)
                       : SQL_NULL).append(", "); //$NON-NLS-1$
        if (_emailSmtpAuthPassword != null && !_emailSmtpAuthPassword.isEmpty()) {
            sql.append('\'');
            ranges.add(Integer.valueOf(sql.length()));
            sql.append(_database.prepareString(_emailSmtpAuthPassword));
            ranges.add(Integer.valueOf(sql.length()));
            sql.append('\'');
        } else {
            sql.append(SQL_NULL);
        }
        sql.append(", "); //$NON-NLS-1$
        sql.append(_emailSmtpTrustedCertInFile != null && !_emailSmtpTrustedCertInFile.isEmpty()
                ? _database.quoteString(_emailSmtpTrustedCertInFile)
                : SQL_NULL).append(", "); //$NON-NLS-1$
        sql.append(_emailSmtpTrustedCertInDatabase != null && !_emailSmtpTrustedCertInDatabase.isEmpty()
                ? _database.quoteString(_emailSmtpTrustedCertInDatabase)
                : SQL_NULL).append(", "); //$NON-NLS-1$
        sql.append(_emailSmtpCertificateCompany != null && !_emailSmtpCertificateCompany.isEmpty()
                ? _database.quoteString(_emailSmtpCertificateCompany)
                : SQL_NULL).append(", "); //$NON-NLS-1$
        sql.append(_emailSmtpCertificateUnit != null && !_emailSmtpCertificateUnit.isEmpty()
                ? _database.quoteString(_emailSmtpCertificateUnit)
                : SQL_NULL).append(", "); //$NON-NLS-1$
        sql.append(_emailSmtpCertificateName != null && !_emailSmtpCertificateName.isEmpty()
                ? _database.quoteString(_emailSmtpCertificateName)
                : SQL_NULL).append(", "); //$NON-NLS-1$
        sql.append(_emailUserId != null && !_emailUserId.isEmpty()
                       ? _database.quoteString(_emailUserId)
                       : SQL_NULL).append(", "); //$NON-NLS-1$
        if (_emailUserPassword != null && !_emailUserPassword.isEmpty()) {
            sql.append('\'');
            ranges.add(Integer.valueOf(sql.length()));
            sql.append(_database.prepareString(_emailUserPassword));
            ranges.add(Integer.valueOf(sql.length()));
            sql.append('\'');
        } else {
            sql.append(SQL_NULL);
        }
        sql.append(", "); //$NON-NLS-1$
        sql.append(_customPrevalidationSQL != null && !_customPrevalidationSQL.isEmpty()
                       ? _database.quoteString(_customPrevalidationSQL)
                       : SQL_NULL).append(", "); //$NON-NLS-1$
        sql.append(_customPostbackupSQL != null && !_customPostbackupSQL.isEmpty()
                       ? _database.quoteString(_customPostbackupSQL)
                       : SQL_NULL).append(" )"); //$NON-NLS-1$

        if (passwordRanges != null) {
            // ranges holds start/end pairs in append order, two entries per password. No passwords
            // leaves the list empty, so the output is null and callers fall back to the plain
            // statement.
            passwordRanges.value = ranges.size() > 0 ? SQLAnyUtils.obfuscateRanges(sql, ranges.toArray(new Integer[ranges.size()]))
                                                     : null;
        }

        return sql.toString();

    }

    /**
     * Returns the SQL string representation of a bit.
     *
     * @param  bit The bit value.
     * @return The SQL bit string (i.e. "0" or "1").
     */
    protected String _getBitString(boolean bit) {
        return bit ? SQL_ONE : SQL_ZERO;
    }

    /**
     * Updates/modifies the maintenance plan in the database.
     *
     * @return True if modifications were actually made; otherwise false.
     * @throws SAException If something goes wrong.
     */
    protected boolean _executeUpdateMaintPlan() throws SAException {
        // Determine which attributes changed.
        final boolean bPlanName = !SQLAnyUtils.equals(_planName, _planNameCache);
        final boolean bEventName = !SQLAnyUtils.equals(_eventName, _eventNameCache);
        final boolean bDisableNewConnections = _isDisableNewConnections != _isDisableNewConnectionsCache;
        final boolean bDisconnectAllUsers = _isDisconnectAllUsers != _isDisconnectAllUsersCache;
        final boolean bDoValidate = _doValidate != _doValidateCache;
        final boolean bValidateDatabaseCheck = _isValidateDatabaseCheck != _isValidateDatabaseCheckCache;
        final boolean bValidateChecksumCheck = _isValidateChecksumCheck != _isValidateChecksumCheckCache;
        final boolean bValidateExpressCheck = _isValidateExpressCheck != _isValidateExpressCheckCache;
        final boolean bValidateNormalCheck = _isValidateNormalCheck != _isValidateNormalCheckCache;
        final boolean bValidateNormalCheckDataLock = _isValidateNormalCheckDataLock != _isValidateNormalCheckDataLockCache;
        final boolean bValidateNormalCheckSnapshot = _isValidateNormalCheckSnapshot != _isValidateNormalCheckSnapshotCache;
        final boolean bDoBackup = _doBackup != _doBackupCache;
        final boolean bIsDiskBackup = _isDiskBackup != _isDiskBackupCache;
        final boolean bIsFullBackup = _isFullBackup != _isFullBackupCache;
        final boolean bIsArchiveBackup = _isArchiveBackup != _isArchiveBackupCache;
        final boolean bBackupPath = !SQLAnyUtils.equals(_backupPath, _backupPathCache);
        final boolean bIsTapeBackupPrompt = _isTapeBackupPrompt != _isTapeBackupPromptCache;
        final boolean bTapeBackupComment = !SQLAnyUtils.equals(_tapeBackupComment, _tapeBackupCommentCache);
        final boolean bSaveReportCount = _saveReportCount != _saveReportCountCache;
        final boolean bIsReportToConsole = _isReportToConsole != _isReportToConsoleCache;
        final boolean bIsEmailSuccess = _isEmailSuccess != _isEmailSuccessCache;
        final boolean bIsEmailFailure = _isEmailFailure != _isEmailFailureCache;
        final boolean bEmailRecipients = !SQLAnyUtils.equals(_emailRecipients, _emailRecipientsCache);
        final boolean bEmailSmtpServerName = !SQLAnyUtils.equals(_emailSmtpServerName, _emailSmtpServerNameCache);
        final boolean bEmailSmtpPort = _emailSmtpPort != _emailSmtpPortCache;
        final boolean bEmailSmtpSenderName = !SQLAnyUtils.equals(_emailSmtpSenderName, _emailSmtpSenderNameCache);
        final boolean bEmailSmtpSenderAddress = !SQLAnyUtils.equals(_emailSmtpSenderAddress, _emailSmtpSenderAddressCache);
        final boolean bEmailSmtpAuthUserName = !SQLAnyUtils.equals(_emailSmtpAuthUserName, _emailSmtpAuthUserNameCache);
        final boolean bEmailSmtpAuthPassword = !SQLAnyUtils.equals(_emailSmtpAuthPassword, _emailSmtpAuthPasswordCache);
        final boolean bEmailSmtpTrustedCertInFile = !SQLAnyUtils.equals(_emailSmtpTrustedCertInFile, _emailSmtpTrustedCertInFileCache);
        final boolean bEmailSmtpTrustedCertInDatabase = !SQLAnyUtils.equals(_emailSmtpTrustedCertInDatabase, _emailSmtpTrustedCertInDatabaseCache);
        final boolean bEmailSmtpCertificateCompany = !SQLAnyUtils.equals(_emailSmtpCertificateCompany, _emailSmtpCertificateCompanyCache);
        final boolean bEmailSmtpCertificateUnit = !SQLAnyUtils.equals(_emailSmtpCertificateUnit, _emailSmtpCertificateUnitCache);
        final boolean bEmailSmtpCertificateName = !SQLAnyUtils.equals(_emailSmtpCertificateName, _emailSmtpCertificateNameCache);
        final boolean bEmailUserId = !SQLAnyUtils.equals(_emailUserId, _emailUserIdCache);
        final boolean bEmailUserPassword = !SQLAnyUtils.equals(_emailUserPassword, _emailUserPasswordCache);
        final boolean bCustomPrevalidationSQL = !SQLAnyUtils.equals(_customPrevalidationSQL, _customPrevalidationSQLCache);
        final boolean bCustomPostbackupSQL = !SQLAnyUtils.equals(_customPostbackupSQL, _customPostbackupSQLCache);
        if (!bPlanName && !bDisableNewConnections && !bDisconnectAllUsers && !bEventName &&
            !bDoValidate && !bValidateDatabaseCheck && !bValidateChecksumCheck && !bValidateExpressCheck &&
            !bValidateNormalCheck && !bValidateNormalCheckDataLock && !bValidateNormalCheckSnapshot &&
            !bDoBackup && !bIsDiskBackup && !bIsFullBackup && !bIsArchiveBackup &&
            !bBackupPath && !bIsTapeBackupPrompt && !bTapeBackupComment &&
            !bSaveReportCount && !bIsReportToConsole &&
            !bIsEmailSuccess && !bIsEmailFailure && !bEmailRecipients && !bEmailSmtpServerName &&
            !bEmailSmtpPort && !bEmailSmtpSenderName && !bEmailSmtpSenderAddress && !bEmailSmtpAuthUserName &&
            !bEmailSmtpAuthPassword && !bEmailSmtpTrustedCertInFile && !bEmailSmtpTrustedCertInDatabase &&
            !bEmailSmtpCertificateCompany && !bEmailSmtpCertificateUnit && !bEmailSmtpCertificateName &&
            !bEmailUserId && !bEmailUserPassword &&
            !bCustomPrevalidationSQL && !bCustomPostbackupSQL) {
            return false;
        }

        // Build the modifications.
        StringBuilder sql = new StringBuilder(128);
        List<Integer> ranges = new ArrayList<Integer>();

        sql.append("UPDATE dbo.maint_plan SET "); //$NON-NLS-1$

        if (bPlanName) {
            sql.append("plan_name = ").append(_database.quoteString(_planName)).append(", "); //$NON-NLS-1$
        }
        if (bEventName) {
            sql.append("event_name = ").append(_eventName != null && !_eventName.isEmpty() //$NON-NLS-1$
                                                   ? _database.quoteString(_eventName)
                                                   : SQL_NULL).append(", "); //$NON-NLS-1$
        }
        if (bDisableNewConnections) {
            sql.append("disable_new_connections = ").append(_getBitString(_isDisableNewConnections)).append(", "); //$NON-NLS-1$
        }
        if (bDisconnectAllUsers) {
            sql.append("disconnect_all_users = ").append(_getBitString(_isDisconnectAllUsers)).append(", "); //$NON-NLS-1$
        }
        if (bDoValidate) {
            sql.append("do_validate = ").append(_getBitString(_doValidate)).append(", "); //$NON-NLS-1$
        }
        if (bValidateDatabaseCheck) {
            sql.append("validate_database_check = ").append(_getBitString(_isValidateDatabaseCheck)).append(", "); //$NON-NLS-1$
        }
        if (bValidateChecksumCheck) {
            sql.append("validate_checksum_check = ").append(_getBitString(_isValidateChecksumCheck)).append(", "); //$NON-NLS-1$
        }
        if (bValidateExpressCheck) {
            sql.append("validate_express_check = ").append(_getBitString(_isValidateExpressCheck)).append(", "); //$NON-NLS-1$
        }
        if (bValidateNormalCheck) {
            sql.append("validate_normal_check = ").append(_getBitString(_isValidateNormalCheck)).append(", "); //$NON-NLS-1$
        }
        if (bValidateNormalCheckDataLock) {
            sql.append("validate_normal_check_data_lock = ").append(_getBitString(_isValidateNormalCheckDataLock)).append(", "); //$NON-NLS-1$
        }
        if (bValidateNormalCheckSnapshot) {
            sql.append("validate_normal_check_snapshot = ").append(_getBitString(_isValidateNormalCheckSnapshot)).append(", "); //$NON-NLS-1$
        }
        if (bDoBackup) {
            sql.append("do_backup = ").append(_getBitString(_doBackup)).append(", "); //$NON-NLS-1$
        }
        if (bIsDiskBackup) {
            sql.append("disk_backup = ").append(_getBitString(_isDiskBackup)).append(", "); //$NON-NLS-1$
        }
        if (bIsFullBackup) {
            sql.append("full_backup = ").append(_getBitString(_isFullBackup)).append(", "); //$NON-NLS-1$
        }
        if (bIsArchiveBackup) {
            sql.append("archive_backup = ").append(_getBitString(_isArchiveBackup)).append(", "); //$NON-NLS-1$
        }
        if (bBackupPath) {
            sql.append("backup_path = ").append(_backupPath != null && !_backupPath.isEmpty() //$NON-NLS-1$
                                                    ? _database.quoteString(_backupPath)
                                                    : SQL_NULL).append(", "); //$NON-NLS-1$
        }
        if (bIsTapeBackupPrompt) {
            sql.append("tape_backup_prompt = ").append(_getBitString(_isTapeBackupPrompt)).append(", "); //$NON-NLS-1$
        }
        if (bTapeBackupComment) {
            sql.append("tape_backup_comment = ").append(_tapeBackupComment != null && !_tapeBackupComment.isEmpty() //$NON-NLS-1$
                                                            ? _database.quoteString(_tapeBackupComment)
                                                            : SQL_NULL).append(", "); //$NON-NLS-1$
        }
        if (bSaveReportCount) {
            sql.append("save_report_count = ").append(String.valueOf(_saveReportCount)).append(", "); //$NON-NLS-1$
        }
        if (bIsReportToConsole) {
            sql.append("report_to_console = ").append(_getBitString(_isReportToConsole)).append(", "); //$NON-NLS-1$
        }
        if (bIsEmailSuccess) {
            sql.append("email_success = ").append(_getBitString(_isEmailSuccess)).append(", "); //$NON-NLS-1$
        }
        if (bIsEmailFailure) {
            sql.append("email_failure = ").append(_getBitString(_isEmailFailure)).append(", "); //$NON-NLS-1$
        }
        if (bEmailRecipients) {
            sql.append("email_recipients = ").append(_emailRecipients != null && !_emailRecipients.isEmpty() //$NON-NLS-1$
                                                         ? _database.quoteString(_emailRecipients)
                                                         : SQL_NULL).append(", "); //$NON-NLS-1$
        }
        if (bEmailSmtpServerName) {
            sql.append("email_smtp_server_name = ").append(_emailSmtpServerName != null && !_emailSmtpServerName.isEmpty() //$NON-NLS-1$
                                                               ? _database.quoteString(_emailSmtpServerName)
                                                               : SQL_NULL).append(", "); //$NON-NLS-1$
        }
        if (bEmailSmtpPort) {
            sql.append("email_smtp_port = ").append(String.valueOf(_emailSmtpPort)).append(", "); //$NON-NLS-1$
        }
        if (bEmailSmtpSenderName) {
            sql.append("email_smtp_sender_name = ").append(_emailSmtpSenderName != null && !_emailSmtpSenderName.isEmpty() //$NON-NLS-1$
                                                               ? _database.quoteString(_emailSmtpSenderName)
                                                               : SQL_NULL).append(", "); //$NON-NLS-1$
        }
        if (bEmailSmtpSenderAddress) {
            sql.append("email_smtp_sender_address = ").append(_emailSmtpSenderAddress != null && !_emailSmtpSenderAddress.isEmpty() //$NON-NLS-1$
                                                                  ? _database.quoteString(_emailSmtpSenderAddress)
                                                                  : SQL_NULL).append(", "); //$NON-NLS-1$
        }
        if (bEmailSmtpAuthUserName) {
            sql.append("email_smtp_auth_user_name = ").append(_emailSmtpAuthUserName != null && !_emailSmtpAuthUserName.isEmpty() //$NON-NLS-1$
                                                                  ? _database.quoteString(_emailSmtpAuthUserName)
                                                                  : SQL_NULL).append(", "); //$NON-NLS-1$
        }
        if (bEmailSmtpAuthPassword) {
            sql.append("email_smtp_auth_password = "); //$NON-NLS-1$
            if (_emailSmtpAuthPassword != null && !_emailSmtpAuthPassword.isEmpty()) {
                sql.append('\'');
                // Same offset pairing as in the insert statement: the start is taken after the
                // opening quote and the end before the closing quote.
                ranges.add(Integer.valueOf(sql.length()));
                sql.append(_database.prepareString(_emailSmtpAuthPassword));
                ranges.add(Integer.valueOf(sql.length()));
                sql.append('\'');
            } else {
                sql.append(SQL_NULL);
            }
            sql.append(", "); //$NON-NLS-1$
        }
        if (bEmailSmtpTrustedCertInFile) {
            sql.append("email_smtp_trusted_certificates = ").append(_emailSmtpTrustedCertInFile != null && !_emailSmtpTrustedCertInFile.isEmpty() //$NON-NLS-1$
                                                                 ? _database.quoteString(_emailSmtpTrustedCertInFile)
                                                                 : SQL_NULL).append(", "); //$NON-NLS-1$
        }
        if (bEmailSmtpTrustedCertInDatabase) {
            sql.append("email_smtp_trusted_cert_in_db = ").append(_emailSmtpTrustedCertInDatabase != null && !_emailSmtpTrustedCertInDatabase.isEmpty() //$NON-NLS-1$
                                                             ? _database.quoteString(_emailSmtpTrustedCertInDatabase)
                                                             : SQL_NULL).append(", "); //$NON-NLS-1$
        }
        if (bEmailSmtpCertificateCompany) {
            sql.append("email_smtp_certificate_company = ").append(_emailSmtpCertificateCompany != null && !_emailSmtpCertificateCompany.isEmpty() //$NON-NLS-1$
                                                                 ? _database.quoteString(_emailSmtpCertificateCompany)
                                                                 : SQL_NULL).append(", "); //$NON-NLS-1$
        }
        if (bEmailSmtpCertificateUnit) {
            sql.append("email_smtp_certificate_unit = ").append(_emailSmtpCertificateUnit != null && !_emailSmtpCertificateUnit.isEmpty() //$NON-NLS-1$
                                                               ? _database.quoteString(_emailSmtpCertificateUnit)
                                                               : SQL_NULL).append(", "); //$NON-NLS-1$
        }
        if (bEmailSmtpCertificateName) {
            sql.append("email_smtp_certificate_name = ").append(_emailSmtpCertificateName != null && !_emailSmtpCertificateName.isEmpty() //$NON-NLS-1$
                                                              ? _database.quoteString(_emailSmtpCertificateName)
                                                              : SQL_NULL).append(", "); //$NON-NLS-1$
        }
        if (bEmailUserId) {
            sql.append("email_user_id = ").append(_emailUserId != null && !_emailUserId.isEmpty() //$NON-NLS-1$
                                                      ? _database.quoteString(_emailUserId)
                                                      : SQL_NULL).append(", "); //$NON-NLS-1$
        }
        if (bEmailUserPassword) {
            sql.append("email_user_password = "); //$NON-NLS-1$
            if (_emailUserPassword != null && !_emailUserPassword.isEmpty()) {
                sql.append('\'');
                ranges.add(Integer.valueOf(sql.length()));
                sql.append(_database.prepareString(_emailUserPassword));
                ranges.add(Integer.valueOf(sql.length()));
                sql.append('\'');
            } else {
                sql.append(SQL_NULL);
            }
            sql.append(", "); //$NON-NLS-1$
        }
        if (bCustomPrevalidationSQL) {
            sql.append("custom_prevalidation_sql = ").append(_customPrevalidationSQL != null && !_customPrevalidationSQL.isEmpty() //$NON-NLS-1$
                                                          ? _database.quoteString(_customPrevalidationSQL)
                                                          : SQL_NULL).append(", "); //$NON-NLS-1$
        }
        if (bCustomPostbackupSQL) {
            sql.append("custom_postbackup_sql = ").append(_customPostbackupSQL != null && !_customPostbackupSQL.isEmpty() //$NON-NLS-1$
                                                        ? _database.quoteString(_customPostbackupSQL)
                                                        : SQL_NULL).append(", "); //$NON-NLS-1$
        }

        // Remove the trailing separator.
        sql.setLength(sql.length() - 2);
        // The row is located by the cached name, which is the name still stored in the database.
        // That makes renaming through plan_name work.
        sql.append(" WHERE plan_name = ").append(_database.quoteString(_planNameCache)); //$NON-NLS-1$

        // Execute the SQL statement to modify the maintenance plan.
        try {
            _database.executeTransaction(new String[] { sql.toString() },
                                         ranges.size() > 0 ? new String[] { SQLAnyUtils.obfuscateRanges(sql, ranges.toArray(new Integer[ranges.size()])) } : null);
        } catch (SAException exception) {
            // Make the exception message more specific.
            exception.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("MAINTPLAN_ERRM_MODIFY_FAILED"), //$NON-NLS-1$
                                                             new Object[] { getDisplayName() }));
            throw exception;
        }

        // Reload the revert cache.
        _planNameCache = _planName;
        _eventNameCache = _eventName;
        _isDisableNewConnectionsCache = _isDisableNewConnections;
        _isDisconnectAllUsersCache = _isDisconnectAllUsers;
        _doValidateCache = _doValidate;
        _isValidateDatabaseCheckCache = _isValidateDatabaseCheck;
        _isValidateChecksumCheckCache = _isValidateChecksumCheck;
        _isValidateExpressCheckCache = _isValidateExpressCheck;
        _isValidateNormalCheckCache = _isValidateNormalCheck;
        _isValidateNormalCheckDataLockCache = _isValidateNormalCheckDataLock;
        _isValidateNormalCheckSnapshotCache = _isValidateNormalCheckSnapshot;
        _doBackupCache = _doBackup;
        _isDiskBackupCache = _isDiskBackup;
        _isFullBackupCache = _isFullBackup;
        _isArchiveBackupCache = _isArchiveBackup;
        _backupPathCache = _backupPath;
        _isTapeBackupPromptCache = _isTapeBackupPrompt;
        _tapeBackupCommentCache = _tapeBackupComment;
        _saveReportCountCache = _saveReportCount;
        _isReportToConsoleCache = _isReportToConsole;
        _isEmailSuccessCache = _isEmailSuccess;
        _isEmailFailureCache = _isEmailFailure;
        _emailRecipientsCache = _emailRecipients;
        _emailSmtpServerNameCache = _emailSmtpServerName;
        _emailSmtpPortCache = _emailSmtpPort;
        _emailSmtpSenderNameCache = _emailSmtpSenderName;
        _emailSmtpSenderAddressCache = _emailSmtpSenderAddress;
        _emailSmtpAuthUserNameCache = _emailSmtpAuthUserName;
        _emailSmtpAuthPasswordCache = _emailSmtpAuthPassword;
        _emailSmtpTrustedCertInFileCache = _emailSmtpTrustedCertInFile;
        _emailSmtpTrustedCertInDatabaseCache = _emailSmtpTrustedCertInDatabase;
        _emailSmtpCertificateCompanyCache = _emailSmtpCertificateCompany;
        _emailSmtpCertificateUnitCache = _emailSmtpCertificateUnit;
        _emailSmtpCertificateNameCache = _emailSmtpCertificateName;
        _emailUserIdCache = _emailUserId;
        _emailUserPasswordCache = _emailUserPassword;
        _customPrevalidationSQLCache = _customPrevalidationSQL;
        _customPostbackupSQLCache = _customPostbackupSQL;

        return true;

    }

    /**
     * Deletes the maintenance plan from the database.
     *
     * @throws SAException If something goes wrong.
     */
    protected void _executeDeleteMaintPlan() throws SAException {
        // Get the SQL statement to delete the maintenance plan.
        String sql = MessageText.format(SQL_DELETE_MAINTPLAN, new Object[] { _database.prepareString(_planName) });

        try {
            _database.executeTransaction(sql);
        } catch (SAException exception) {
            // Make the exception message more specific.
            exception.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("MAINTPLAN_ERRM_DELETE_FAILED"), //$NON-NLS-1$
                                                             new Object[] { getDisplayName() }));
            throw exception;
        }
    }

    /**
     * Generates the SQL source required to run the maintenance plan.
     *
     * @param  passwordRanges Receives the generated source with its SMTP or
     *                        MAPI password(s) obfuscated, or null if the
     *                        maintenance plan uses no passwords.  This
     *                        argument may be null.
     * @return The generated maintenance plan source.
     */
    protected String _generatePlanSource(OutputParm<String> passwordRanges) {
        // Initialize the local variables.
        StringBuilder sql = new StringBuilder(2048);
        List<Integer> ranges = new ArrayList<Integer>();
        String procExecute;
        String procExecuteReturnCodeName;
        String procStart;
        String procStop;
        // Page totals and per-table progress are only generated when Express or Normal object
        // checks are on. Page-level checks alone do not use the counters.
        boolean tableValidationPerformed = _isValidateExpressCheck || _isValidateNormalCheck;

        // Build the backup script.
        sql.append("BEGIN \n") //$NON-NLS-1$

           // Comment on origin of SQL.
           .append("    // ") //$NON-NLS-1$
           .append(MessageText.format(SAUtils.getLocalizedString("MAINTPLAN_COMMENT_GENERATED"), new Object[] { _planName })) //$NON-NLS-1$
           .append('\n')
           .append("    // ") //$NON-NLS-1$
           .append(SAUtils.getLocalizedString("MAINTPLAN_COMMENT_DO_NOT_MODIFY")) //$NON-NLS-1$
           .append('\n')

           // Declare variables.
           .append("    DECLARE @SUCCESS            BIT;\n") //$NON-NLS-1$
           .append("    DECLARE @START_TIME         TIMESTAMP;\n") //$NON-NLS-1$
           .append("    DECLARE @PLAN_ID            UNSIGNED INT;\n") //$NON-NLS-1$
           .append("    DECLARE @REPORT             LONG VARCHAR;\n") //$NON-NLS-1$
           .append("    DECLARE @DUP_INSTANCE       BIT;\n") //$NON-NLS-1$
           .append("    DECLARE @MSG                LONG VARCHAR;\n") //$NON-NLS-1$
           .append("    DECLARE @ERROR_MSG          LONG VARCHAR;\n") //$NON-NLS-1$
           .append("    DECLARE @ERROR_STATE        LONG VARCHAR;\n") //$NON-NLS-1$
           .append("    DECLARE @ERROR_CODE         INT;\n"); //$NON-NLS-1$
        if (tableValidationPerformed) {
            sql.append("    DECLARE @TOTAL_PAGES        INT;\n") //$NON-NLS-1$
               .append("    DECLARE @PROCESSED_PAGES    INT;\n"); //$NON-NLS-1$
        }

        // Initialize variables.
        sql.append('\n')
           .append("    SET @SUCCESS = 1;\n") //$NON-NLS-1$
           .append("    SET @START_TIME = CURRENT_TIMESTAMP;\n") //$NON-NLS-1$
           .append("    SET @PLAN_ID = (SELECT plan_id FROM dbo.maint_plan WHERE plan_name = '") //$NON-NLS-1$
           .append(_database.prepareString(_planName)).append("');\n") //$NON-NLS-1$
           .append("    SET @REPORT = NULL;\n") //$NON-NLS-1$
           .append("    SET @DUP_INSTANCE = 0;\n") //$NON-NLS-1$
           .append('\n')

           // Begin the report.
           .append("    // ") //$NON-NLS-1$
           .append(SAUtils.getLocalizedString("MAINTPLAN_COMMENT_REPORT_BEGIN"))
           .append('\n')
           .append("    SET @MSG = '") //$NON-NLS-1$
           .append(MessageText.format(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_BEGIN")),
                                      new Object[] { _database.prepareString(_planName), "' || DB_PROPERTY( 'Name' ) || '", "' || PROPERTY( 'Name' ) || '", "' || CURRENT DATE || '", "' || CURRENT TIME || '" })) //$NON-NLS-1$
           .append("';\n") //$NON-NLS-1$
           .append("    SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
        if (_isReportToConsole) {
            sql.append("    MESSAGE @MSG;\n"); //$NON-NLS-1$
        }
        sql.append('\n')

           // Check for duplicate instances.
           .append("    // ") //$NON-NLS-1$
           .append(SAUtils.getLocalizedString("MAINTPLAN_COMMENT_CHECK_FOR_ACTIVE_EVENT_INSTANCES"))
           .append('\n')
           .append("    IF EVENT_PARAMETER( 'NumActive' ) > 1 THEN\n") //$NON-NLS-1$
           .append("        SET @DUP_INSTANCE = 1;\n") //$NON-NLS-1$
           .append("        SET @MSG = '") //$NON-NLS-1$
           .append(MessageText.format(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_ALREADY_RUNNING")),
                                      new Object[] { _database.prepareString(_planName), "' || DB_PROPERTY( 'Name' ) || '", "' || PROPERTY( 'Name' ) || '" })) //$NON-NLS-1$
           .append("';\n") //$NON-NLS-1$
           .append("        SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
        if (_isReportToConsole) {
            sql.append("        MESSAGE @MSG;\n"); //$NON-NLS-1$
        }
        sql.append("    ELSE\n") //$NON-NLS-1$
           .append("        BEGIN\n") //$NON-NLS-1$
           .append('\n')

           // Initialize the plan status.
           .append("            // ") //$NON-NLS-1$
           .append(SAUtils.getLocalizedString("MAINTPLAN_COMMENT_INITIALIZE_PLAN_STATUS"))
           .append('\n')
           .append("            INSERT INTO dbo.maint_plan_status")
           .append("( plan_id, connection_id, \"status\", percent_complete )")
           .append(" ON EXISTING UPDATE")
           .append(" VALUES( @PLAN_ID, CONNECTION_PROPERTY( 'Number' ), '")
           .append(Status.INITIALIZING._status)
           .append("', NULL );\n"); //$NON-NLS-1$

        // Disable new connections.
        if (_isDisableNewConnections) {
            sql.append('\n')
               .append("            // ") //$NON-NLS-1$
               .append(SAUtils.getLocalizedString("MAINTPLAN_COMMENT_DISABLE_NEW_CONNECTIONS"))
               .append('\n')
               .append("            SET @MSG = '") //$NON-NLS-1$
               .append(MessageText.format(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_DISABLE_NEW_CONNECTIONS_START")),
                                          new Object[] { "' || CURRENT DATE || '", "' || CURRENT TIME || '" }))
               .append("';\n") //$NON-NLS-1$
               .append("            SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
            if (_isReportToConsole) {
                sql.append("            MESSAGE @MSG;\n"); //$NON-NLS-1$
            }
            sql.append("            CALL dbo.sa_server_option( 'ConnsDisabledForDB', 'Yes' );\n") //$NON-NLS-1$
               .append("            SET @MSG = '") //$NON-NLS-1$
               .append(MessageText.format(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_DISABLE_NEW_CONNECTIONS_FINISH")),
                                          new Object[] { "' || CURRENT DATE || '", "' || CURRENT TIME || '" }))
               .append("';\n") //$NON-NLS-1$
               .append("            SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
            if (_isReportToConsole) {
                sql.append("            MESSAGE @MSG;\n"); //$NON-NLS-1$
            }
        }

        // Disconnect all users.
        if (_isDisconnectAllUsers) {
            sql.append('\n')
               .append("            // ") //$NON-NLS-1$
               .append(SAUtils.getLocalizedString("MAINTPLAN_COMMENT_DISCONNECT_ALL_USERS"))
               .append('\n')
               .append("            SET @MSG = '") //$NON-NLS-1$
               .append(MessageText.format(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_DISCONNECT_ALL_USERS_START")),
                                          new Object[] { "' || CURRENT DATE || '", "' || CURRENT TIME || '" }))
               .append("';\n") //$NON-NLS-1$
               .append("            SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
            if (_isReportToConsole) {
                sql.append("            MESSAGE @MSG;\n"); //$NON-NLS-1$
            }
            sql.append("            BEGIN\n") //$NON-NLS-1$
               .append("                DECLARE @MY_CONNECTION_ID   INT;\n") //$NON-NLS-1$
               .append("                DECLARE @DBID               INT;\n") //$NON-NLS-1$
               .append("                DECLARE @CID                INT;\n") //$NON-NLS-1$
               .append('\n')
               .append("                SET @MY_CONNECTION_ID = CONNECTION_PROPERTY( 'Number' );\n") //$NON-NLS-1$
               .append("                SET @DBID = DB_ID();\n") //$NON-NLS-1$
               .append("                SET @CID = NULL;\n") //$NON-NLS-1$
               .append("                CONNECTION_LOOP_LABEL:\n") //$NON-NLS-1$
               .append("                LOOP\n") //$NON-NLS-1$
               .append("                    SET @CID = NEXT_CONNECTION( @CID, @DBID );\n") //$NON-NLS-1$
               .append("                    IF @CID IS NULL THEN\n") //$NON-NLS-1$
               .append("                        LEAVE CONNECTION_LOOP_LABEL;\n") //$NON-NLS-1$
               .append("                    END IF;\n") //$NON-NLS-1$
               .append("                    IF @CID <> @MY_CONNECTION_ID THEN\n") //$NON-NLS-1$
               .append("                        EXECUTE IMMEDIATE 'DROP CONNECTION ' || @CID;\n") //$NON-NLS-1$
               .append("                    END IF;\n") //$NON-NLS-1$
               .append("                END LOOP CONNECTION_LOOP_LABEL;\n") //$NON-NLS-1$
               .append("            END;\n") //$NON-NLS-1$
               .append("            SET @MSG = '") //$NON-NLS-1$
               .append(MessageText.format(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_DISCONNECT_ALL_USERS_FINISH")),
                                          new Object[] { "' || CURRENT DATE || '", "' || CURRENT TIME || '" }))
               .append("';\n") //$NON-NLS-1$
               .append("            SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
            if (_isReportToConsole) {
                sql.append("            MESSAGE @MSG;\n"); //$NON-NLS-1$
            }
        }

        // Execute the custom pre-validation SQL.
        if (_customPrevalidationSQL != null && !_customPrevalidationSQL.isEmpty()) {
            sql.append('\n')
               .append("            // ") //$NON-NLS-1$
               .append(SAUtils.getLocalizedString("MAINTPLAN_COMMENT_CUSTOM_PREVALIDATION_SQL"))
               .append('\n')
               .append("            UPDATE dbo.maint_plan_status SET \"status\" = '") //$NON-NLS-1$
               .append(Status.PREVALIDATION._status)
               .append("' WHERE plan_id = @PLAN_ID;\n") //$NON-NLS-1$
               .append("            SET @MSG = '") //$NON-NLS-1$
               .append(MessageText.format(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_CUSTOM_PREVALIDATION_SQL_START")),
                                          new Object[] { "' || CURRENT DATE || '", "' || CURRENT TIME || '" }))
               .append("';\n") //$NON-NLS-1$
               .append("            SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
            if (_isReportToConsole) {
                sql.append("            MESSAGE @MSG;\n"); //$NON-NLS-1$
            }
            sql.append(_formatCustomSQL(_customPrevalidationSQL))
               .append("            SET @MSG = '") //$NON-NLS-1$
               .append(MessageText.format(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_CUSTOM_PREVALIDATION_SQL_END")),
                                          new Object[] { "' || CURRENT DATE || '", "' || CURRENT TIME || '" }))
               .append("';\n") //$NON-NLS-1$
               .append("            SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
            if (_isReportToConsole) {
                sql.append("            MESSAGE @MSG;\n"); //$NON-NLS-1$
            }
        }

        // Validate the database.
        if (_doValidate) {
            sql.append('\n')
               .append("            // ") //$NON-NLS-1$
               .append(SAUtils.getLocalizedString("MAINTPLAN_COMMENT_VALIDATE"))
               .append('\n')
               .append("            SET @MSG = '") //$NON-NLS-1$
               .append(MessageText.format(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_VALIDATE_START")),
                                          new Object[] { "' || CURRENT DATE || '", "' || CURRENT TIME || '" }))
               .append("';\n") //$NON-NLS-1$
               .append("            SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
            if (_isReportToConsole) {
                sql.append("            MESSAGE @MSG;\n"); //$NON-NLS-1$
            }
            // The database check wins if both page options are set, so the checksum check only
            // runs when the database check is off.
            if (_isValidateDatabaseCheck || _isValidateChecksumCheck) {
                sql.append("            UPDATE dbo.maint_plan_status SET \"status\" = '") //$NON-NLS-1$
                   .append(Status.PAGE_VALIDATION._status)
                   .append("' WHERE plan_id = @PLAN_ID;\n"); //$NON-NLS-1$
                if (_isValidateDatabaseCheck) {
                    sql.append("            SET @MSG = '") //$NON-NLS-1$
                       .append(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_VALIDATING_DATABASE_PAGES")))
                       .append("';\n") //$NON-NLS-1$
                       .append("            SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
                    if (_isReportToConsole) {
                        sql.append("            MESSAGE @MSG;\n"); //$NON-NLS-1$
                    }
                    sql.append("            VALIDATE DATABASE;\n"); //$NON-NLS-1$
                } else {
                    sql.append("            SET @MSG = '") //$NON-NLS-1$
                       .append(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_VALIDATING_DATABASE_PAGE_CHECKSUMS")))
                       .append("';\n") //$NON-NLS-1$
                       .append("            SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
                    if (_isReportToConsole) {
                        sql.append("            MESSAGE @MSG;\n"); //$NON-NLS-1$
                    }
                    sql.append("            VALIDATE CHECKSUM;\n"); //$NON-NLS-1$
                }
            }
            if (tableValidationPerformed) {
                sql.append("            UPDATE dbo.maint_plan_status SET \"status\" = '") //$NON-NLS-1$
                   .append(Status.OBJECT_VALIDATION._status)
                   .append("', percent_complete = 0 WHERE plan_id = @PLAN_ID;\n") //$NON-NLS-1$
                   .append("            SET @PROCESSED_PAGES = 0;\n") //$NON-NLS-1$
                   .append("            SELECT SUM( T.table_page_count + T.ext_page_count ) INTO @TOTAL_PAGES\n") //$NON-NLS-1$
                   .append("            FROM SYS.SYSTAB T\n") //$NON-NLS-1$
                   .append("            JOIN SYS.SYSUSER U ON U.user_id = T.creator\n") //$NON-NLS-1$
                   .append("            JOIN SYS.SYSOBJECT J ON J.object_id = T.object_id\n") //$NON-NLS-1$
                   .append("            LEFT OUTER JOIN SYS.SYSVIEW V ON V.view_object_id = T.object_id\n") //$NON-NLS-1$
                   .append("            WHERE ( T.table_type = 1 AND T.server_type = 1 )\n") //$NON-NLS-1$
                   .append("            OR ( T.table_type = 2 AND J.\"status\" = 1 AND V.mv_last_refreshed_at IS NOT NULL );\n") //$NON-NLS-1$
                   .append("            FOR OWNER_TABLE_FOR AS OWNER_TABLE_CURSOR CURSOR FOR\n") //$NON-NLS-1$
                   .append("                SELECT '\"' + U.user_name + '\".\"' + T.table_name + '\"' AS OWNER_TABLE, T.table_page_count + T.ext_page_count AS PAGE_COUNT\n") //$NON-NLS-1$
                   .append("                FROM SYS.SYSTAB T\n") //$NON-NLS-1$
                   .append("                JOIN SYS.SYSUSER U ON U.user_id = T.creator\n") //$NON-NLS-1$
                   .append("                WHERE T.table_type = 1 AND T.server_type = 1\n") //$NON-NLS-1$
                   .append("                ORDER BY U.user_name, T.table_name\n") //$NON-NLS-1$
                   .append("            DO\n") //$NON-NLS-1$
                   .append("                SET @MSG = '") //$NON-NLS-1$
                   .append(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_VALIDATING_TABLE")))
                   .append(" ' || OWNER_TABLE;\n") //$NON-NLS-1$
                   .append("                SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
                if (_isReportToConsole) {
                    sql.append("                MESSAGE @MSG;\n"); //$NON-NLS-1$
                }
                sql.append("                EXECUTE IMMEDIATE 'VALIDATE TABLE ' || OWNER_TABLE"); //$NON-NLS-1$
                // Express takes precedence over the Normal Check options, and data lock takes
                // precedence over snapshot. A plain Normal Check with neither option gets no WITH
                // clause.
                if (_isValidateExpressCheck) {
                    sql.append(" || ' WITH EXPRESS CHECK'"); //$NON-NLS-1$
                } else if (_isValidateNormalCheckDataLock) {
                    sql.append(" || ' WITH DATA LOCK'"); //$NON-NLS-1$
                } else if (_isValidateNormalCheckSnapshot) {
                    sql.append(" || ' WITH SNAPSHOT'"); //$NON-NLS-1$
                }
                sql.append(";\n") //$NON-NLS-1$
                   .append("                SET @PROCESSED_PAGES = @PROCESSED_PAGES + PAGE_COUNT;\n") //$NON-NLS-1$
                   .append("                UPDATE dbo.maint_plan_status\n") //$NON-NLS-1$
                   .append("                SET percent_complete = CAST( CAST( @PROCESSED_PAGES AS DOUBLE ) / CAST( @TOTAL_PAGES AS DOUBLE ) * 100 AS INT )\n") //$NON-NLS-1$
                   .append("                WHERE plan_id = @PLAN_ID;\n") //$NON-NLS-1$
                   .append("            END FOR;\n") //$NON-NLS-1$
                   .append("            FOR OWNER_VIEW_FOR AS OWNER_VIEW_CURSOR CURSOR FOR\n") //$NON-NLS-1$
                   .append("                SELECT '\"' + U.user_name + '\".\"' + T.table_name + '\"' AS OWNER_VIEW, T.table_page_count + T.ext_page_count AS PAGE_COUNT\n") //$NON-NLS-1$
                   .append("                FROM SYS.SYSTAB T\n") //$NON-NLS-1$
                   .append("                JOIN SYS.SYSUSER U ON U.user_id = T.creator\n") //$NON-NLS-1$
                   .append("                JOIN SYS.SYSOBJECT J ON J.object_id = T.object_id\n") //$NON-NLS-1$
                   .append("                LEFT OUTER JOIN SYS.SYSVIEW V ON V.view_object_id = T.object_id\n") //$NON-NLS-1$
                   .append("                WHERE T.table_type = 2 AND J.\"status\" = 1 AND V.mv_last_refreshed_at IS NOT NULL\n") //$NON-NLS-1$
                   .append("                ORDER BY U.user_name, T.table_name\n") //$NON-NLS-1$
                   .append("            DO\n") //$NON-NLS-1$
                   .append("                SET @MSG = '") //$NON-NLS-1$
                   .append(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_VALIDATING_MATERIALIZED_VIEW")))
                   .append(" ' || OWNER_VIEW;\n") //$NON-NLS-1$
                   .append("                SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
                if (_isReportToConsole) {
                    sql.append("                MESSAGE @MSG;\n"); //$NON-NLS-1$
                }
                sql.append("                EXECUTE IMMEDIATE 'VALIDATE MATERIALIZED VIEW ' || OWNER_VIEW"); //$NON-NLS-1$
                if (_isValidateExpressCheck) {
                    sql.append(" || ' WITH EXPRESS CHECK'"); //$NON-NLS-1$
                } else if (_isValidateNormalCheckDataLock) {
                    sql.append(" || ' WITH DATA LOCK'"); //$NON-NLS-1$
                } else if (_isValidateNormalCheckSnapshot) {
                    sql.append(" || ' WITH SNAPSHOT'"); //$NON-NLS-1$
                }
                sql.append(";\n") //$NON-NLS-1$
                   .append("                SET @PROCESSED_PAGES = @PROCESSED_PAGES + PAGE_COUNT;\n") //$NON-NLS-1$
                   .append("                UPDATE dbo.maint_plan_status\n") //$NON-NLS-1$
                   .append("                SET percent_complete = CAST( CAST( @PROCESSED_PAGES AS DOUBLE ) / CAST( @TOTAL_PAGES AS DOUBLE ) * 100 AS INT )\n") //$NON-NLS-1$
                   .append("                WHERE plan_id = @PLAN_ID;\n") //$NON-NLS-1$
                   .append("            END FOR;\n") //$NON-NLS-1$
                   .append("            UPDATE dbo.maint_plan_status SET percent_complete = NULL WHERE plan_id = @PLAN_ID;\n"); //$NON-NLS-1$
            }
            sql.append("            SET @MSG = '") //$NON-NLS-1$
               .append(MessageText.format(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_VALIDATE_FINISH")),
                                          new Object[] { "' || CURRENT DATE || '", "' || CURRENT TIME || '" }))
               .append("';\n") //$NON-NLS-1$
               .append("            SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
            if (_isReportToConsole) {
                sql.append("            MESSAGE @MSG;\n"); //$NON-NLS-1$
            }
        }

        // Back up the database.
        if (_doBackup && _backupPath != null && !_backupPath.isEmpty()) {
            sql.append('\n')
               .append("            // ") //$NON-NLS-1$
               .append(SAUtils.getLocalizedString("MAINTPLAN_COMMENT_BACKUP"))
               .append('\n')
               .append("            UPDATE dbo.maint_plan_status SET \"status\" = '") //$NON-NLS-1$
               .append(Status.BACKUP._status)
               .append("' WHERE plan_id = @PLAN_ID;\n") //$NON-NLS-1$
               .append("            SET @MSG = '") //$NON-NLS-1$
               .append(MessageText.format(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_BACKUP_START")),
                                          new Object[] { "' || CURRENT DATE || '", "' || CURRENT TIME || '" }))
               .append("';\n") //$NON-NLS-1$
               .append("            SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
            if (_isReportToConsole) {
                sql.append("            MESSAGE @MSG;\n"); //$NON-NLS-1$
            }
            if (_isDiskBackup) {
                if (_isFullBackup) {
                    if (_isArchiveBackup) {
                        sql.append("            SET @MSG = '") //$NON-NLS-1$
                           .append(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_BACKING_UP_TO_ARCHIVE")))
                           .append(" ''") //$NON-NLS-1$
                           .append(_database.prepareString(_backupPath))
                           .append("''';\n") //$NON-NLS-1$
                           .append("            SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
                        if (_isReportToConsole) {
                            sql.append("            MESSAGE @MSG;\n"); //$NON-NLS-1$
                        }
                        sql.append("            BACKUP DATABASE TO '") //$NON-NLS-1$
                           .append(_database.prepareString(_backupPath))
                           .append("'\n") //$NON-NLS-1$
                           .append("            WAIT BEFORE START;\n"); //$NON-NLS-1$
                    } else {
                        sql.append("            SET @MSG = '") //$NON-NLS-1$
                           .append(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_BACKING_UP_TO_IMAGE")))
                           .append(" ''") //$NON-NLS-1$
                           .append(_database.prepareString(_backupPath))
                           .append("''';\n") //$NON-NLS-1$
                           .append("            SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
                        if (_isReportToConsole) {
                            sql.append("            MESSAGE @MSG;\n"); //$NON-NLS-1$
                        }
                        sql.append("            BACKUP DATABASE DIRECTORY '") //$NON-NLS-1$
                           .append(_database.prepareString(_backupPath))
                           .append("'\n") //$NON-NLS-1$
                           .append("            WAIT BEFORE START;\n"); //$NON-NLS-1$
                    }
                } else {
                    sql.append("            SET @MSG = '") //$NON-NLS-1$
                       .append(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_BACKING_UP_TRANSACTION_LOG_TO_IMAGE")))
                       .append(" ''") //$NON-NLS-1$
                       .append(_database.prepareString(_backupPath))
                       .append("''';\n") //$NON-NLS-1$
                       .append("            SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
                    if (_isReportToConsole) {
                        sql.append("            MESSAGE @MSG;\n"); //$NON-NLS-1$
                    }
                    sql.append("            BACKUP DATABASE DIRECTORY '") //$NON-NLS-1$
                       .append(_database.prepareString(_backupPath))
                       .append("'\n") //$NON-NLS-1$
                       .append("            WAIT BEFORE START TRANSACTION LOG ONLY;\n"); //$NON-NLS-1$
                }
            } else {
                sql.append("            SET @MSG = '") //$NON-NLS-1$
                   .append(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_BACKING_UP_TO_TAPE")))
                   .append(" ''") //$NON-NLS-1$
                   .append(_database.prepareString(_backupPath))
                   .append("''';\n") //$NON-NLS-1$
                   .append("            SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
                if (_isReportToConsole) {
                    sql.append("            MESSAGE @MSG;\n"); //$NON-NLS-1$
                }
                sql.append("            BACKUP DATABASE TO '") //$NON-NLS-1$
                   .append(_database.prepareString(_backupPath))
                   .append("'\n") //$NON-NLS-1$
                   .append("            WAIT BEFORE START ATTENDED ") //$NON-NLS-1$
                   .append(_isTapeBackupPrompt ? "ON" : "OFF") //$NON-NLS-1$ //$NON-NLS-2$
                   .append('\n')
                   .append("            WITH COMMENT '") //$NON-NLS-1$
                   .append(_database.prepareString(_tapeBackupComment))
                   .append("';\n"); //$NON-NLS-1$
            }
            sql.append("            SET @MSG = '") //$NON-NLS-1$
               .append(MessageText.format(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_BACKUP_FINISH")),
                                          new Object[] { "' || CURRENT DATE || '", "' || CURRENT TIME || '" }))
               .append("';\n") //$NON-NLS-1$
               .append("            SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
            if (_isReportToConsole) {
                sql.append("            MESSAGE @MSG;\n"); //$NON-NLS-1$
            }
        }

        // Execute the custom post-backup SQL.
        if (_customPostbackupSQL != null && !_customPostbackupSQL.isEmpty()) {
            sql.append('\n')
               .append("            // ") //$NON-NLS-1$
               .append(SAUtils.getLocalizedString("MAINTPLAN_COMMENT_CUSTOM_POSTBACKUP_SQL"))
               .append('\n')
               .append("            UPDATE dbo.maint_plan_status SET \"status\" = '") //$NON-NLS-1$
               .append(Status.POSTBACKUP._status)
               .append("' WHERE plan_id = @PLAN_ID;\n") //$NON-NLS-1$
               .append("            SET @MSG = '") //$NON-NLS-1$
               .append(MessageText.format(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_CUSTOM_POSTBACKUP_SQL_START")),
                                          new Object[] { "' || CURRENT DATE || '", "' || CURRENT TIME || '" }))
               .append("';\n") //$NON-NLS-1$
               .append("            SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
            if (_isReportToConsole) {
                sql.append("            MESSAGE @MSG;\n"); //$NON-NLS-1$
            }
            sql.append(_formatCustomSQL(_customPostbackupSQL))
               .append("            SET @MSG = '") //$NON-NLS-1$
               .append(MessageText.format(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_CUSTOM_POSTBACKUP_SQL_END")),
                                          new Object[] { "' || CURRENT DATE || '", "' || CURRENT TIME || '" }))
               .append("';\n") //$NON-NLS-1$
               .append("            SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
            if (_isReportToConsole) {
                sql.append("            MESSAGE @MSG;\n"); //$NON-NLS-1$
            }
        }

        // Handle errors.
        sql.append('\n')
           .append("            EXCEPTION WHEN OTHERS THEN\n") //$NON-NLS-1$
           .append("                SELECT ERRORMSG(), SQLSTATE, SQLCODE INTO @ERROR_MSG, @ERROR_STATE, @ERROR_CODE;\n") //$NON-NLS-1$
           .append("                SET @SUCCESS = 0;\n") //$NON-NLS-1$
           .append("                SET @MSG = '") //$NON-NLS-1$
           .append(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_ERROR"))).append("\\n'\n")
           .append("                    || @ERROR_MSG || '\\nSQLSTATE: ' || @ERROR_STATE")
           .append(" || '\\nSQLCODE:  ' || @ERROR_CODE;\n") //$NON-NLS-1$
           .append("                SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
        if (_isReportToConsole) {
            sql.append("                MESSAGE @MSG;\n"); //$NON-NLS-1$
        }
        sql.append("        END;\n") //$NON-NLS-1$
           .append('\n')

           // Update the status to terminating.
           .append("        // ") //$NON-NLS-1$
           .append(SAUtils.getLocalizedString("MAINTPLAN_COMMENT_UPDATE_PLAN_STATUS"))
           .append('\n')
           .append("        UPDATE dbo.maint_plan_status SET \"status\" = '")
           .append(Status.TERMINATING._status)
           .append("' WHERE plan_id = @PLAN_ID;\n"); //$NON-NLS-1$

        // Enable connections.
        if (_isDisableNewConnections) {
            sql.append('\n')
               .append("        // ") //$NON-NLS-1$
               .append(SAUtils.getLocalizedString("MAINTPLAN_COMMENT_ENABLE_NEW_CONNECTIONS"))
               .append('\n')
               .append("        SET @MSG = '") //$NON-NLS-1$
               .append(MessageText.format(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_ENABLE_NEW_CONNECTIONS_START")),
                                          new Object[] { "' || CURRENT DATE || '", "' || CURRENT TIME || '" }))
               .append("';\n") //$NON-NLS-1$
               .append("        SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
            if (_isReportToConsole) {
                sql.append("        MESSAGE @MSG;\n"); //$NON-NLS-1$
            }
            // New connections are re-enabled after the exception handler, so they come back on
            // even when a step failed.
            sql.append("        CALL dbo.sa_server_option( 'ConnsDisabledForDB', 'No' );\n") //$NON-NLS-1$
               .append("        SET @MSG = '") //$NON-NLS-1$
               .append(MessageText.format(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_ENABLE_NEW_CONNECTIONS_FINISH")),
                                          new Object[] { "' || CURRENT DATE || '", "' || CURRENT TIME || '" }))
               .append("';\n") //$NON-NLS-1$
               .append("        SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
            if (_isReportToConsole) {
                sql.append("        MESSAGE @MSG;\n"); //$NON-NLS-1$
            }
        }

        // End the maintenance plan.
        sql.append("    END IF;\n") //$NON-NLS-1$
           .append('\n')

           // Finish the report.
           .append("    // ") //$NON-NLS-1$
           .append(SAUtils.getLocalizedString("MAINTPLAN_COMMENT_REPORT_END"))
           .append('\n')
           .append("    SET @MSG = '") //$NON-NLS-1$
           .append(MessageText.format(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_REPORT_END")),
                                      new Object[] { _database.prepareString(_planName), "' || DB_PROPERTY( 'Name' ) || '", "' || PROPERTY( 'Name' ) || '", "' || CURRENT DATE || '", "' || CURRENT TIME || '" })) //$NON-NLS-1$
           .append("';\n")
           .append("    SET @REPORT = @REPORT || @MSG || '\\n';\n"); //$NON-NLS-1$
        if (_isReportToConsole) {
            sql.append("    MESSAGE @MSG;\n"); //$NON-NLS-1$
        }

        // Email the report.
        if (_isEmailSuccess || _isEmailFailure) {
            boolean isSmtpMail = _emailSmtpServerName != null && !_emailSmtpServerName.isEmpty();
            boolean isSuccessAndFailureEmail = _isEmailSuccess && _isEmailFailure;

            // Determine the procedure names.
            if (isSmtpMail) {
                procExecuteReturnCodeName = "@SMTP_RETURN_CODE"; //$NON-NLS-1$
                procStart = "dbo.xp_startsmtp"; //$NON-NLS-1$
                procStop = "dbo.xp_stopsmtp"; //$NON-NLS-1$
            } else {
                procExecuteReturnCodeName = "@MAIL_RETURN_CODE"; //$NON-NLS-1$
                procStart = "dbo.xp_startmail"; //$NON-NLS-1$
                procStop = "dbo.xp_stopmail"; //$NON-NLS-1$
            }
            procExecute = "dbo.xp_sendmail"; //$NON-NLS-1$

            // The email block is nested one level deeper when it only runs on success or failure.
            String indent = isSuccessAndFailureEmail ? "" : "    "; //$NON-NLS-1$ //$NON-NLS-2$
            sql.append('\n')
               .append("    // ") //$NON-NLS-1$
               .append(SAUtils.getLocalizedString("MAINTPLAN_COMMENT_EMAIL_REPORT"))
               .append('\n');
            if (!isSuccessAndFailureEmail) {
                if (_isEmailSuccess) {
                    sql.append("    IF @SUCCESS = 1 THEN\n"); //$NON-NLS-1$
                } else {
                    sql.append("    IF @SUCCESS = 0 THEN\n"); //$NON-NLS-1$
                }
            }
            sql.append(indent)
               .append("    email: BEGIN\n"); //$NON-NLS-1$

            // Declare variables.
            if (isSmtpMail) {
                sql.append(indent)
                   .append("        DECLARE @SMTP_SENDER                LONG VARCHAR;\n") //$NON-NLS-1$
                   .append(indent)
                   .append("        DECLARE @SMTP_SERVER                LONG VARCHAR;\n"); //$NON-NLS-1$
                // A port equal to DEFAULT_SMTP_PORT (25) is not passed, so the mail procedure
                // falls back to its own default.
                if (_emailSmtpPort != DEFAULT_SMTP_PORT) {
                    sql.append(indent)
                       .append("        DECLARE @SMTP_PORT                  INT;\n"); //$NON-NLS-1$
                }
                if (_emailSmtpSenderName != null && !_emailSmtpSenderName.isEmpty()) {
                    sql.append(indent)
                       .append("        DECLARE @SMTP_SENDER_NAME           LONG VARCHAR;\n"); //$NON-NLS-1$
                }
                if (_emailSmtpAuthUserName != null && !_emailSmtpAuthUserName.isEmpty()) {
                    sql.append(indent)
                       .append("        DECLARE @SMTP_AUTH_USERNAME         LONG VARCHAR;\n"); //$NON-NLS-1$
                }
                if (_emailSmtpAuthPassword != null && !_emailSmtpAuthPassword.isEmpty()) {
                    sql.append(indent)
                       .append("        DECLARE @SMTP_AUTH_PASSWORD         LONG VARCHAR;\n"); //$NON-NLS-1$
                }
                if ((_emailSmtpTrustedCertInFile != null && !_emailSmtpTrustedCertInFile.isEmpty()) ||
                    (_emailSmtpTrustedCertInDatabase != null && !_emailSmtpTrustedCertInDatabase.isEmpty())) {
                    sql.append(indent)
                       .append("        DECLARE @SMTP_TRUSTED_CERTIFICATES  LONG VARCHAR;\n"); //$NON-NLS-1$
                }
                if (_emailSmtpCertificateCompany != null && !_emailSmtpCertificateCompany.isEmpty()) {
                    sql.append(indent)
                       .append("        DECLARE @SMTP_CERTIFICATE_COMPANY   LONG VARCHAR;\n"); //$NON-NLS-1$
                }
                if (_emailSmtpCertificateUnit != null && !_emailSmtpCertificateUnit.isEmpty()) {
                    sql.append(indent)
                       .append("        DECLARE @SMTP_CERTIFICATE_UNIT      LONG VARCHAR;\n"); //$NON-NLS-1$
                }
                if (_emailSmtpCertificateName != null && !_emailSmtpCertificateName.isEmpty()) {
                    sql.append(indent)
                       .append("        DECLARE @SMTP_CERTIFICATE_NAME      LONG VARCHAR;\n"); //$NON-NLS-1$
                }
            } else {
                sql.append(indent)
                   .append("        DECLARE @MAIL_USER                  LONG VARCHAR;\n") //$NON-NLS-1$
                   .append(indent)
                   .append("        DECLARE @MAIL_PASSWORD              LONG VARCHAR;\n"); //$NON-NLS-1$
            }
            sql.append(indent)
               .append("        DECLARE @RECIPIENTS                 LONG VARCHAR;\n") //$NON-NLS-1$
               .append(indent)
               .append("        DECLARE @MAIL_SUBJECT               LONG VARCHAR;\n") //$NON-NLS-1$
               .append(indent)
               .append("        DECLARE ") //$NON-NLS-1$
               .append(procExecuteReturnCodeName)
               .append("           INT;\n\n"); //$NON-NLS-1$

            // Set variables.
            if (isSmtpMail) {
                sql.append(indent)
                   .append("        SET @SMTP_SENDER = '") //$NON-NLS-1$
                   .append(_database.prepareString(_emailSmtpSenderAddress))
                   .append("';\n") //$NON-NLS-1$
                   .append(indent)
                   .append("        SET @SMTP_SERVER = '") //$NON-NLS-1$
                   .append(_database.prepareString(_emailSmtpServerName))
                   .append("';\n"); //$NON-NLS-1$
                if (_emailSmtpPort != DEFAULT_SMTP_PORT) {
                    sql.append(indent)
                       .append("        SET @SMTP_PORT = ") //$NON-NLS-1$
                       .append(_emailSmtpPort)
                       .append(";\n"); //$NON-NLS-1$
                }
                if (_emailSmtpSenderName != null && !_emailSmtpSenderName.isEmpty()) {
                    sql.append(indent)
                       .append("        SET @SMTP_SENDER_NAME = '") //$NON-NLS-1$
                       .append(_database.prepareString(_emailSmtpSenderName))
                       .append("';\n"); //$NON-NLS-1$
                }
                if (_emailSmtpAuthUserName != null && !_emailSmtpAuthUserName.isEmpty()) {
                    sql.append(indent)
                       .append("        SET @SMTP_AUTH_USERNAME = '") //$NON-NLS-1$
                       .append(_database.prepareString(_emailSmtpAuthUserName))
                       .append("';\n"); //$NON-NLS-1$
                }
                if (_emailSmtpAuthPassword != null && !_emailSmtpAuthPassword.isEmpty()) {
                    sql.append(indent)
                       .append("        SET @SMTP_AUTH_PASSWORD = '"); //$NON-NLS-1$
                    // The password offsets are recorded between the quotes, just as in the insert
                    // statement. The MAPI branch below always records a pair, even when the
                    // password is empty.
                    ranges.add(Integer.valueOf(sql.length()));
                    sql.append(_database.prepareString(_emailSmtpAuthPassword));
                    ranges.add(Integer.valueOf(sql.length()));
                    sql.append("';\n"); //$NON-NLS-1$
                }
                if ((_emailSmtpTrustedCertInFile != null && !_emailSmtpTrustedCertInFile.isEmpty()) ||
                    (_emailSmtpTrustedCertInDatabase != null && !_emailSmtpTrustedCertInDatabase.isEmpty())) {
                    sql.append(indent)
                       .append("        SET @SMTP_TRUSTED_CERTIFICATES = '"); //$NON-NLS-1$
                    if (_emailSmtpTrustedCertInFile != null && !_emailSmtpTrustedCertInFile.isEmpty()) {
                        // The "file=" prefix is only written when the database reports certificate
                        // support. Otherwise the bare file name is passed.
                        if (_database.areCertificatesAvailable()) {
                            sql.append("file="); //$NON-NLS-1$
                        }
                        sql.append(_database.prepareString(_emailSmtpTrustedCertInFile));
                    } else {
                        sql.append("cert_name=") //$NON-NLS-1$
                           .append(_database.prepareString(_emailSmtpTrustedCertInDatabase));
                    }
                    sql.append("';\n"); //$NON-NLS-1$
                }
                if (_emailSmtpCertificateCompany != null && !_emailSmtpCertificateCompany.isEmpty()) {
                    sql.append(indent)
                       .append("        SET @SMTP_CERTIFICATE_COMPANY = '") //$NON-NLS-1$
                       .append(_database.prepareString(_emailSmtpCertificateCompany))
                       .append("';\n"); //$NON-NLS-1$
                }
                if (_emailSmtpCertificateUnit != null && !_emailSmtpCertificateUnit.isEmpty()) {
                    sql.append(indent)
                       .append("        SET @SMTP_CERTIFICATE_UNIT = '") //$NON-NLS-1$
                       .append(_database.prepareString(_emailSmtpCertificateUnit))
                       .append("';\n"); //$NON-NLS-1$
                }
                if (_emailSmtpCertificateName != null && !_emailSmtpCertificateName.isEmpty()) {
                    sql.append(indent)
                       .append("        SET @SMTP_CERTIFICATE_NAME = '") //$NON-NLS-1$
                       .append(_database.prepareString(_emailSmtpCertificateName))
                       .append("';\n"); //$NON-NLS-1$
                }
            } else {
                sql.append(indent)
                   .append("        SET @MAIL_USER = '") //$NON-NLS-1$
                   .append(_database.prepareString(_emailUserId))
                   .append("';\n") //$NON-NLS-1$
                   .append(indent)
                   .append("        SET @MAIL_PASSWORD = '"); //$NON-NLS-1$
                ranges.add(Integer.valueOf(sql.length()));
                sql.append(_database.prepareString(_emailUserPassword));
                ranges.add(Integer.valueOf(sql.length()));
                sql.append("';\n"); //$NON-NLS-1$
            }
            sql.append(indent)
               .append("        SET @RECIPIENTS = '") //$NON-NLS-1$
               .append(_database.prepareString(_emailRecipients))
               .append("';\n") //$NON-NLS-1$
               .append(indent)
               .append("        IF @SUCCESS = 1 THEN\n") //$NON-NLS-1$
               .append(indent)
               .append("            SET @MAIL_SUBJECT = '") //$NON-NLS-1$
               .append(MessageText.format(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_MAIL_SUCCESS")),
                                          new Object[] { _database.prepareString(_planName), "' || DB_PROPERTY( 'Name' ) || '", "' || PROPERTY( 'Name' ) || '" }))
               .append("';\n") //$NON-NLS-1$
               .append(indent)
               .append("        ELSE\n") //$NON-NLS-1$
               .append(indent)
               .append("            SET @MAIL_SUBJECT = '") //$NON-NLS-1$
               .append(MessageText.format(_database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_MAIL_FAILURE")),
                                          new Object[] { _database.prepareString(_planName), "' || DB_PROPERTY( 'Name' ) || '", "' || PROPERTY( 'Name' ) || '" }))
               .append("';\n") //$NON-NLS-1$
               .append(indent)
               .append("        END IF;\n\n") //$NON-NLS-1$
               .append(indent)
               .append("        ") //$NON-NLS-1$
               .append(procExecuteReturnCodeName)
               .append(" = CALL ") //$NON-NLS-1$
               .append(procStart)
               .append("( "); //$NON-NLS-1$
            if (isSmtpMail) {
                sql.append("smtp_sender = @SMTP_SENDER, smtp_server = @SMTP_SERVER"); //$NON-NLS-1$
                if (_emailSmtpPort != DEFAULT_SMTP_PORT) {
                    sql.append(", smtp_port = @SMTP_PORT"); //$NON-NLS-1$
                }
                if (_emailSmtpSenderName != null && !_emailSmtpSenderName.isEmpty()) {
                    sql.append(", smtp_sender_name = @SMTP_SENDER_NAME"); //$NON-NLS-1$
                }
                if (_emailSmtpAuthUserName != null && !_emailSmtpAuthUserName.isEmpty()) {
                    sql.append(", smtp_auth_username = @SMTP_AUTH_USERNAME"); //$NON-NLS-1$
                }
                if (_emailSmtpAuthPassword != null && !_emailSmtpAuthPassword.isEmpty()) {
                    sql.append(", ") //$NON-NLS-1$
                       .append(STR_SMTP_PASSWORD_EQUALS)
                       .append("@SMTP_AUTH_PASSWORD"); //$NON-NLS-1$
                }
                if ((_emailSmtpTrustedCertInFile != null && !_emailSmtpTrustedCertInFile.isEmpty()) ||
                    (_emailSmtpTrustedCertInDatabase != null && !_emailSmtpTrustedCertInDatabase.isEmpty())) {
                    sql.append(", trusted_certificates = @SMTP_TRUSTED_CERTIFICATES"); //$NON-NLS-1$
                }
                if (_emailSmtpCertificateCompany != null && !_emailSmtpCertificateCompany.isEmpty()) {
                    sql.append(", certificate_company = @SMTP_CERTIFICATE_COMPANY"); //$NON-NLS-1$
                }
                if (_emailSmtpCertificateUnit != null && !_emailSmtpCertificateUnit.isEmpty()) {
                    sql.append(", certificate_unit = @SMTP_CERTIFICATE_UNIT"); //$NON-NLS-1$
                }
                if (_emailSmtpCertificateName != null && !_emailSmtpCertificateName.isEmpty()) {
                    sql.append(", certificate_name = @SMTP_CERTIFICATE_NAME"); //$NON-NLS-1$
                }
            } else {
                sql.append("mail_user = @MAIL_USER, ") //$NON-NLS-1$
                   .append(STR_MAPI_PASSWORD_EQUALS)
                   .append("@MAIL_PASSWORD"); //$NON-NLS-1$
            }
            sql.append(" );\n"); //$NON-NLS-1$
            // Only a failed start leaves the email block, since there is nothing to send or stop.
            // Failures of send and stop are logged, and the block continues.
            _appendReturnCodeCheck(sql, true, procStart, procExecuteReturnCodeName, true, _isReportToConsole, indent);
            sql.append(indent)
               .append("        ") //$NON-NLS-1$
               .append(procExecuteReturnCodeName)
               .append(" = CALL ") //$NON-NLS-1$
               .append(procExecute)
               .append("( recipient = @RECIPIENTS, subject = @MAIL_SUBJECT, \"message\" = @REPORT );\n"); //$NON-NLS-1$
            _appendReturnCodeCheck(sql, false, procExecute, procExecuteReturnCodeName, true, _isReportToConsole, indent);
            sql.append(indent)
               .append("        ") //$NON-NLS-1$
               .append(procExecuteReturnCodeName)
               .append(" = CALL ") //$NON-NLS-1$
               .append(procStop)
               .append("();\n"); //$NON-NLS-1$
            _appendReturnCodeCheck(sql, false, procStop, procExecuteReturnCodeName, true, _isReportToConsole, indent);
            sql.append(indent).append("    END;\n"); //$NON-NLS-1$
            if (!isSuccessAndFailureEmail) {
                sql.append("    END IF;\n"); //$NON-NLS-1$
            }
        }

        // Save the report.
        sql.append('\n')
           .append("    // ") //$NON-NLS-1$
           .append(SAUtils.getLocalizedString("MAINTPLAN_COMMENT_SAVE_REPORT"))
           .append('\n')
           .append("    INSERT INTO dbo.maint_plan_report ( plan_id, start_time, finish_time, success, report )\n") //$NON-NLS-1$
           .append("    VALUES ( @PLAN_ID, @START_TIME, CURRENT TIMESTAMP, @SUCCESS, @REPORT );\n"); //$NON-NLS-1$

        // Keep only the most recent reports (if specified).
        if (_saveReportCount > 0) {
            sql.append('\n')
               .append("    // ") //$NON-NLS-1$
               .append(SAUtils.getLocalizedString("MAINTPLAN_COMMENT_KEEP_MOST_RECENT_REPORTS"))
               .append('\n')
               .append("    DELETE FROM dbo.maint_plan_report\n") //$NON-NLS-1$
               .append("    WHERE plan_id = @PLAN_ID AND start_time NOT IN\n") //$NON-NLS-1$
               .append("        (SELECT TOP ") //$NON-NLS-1$
               .append(_saveReportCount).append(" start_time FROM dbo.maint_plan_report\n") //$NON-NLS-1$
               .append("        WHERE plan_id = @PLAN_ID ORDER BY start_time DESC);\n"); //$NON-NLS-1$
        }

        // Delete the plan status row.
        sql.append('\n')
                .append("    // ") //$NON-NLS-1$
                .append(SAUtils.getLocalizedString("MAINTPLAN_COMMENT_CLEAR_PLAN_STATUS"))
                .append('\n')
                .append("    IF @DUP_INSTANCE = 0 THEN\n") //$NON-NLS-1$
                .append("        DELETE FROM dbo.maint_plan_status WHERE plan_id = @PLAN_ID;\n") //$NON-NLS-1$
                .append("    END IF;\n") //$NON-NLS-1$
                .append("END"); //$NON-NLS-1$

        // Return the obfuscated source (if necessary) and the SQL to execute the maintenance plan.
        if (passwordRanges != null) {
            // Masking is done on the final buffer so the recorded offsets are still valid.
            passwordRanges.value = ranges.size() > 0 ? SQLAnyUtils.obfuscateRanges(sql, ranges.toArray(new Integer[ranges.size()])) : null;
        }

        return sql.toString();

    }

    /**
     * Format the custom SQL.
     *
     * @param  sql Custom SQL statements to format.
     * @return The formatted SQL statements.
     */
    protected static String _formatCustomSQL(String sql) {
        StringBuilder formatted = new StringBuilder(128);
        int index;

        // Blank lines produce no token and are dropped. Each line is re-indented to the generated
        // block's twelve spaces, and trailing whitespace is trimmed.
        for (StringTokenizer tokenizer = new StringTokenizer(SQLAnyUtils.trimEnd(sql), "\n"); //$NON-NLS-1$
             tokenizer.hasMoreTokens(); ) {
            formatted.append("            ") //$NON-NLS-1$
                     .append(SQLAnyUtils.trimEnd(tokenizer.nextToken()))
                     .append('\n');

        }

        // Add a trailing semi-colon and newline, if necessary.
        if ((index = formatted.length()) > 0) {
            // The last character is always the appended '\n', so index - 2 is the final statement
            // character. When that is not ';', the newline is replaced by ';' and a new newline is
            // appended. For example, "SELECT 1" becomes "            SELECT 1;\n". An input with
            // no tokens leaves the buffer empty and skips this check.
            if (formatted.charAt(index - 2) != ';') {
                formatted.setCharAt(index - 1, ';');
                formatted.append('\n');
            }
        }

        return formatted.toString();

    }

    /**
     * Sends an email message using the specified configuration parameters to
     * test the configuration.
     *
     * @param  database             The database.
     * @param  isSmtp               True to send the message using SMTP parameters; otherwise
     *                              false to send the message using MAPI parameters.
     * @param  planName             The maintenance plan name to identify the message.
     * @param  recipients           The recipient email address list.
     * @param  smtpServerName       The SMTP server name.
     * @param  smtpPort             The SMTP port number.
     * @param  smtpSenderName       The SMTP sender's name.
     * @param  smtpSenderAddress    The SMTP sender's email address.
     * @param  smtpAuthUserName     The SMTP server authorization user name.
     * @param  smtpAuthPassword     The SMTP server authorization password.
     * @param  trustedCertInFile    The name of the file containing trusted SMTP server certificates.
     * @param  trustedCertInDatabase The name of the certificate in the database used for the SMTP server.
     * @param  certificateCompany   The certificate company name.
     * @param  certificateUnit      The certificate organizational unit name.
     * @param  certificateName      The certificate host.
     * @param  userId               The MAPI profile name.
     * @param  userPassword         The password for the specified profile.
     * @throws SAException If something goes wrong.
     */
    protected static void _sendTestEmail(SADatabase database, boolean isSmtp, String planName, String recipients,
                                         String smtpServerName, int smtpPort, String smtpSenderName, String smtpSenderAddress,
                                         String smtpAuthUserName, String smtpAuthPassword,
                                         String trustedCertInFile, String trustedCertInDatabase,
                                         String certificateCompany, String certificateUnit, String certificateName,
                                         String userId, String userPassword) throws SAException {
        // Initialize the local variables.
        StringBuilder sql = new StringBuilder(2048);
        List<Integer> ranges = new ArrayList<Integer>();

        // Make sure the SQL procedure to get the mail error message exists.
        database.createIfNecessaryGetMailErrorMessageFunction();

        // Initialize values that differ for SMTP vs Mail.
        String procExecute;
        String procExecuteReturnCodeName;
        String procStart;
        String procStop;

        if (isSmtp) {
            procExecuteReturnCodeName = "@SMTP_RETURN_CODE"; //$NON-NLS-1$
            procStart = "dbo.xp_startsmtp"; //$NON-NLS-1$
            procStop = "dbo.xp_stopsmtp"; //$NON-NLS-1$
        } else {
            procExecuteReturnCodeName = "@MAIL_RETURN_CODE"; //$NON-NLS-1$
            procStart = "dbo.xp_startmail"; //$NON-NLS-1$
            procStop = "dbo.xp_stopmail"; //$NON-NLS-1$
        }
        procExecute = "dbo.xp_sendmail"; //$NON-NLS-1$

        // Generate the SQL statements.
        sql.append("email: BEGIN\n") //$NON-NLS-1$
           .append("    DECLARE ") //$NON-NLS-1$
           .append(procExecuteReturnCodeName)
           .append(" INT;\n"); //$NON-NLS-1$

        sql.append("    ") //$NON-NLS-1$
           .append(procExecuteReturnCodeName)
           .append(" = CALL ") //$NON-NLS-1$
           .append(procStart)
           .append("( "); //$NON-NLS-1$
        if (isSmtp) {
            sql.append("smtp_sender = '") //$NON-NLS-1$
               .append(database.prepareString(smtpSenderAddress))
               .append("', smtp_server = '") //$NON-NLS-1$
               .append(database.prepareString(smtpServerName))
               .append('\'');
            if (smtpPort != DEFAULT_SMTP_PORT) {
                sql.append(", smtp_port = ").append(smtpPort); //$NON-NLS-1$
            }
            if (smtpSenderName != null && !smtpSenderName.isEmpty()) {
                sql.append(", smtp_sender_name = '").append(database.prepareString(smtpSenderName)).append('\''); //$NON-NLS-1$
            }
            if (smtpAuthUserName != null && !smtpAuthUserName.isEmpty()) {
                sql.append(", smtp_auth_username = '").append(database.prepareString(smtpAuthUserName)).append('\''); //$NON-NLS-1$
            }
            if (smtpAuthPassword != null && !smtpAuthPassword.isEmpty()) {
                sql.append(", ").append(STR_SMTP_PASSWORD_EQUALS).append('\''); //$NON-NLS-1$
                // Save the location in the SQL string where the password begins and ends.
                ranges.add(Integer.valueOf(sql.length()));
                sql.append(database.prepareString(smtpAuthPassword));
                ranges.add(Integer.valueOf(sql.length()));
                sql.append('\'');
            }
            if ((trustedCertInFile != null && !trustedCertInFile.isEmpty()) ||
                (trustedCertInDatabase != null && !trustedCertInDatabase.isEmpty())) {
                sql.append(", trusted_certificates = '"); //$NON-NLS-1$
                if (trustedCertInFile != null && !trustedCertInFile.isEmpty()) {
                    if (database.areCertificatesAvailable()) {
                        sql.append("file="); //$NON-NLS-1$
                    }
                    sql.append(database.prepareString(trustedCertInFile));
                } else {
                    sql.append("cert_name=").append(database.prepareString(trustedCertInDatabase)); //$NON-NLS-1$
                }
                sql.append('\'');
            }
            if (certificateCompany != null && !certificateCompany.isEmpty()) {
                sql.append(", certificate_company = '").append(database.prepareString(certificateCompany)).append('\''); //$NON-NLS-1$
            }
            if (certificateUnit != null && !certificateUnit.isEmpty()) {
                sql.append(", certificate_unit = '").append(database.prepareString(certificateUnit)).append('\''); //$NON-NLS-1$
            }
            if (certificateName != null && !certificateName.isEmpty()) {
                sql.append(", certificate_name = '").append(database.prepareString(certificateName)).append('\''); //$NON-NLS-1$
            }
        } else {
            sql.append("mail_user = '") //$NON-NLS-1$
               .append(database.prepareString(userId))
               .append("', ") //$NON-NLS-1$
               .append(STR_MAPI_PASSWORD_EQUALS)
               .append('\'');
            // Save the location in the SQL string where the password begins and ends.
            ranges.add(Integer.valueOf(sql.length()));
            sql.append(database.prepareString(userPassword));
            ranges.add(Integer.valueOf(sql.length()));
            sql.append('\'');
        }
        sql.append(" );\n"); //$NON-NLS-1$
        _appendReturnCodeCheck(sql, true, procStart, procExecuteReturnCodeName, false, false, ""); //$NON-NLS-1$

        // Send the message.
        sql.append("    ") //$NON-NLS-1$
           .append(procExecuteReturnCodeName)
           .append(" = CALL ") //$NON-NLS-1$
           .append(procExecute)
           .append( "( recipient = '") //$NON-NLS-1$
           .append(database.prepareString(recipients))
           .append("', subject = '") //$NON-NLS-1$
           .append(MessageText.format(database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_MAIL_TEST_MESSAGE")),
                                      new Object[] { database.prepareString(planName), "' || DB_PROPERTY( 'Name' ) || '", "' || PROPERTY( 'Name' ) || '" }))
           .append("', \"message\" = '") //$NON-NLS-1$
           .append(MessageText.format(database.prepareString(SAUtils.getLocalizedString("MAINTPLAN_MAIL_TEST_BODY")),
                                      new Object[] { database.prepareString(planName), "' || DB_PROPERTY( 'Name' ) || '", "' || PROPERTY( 'Name' ) || '", "' || CURRENT DATE || '", "' || CURRENT TIME || '" }))
           .append("' );\n"); //$NON-NLS-1$
        _appendReturnCodeCheck(sql, false, procExecute, procExecuteReturnCodeName, false, false, ""); //$NON-NLS-1$

        // Stop the email client.
        sql.append("    ") //$NON-NLS-1$
           .append(procExecuteReturnCodeName)
           .append(" = CALL ") //$NON-NLS-1$
           .append(procStop)
           .append("();\n"); //$NON-NLS-1$
        _appendReturnCodeCheck(sql, false, procStop, procExecuteReturnCodeName, false, false, ""); //$NON-NLS-1$
        sql.append("END;\n"); //$NON-NLS-1$

        // Execute the code and throw an exception if something went wrong.
        try {
            database.execute(sql.toString(), SQLAnyUtils.obfuscateRanges(sql, ranges.toArray(new Integer[ranges.size()])), null);
        } catch (SAException exception) {
            exception.setLocalizedMessage(SAUtils.getLocalizedString("MAINTPLAN_ERRM_SEND_TEST_EMAIL_FAILED"));
            throw exception;

        }
    }

    /**
     * Appends a return code error check to sql.
     *
     * @param  sql                The receiving SQL string buffer.
     * @param  leaveEmailBlock    True to leave the email block after handling the
     *                            failure; otherwise, false to continue.
     * @param  procName           The name of the procedure that failed.
     * @param  returnCodeName     The name of the return code variable.
     * @param  appendErrorMessage True to log the failure with its return code in
     *                            the report (indenting one more level); otherwise,
     *                            false to raise an error with the mail error message.
     * @param  sendMessageToConsole
     *                            True to send the logged message to the console;
     *                            otherwise false to only log the message to the report.
     * @param  indent             The space string to append to the beginning of each line
     *                            to format the output SQL.
     */
    protected static void _appendReturnCodeCheck(StringBuilder sql, boolean leaveEmailBlock, String procName,
                                                 String returnCodeName, boolean appendErrorMessage,
                                                 boolean sendMessageToConsole, String indent) {
        // When the failure is logged into the report, the check is indented one extra level to
        // match the nested plan script. The test email uses the base indent.
        String baseIndent = appendErrorMessage ? "    " + indent : indent; //$NON-NLS-1$

        sql.append(baseIndent)
           .append("    IF ") //$NON-NLS-1$
           .append(returnCodeName)
           .append(" <> 0 THEN\n") //$NON-NLS-1$
           .append(baseIndent);
        if (appendErrorMessage) {
            sql.append("        SET @MSG = '") //$NON-NLS-1$
               .append(MessageText.format(SAUtils.getLocalizedString("MAINTPLAN_ERRM_MAIL_PROCEDURE_FAILED"), new Object[] { procName }))
               .append(" (") //$NON-NLS-1$
               .append(SAUtils.getLocalizedString("MAINTPLAN_ERRM_RETURN_CODE"))
               .append(" = ' || ") //$NON-NLS-1$
               .append(returnCodeName)
               .append(" || ')'") //$NON-NLS-1$
               .append(";\n") //$NON-NLS-1$
               .append(baseIndent)
               .append("        SET @REPORT = @REPORT || @MSG || '\\n';\n") //$NON-NLS-1$
               .append(sendMessageToConsole ? baseIndent + "        MESSAGE @MSG;\n" : ""); //$NON-NLS-1$ //$NON-NLS-2$
        } else {
            // In the test email, a failure raises error 20001 with the mail error text, which
            // aborts the batch and surfaces as an SAException.
            sql.append("        RAISERROR 20001 '") //$NON-NLS-1$
               .append(MessageText.format(SAUtils.getLocalizedString("MAINTPLAN_ERRM_MAIL_PROCEDURE_FAILED"), new Object[] { procName }))
               .append(" ' || get_mail_error_message( ") //$NON-NLS-1$
               .append(returnCodeName)
               .append(" );\n"); //$NON-NLS-1$
        }
        // LEAVE email needs the surrounding block to carry the label "email:", as both generators
        // emit.
        sql.append(leaveEmailBlock ? baseIndent + "        LEAVE email;\n" : "") //$NON-NLS-1$ //$NON-NLS-2$
           .append(baseIndent)
           .append("    END IF;\n"); //$NON-NLS-1$
    }
}
