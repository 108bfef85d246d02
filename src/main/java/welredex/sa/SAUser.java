package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Icon;

/**
 * Representation of a database user or role.
 */
public class SAUser extends SAObject<SAUser>
{
    /**
     * The DBA predefined role.
     */
    public static final String USER_DBA = "DBA";

    /**
     * The EXTENV_MAIN predefined external environment user.
     */
    public static final String USER_EXTENV_MAIN = "EXTENV_MAIN";

    /**
     * The EXTENV_WORKER predefined external environment user.
     */
    public static final String USER_EXTENV_WORKER = "EXTENV_WORKER";

    /**
     * The ml_server user name.
     */
    public static final String USER_ML_SERVER = "ml_server";


    /**
     * Forces the class to be loaded and initialized.
     */
    public static void forceLoad()
    {
    }

    /**
     * The PUBLIC predefined role.
     */
    public static final String USER_PUBLIC = SAPredefinedRole.PUBLIC.getRoleName();


    /**
     * Enumeration of the types of users/roles.
     */
    public enum UserType
    {
        /**
         * A user.
         */
        USER("user", "userlocked", SAUtils.getLocalizedString("USER_TYPE_USER"), "User", 
            SAUtils.getLocalizedString("USER_ERRM_LOAD_FAILED_USER"), SAUtils.getLocalizedString("USER_ERRM_LOAD_OPTIONS_FAILED_USER"), SAUtils.getLocalizedString("USER_ERRM_SET_OPTION_FAILED_USER"), null, SAUtils.getLocalizedString("USER_ERRM_LOAD_IS_GLOBAL_ROLE_ADMIN_FAILED_USER"),
            SAUtils.getLocalizedString("USER_ERRM_CREATE_FAILED_USER"), null, SAUtils.getLocalizedString("USER_ERRM_MODIFY_FAILED_USER"), SAUtils.getLocalizedString("USER_ERRM_DELETE_FAILED_USER"), SAUtils.getLocalizedString("USER_ERRM_WAS_DELETED_USER"), SAUtils.getLocalizedString("USER_ERRM_SET_COMMENT_FAILED_USER")),

        /**
         * A group.
         */
        GROUP("group", "grouplocked", SAUtils.getLocalizedString("USER_TYPE_GROUP"), "Group", 
            SAUtils.getLocalizedString("USER_ERRM_LOAD_FAILED_GROUP"), SAUtils.getLocalizedString("USER_ERRM_LOAD_OPTIONS_FAILED_GROUP"), SAUtils.getLocalizedString("USER_ERRM_SET_OPTION_FAILED_GROUP"), null, null,
            SAUtils.getLocalizedString("USER_ERRM_CREATE_FAILED_GROUP"), null, SAUtils.getLocalizedString("USER_ERRM_MODIFY_FAILED_GROUP"), SAUtils.getLocalizedString("USER_ERRM_DELETE_FAILED_GROUP"), SAUtils.getLocalizedString("USER_ERRM_WAS_DELETED_GROUP"), SAUtils.getLocalizedString("USER_ERRM_SET_COMMENT_FAILED_GROUP")),

        /**
         * A publisher.
         */
        PUBLISHER("publisher", "publisherlocked", SAUtils.getLocalizedString("USER_TYPE_PUBLISHER"), "Publisher", 
            SAUtils.getLocalizedString("USER_ERRM_LOAD_FAILED_PUBLISHER"), SAUtils.getLocalizedString("USER_ERRM_LOAD_OPTIONS_FAILED_PUBLISHER"), SAUtils.getLocalizedString("USER_ERRM_SET_OPTION_FAILED_PUBLISHER"), null, SAUtils.getLocalizedString("USER_ERRM_LOAD_IS_GLOBAL_ROLE_ADMIN_FAILED_PUBLISHER"),
            SAUtils.getLocalizedString("USER_ERRM_CREATE_FAILED_PUBLISHER"), null, SAUtils.getLocalizedString("USER_ERRM_MODIFY_FAILED_PUBLISHER"), SAUtils.getLocalizedString("USER_ERRM_DELETE_FAILED_PUBLISHER"), SAUtils.getLocalizedString("USER_ERRM_WAS_DELETED_PUBLISHER"), SAUtils.getLocalizedString("USER_ERRM_SET_COMMENT_FAILED_PUBLISHER")),

        /**
         * A remote user.
         */
        REMOTE("sruser", "sruserlocked", SAUtils.getLocalizedString("USER_TYPE_REMOTE"), "RemoteUser", 
            SAUtils.getLocalizedString("USER_ERRM_LOAD_FAILED_REMOTE"), SAUtils.getLocalizedString("USER_ERRM_LOAD_OPTIONS_FAILED_REMOTE"), SAUtils.getLocalizedString("USER_ERRM_SET_OPTION_FAILED_REMOTE"), SAUtils.getLocalizedString("USER_ERRM_LOAD_STATISTICS_FAILED_REMOTE"), SAUtils.getLocalizedString("USER_ERRM_LOAD_IS_GLOBAL_ROLE_ADMIN_FAILED_REMOTE"),
            SAUtils.getLocalizedString("USER_ERRM_CREATE_FAILED_REMOTE"), null, SAUtils.getLocalizedString("USER_ERRM_MODIFY_FAILED_REMOTE"), SAUtils.getLocalizedString("USER_ERRM_DELETE_FAILED_REMOTE"), SAUtils.getLocalizedString("USER_ERRM_WAS_DELETED_REMOTE"), SAUtils.getLocalizedString("USER_ERRM_SET_COMMENT_FAILED_REMOTE")),

        /**
         * A consolidated user.
         */
        CONSOLIDATED("consuser", "consuserlocked", SAUtils.getLocalizedString("USER_TYPE_CONSOLIDATED"), "ConsolidatedUser", 
            SAUtils.getLocalizedString("USER_ERRM_LOAD_FAILED_CONSOLIDATED"), SAUtils.getLocalizedString("USER_ERRM_LOAD_OPTIONS_FAILED_CONSOLIDATED"), SAUtils.getLocalizedString("USER_ERRM_SET_OPTION_FAILED_CONSOLIDATED"), SAUtils.getLocalizedString("USER_ERRM_LOAD_STATISTICS_FAILED_CONSOLIDATED"), SAUtils.getLocalizedString("USER_ERRM_LOAD_IS_GLOBAL_ROLE_ADMIN_FAILED_CONSOLIDATED"),
            SAUtils.getLocalizedString("USER_ERRM_CREATE_FAILED_CONSOLIDATED"), null, SAUtils.getLocalizedString("USER_ERRM_MODIFY_FAILED_CONSOLIDATED"), SAUtils.getLocalizedString("USER_ERRM_DELETE_FAILED_CONSOLIDATED"), SAUtils.getLocalizedString("USER_ERRM_WAS_DELETED_CONSOLIDATED"), SAUtils.getLocalizedString("USER_ERRM_SET_COMMENT_FAILED_CONSOLIDATED")),

        /**
         * A role.
         */
        ROLE("role", null, SAUtils.getLocalizedString("USER_TYPE_ROLE"), "Role", 
            SAUtils.getLocalizedString("USER_ERRM_LOAD_FAILED_ROLE"), SAUtils.getLocalizedString("USER_ERRM_LOAD_OPTIONS_FAILED_ROLE"), SAUtils.getLocalizedString("USER_ERRM_SET_OPTION_FAILED_ROLE"), null, SAUtils.getLocalizedString("USER_ERRM_LOAD_IS_GLOBAL_ROLE_ADMIN_FAILED_ROLE"),
            SAUtils.getLocalizedString("USER_ERRM_CREATE_FAILED_ROLE"), null, SAUtils.getLocalizedString("USER_ERRM_MODIFY_FAILED_ROLE"), SAUtils.getLocalizedString("USER_ERRM_DELETE_FAILED_ROLE"), SAUtils.getLocalizedString("USER_ERRM_WAS_DELETED_ROLE"), SAUtils.getLocalizedString("USER_ERRM_SET_COMMENT_FAILED_ROLE")),

        /**
         * An extended role.
         */
        USEREXTROLE("userextrole", "userextrolelocked", SAUtils.getLocalizedString("USER_TYPE_USEREXTROLE"), "UserExtendedRole", 
            SAUtils.getLocalizedString("USER_ERRM_LOAD_FAILED_USEREXTROLE"), SAUtils.getLocalizedString("USER_ERRM_LOAD_OPTIONS_FAILED_USEREXTROLE"), SAUtils.getLocalizedString("USER_ERRM_SET_OPTION_FAILED_USEREXTROLE"), null, SAUtils.getLocalizedString("USER_ERRM_LOAD_IS_GLOBAL_ROLE_ADMIN_FAILED_USEREXTROLE"),
            SAUtils.getLocalizedString("USER_ERRM_CREATE_FAILED_USEREXTROLE"), null, SAUtils.getLocalizedString("USER_ERRM_MODIFY_FAILED_USEREXTROLE"), SAUtils.getLocalizedString("USER_ERRM_DELETE_FAILED_USEREXTROLE"), SAUtils.getLocalizedString("USER_ERRM_WAS_DELETED_USEREXTROLE"), SAUtils.getLocalizedString("USER_ERRM_SET_COMMENT_FAILED_USEREXTROLE")),

        /**
         * A compatibility role.
         */
        COMPATROLE("compatrole", null, SAUtils.getLocalizedString("USER_TYPE_COMPATROLE"), "CompatibilityRole", 
            SAUtils.getLocalizedString("USER_ERRM_LOAD_FAILED_COMPATROLE"), null, null, null, SAUtils.getLocalizedString("USER_ERRM_LOAD_IS_GLOBAL_ROLE_ADMIN_FAILED_COMPATROLE"),
            null, SAUtils.getLocalizedString("USER_ERRM_MIGRATE_FAILED_COMPATROLE"), null, SAUtils.getLocalizedString("USER_ERRM_DELETE_FAILED_COMPATROLE"), SAUtils.getLocalizedString("USER_ERRM_WAS_DELETED_COMPATROLE"), SAUtils.getLocalizedString("USER_ERRM_SET_COMMENT_FAILED_COMPATROLE")),

        /**
         * A system role.
         */
        SYSROLE("sysrole", "sysrole", SAUtils.getLocalizedString("USER_TYPE_SYSROLE"), "SystemRole", 
            SAUtils.getLocalizedString("USER_ERRM_LOAD_FAILED_SYSROLE"), SAUtils.getLocalizedString("USER_ERRM_LOAD_OPTIONS_FAILED_SYSROLE"), SAUtils.getLocalizedString("USER_ERRM_SET_OPTION_FAILED_SYSROLE"), null, SAUtils.getLocalizedString("USER_ERRM_LOAD_IS_GLOBAL_ROLE_ADMIN_FAILED_SYSROLE"),
            null, null, SAUtils.getLocalizedString("USER_ERRM_MODIFY_FAILED_SYSROLE"), SAUtils.getLocalizedString("USER_ERRM_DELETE_FAILED_SYSROLE"), SAUtils.getLocalizedString("USER_ERRM_WAS_DELETED_SYSROLE"), SAUtils.getLocalizedString("USER_ERRM_SET_COMMENT_FAILED_SYSROLE")),

        /**
         * A system privilege.
         */
        SYSPRIV("syspriv", null, SAUtils.getLocalizedString("USER_TYPE_SYSPRIV"), "SystemPrivilege", 
            null, null, null, null, null,
            null, null, null, null, null, SAUtils.getLocalizedString("USER_ERRM_SET_COMMENT_FAILED_SYSPRIV"));


        /**
         * Constructor.
         */
        UserType(final String imageName,
            final String lockedImageName,
            final String localizedName,
            final String exprString,
            final String errmLoadFailed,
            final String errmLoadOptionsFailed,
            final String errmSetOptionFailed,
            final String errmLoadStatisticsFailed,
            final String errmLoadIsGlobalRoleAdminFailed,
            final String errmCreateFailed,
            final String errmMigrateFailed,
            final String errmModifyFailed,
            final String errmDeleteFailed,
            final String errmWasDeleted,
            final String errmSetCommentFailed)
        {
            _imageName = imageName;
            _lockedImageName = lockedImageName;
            _localizedName = localizedName;
            _exprString = exprString;
            _errmLoadFailed = errmLoadFailed;
            _errmLoadOptionsFailed = errmLoadOptionsFailed;
            _errmSetOptionFailed = errmSetOptionFailed;
            _errmLoadStatisticsFailed = errmLoadStatisticsFailed;
            _errmLoadIsGlobalRoleAdminFailed = errmLoadIsGlobalRoleAdminFailed;
            _errmCreateFailed = errmCreateFailed;
            _errmMigrateFailed = errmMigrateFailed;
            _errmModifyFailed = errmModifyFailed;
            _errmDeleteFailed = errmDeleteFailed;
            _errmWasDeleted = errmWasDeleted;
            _errmSetCommentFailed = errmSetCommentFailed;
        }


        /**
         * Returns the name of the root image file for the type.
         * @return Image name.
         * @see #getImageName(SAUser)
         */
        public String getImageName()
        {
            return _imageName;
        }

        /**
         * Returns the name of the root image file for the type.
         * @param user User whose image name is to be returned.
         * @return Image name.
         * @see #getImageName()
         */
        public String getImageName(final SAUser user)
        {
            final Boolean locked = user.isLocked();
            return ((locked != null) && locked.booleanValue()) ?  _lockedImageName : _imageName;
        }

        /**
         * Returns the localized name of the type.
         * @return Localized name.
         */
        public String getLocalizedName()
        {
            return _localizedName;
        }

        /**
         * Returns the expression string for the type.
         * @return Expression string.
         */
        public String getExprString()
        {
            return _exprString;
        }


        /**
         * The name of the root image file for the type.
         * @see #getImageName()
         * @see #getImageName(SAUser)
         */
        protected String _imageName;

        /**
         * The name of the 'locked' variation of the root image file for the type.
         * @see #getImageName()
         * @see #getImageName(SAUser)
         */
        protected String _lockedImageName;

        /**
         * The localized name of the type.
         * @see #getLocalizedName()
         */
        protected String _localizedName;

        /**
         * The expression string for the type.
         * @see #getExprString()
         */
        protected String _exprString;

        /**
         * Error message for load failure.
         * @see SAUser#load(boolean)
         */
        protected String _errmLoadFailed;

        /**
         * Error message for loading options failure.
         * @see SAUser#_loadOptions()
         */
        protected String _errmLoadOptionsFailed;

        /**
         * Error message for setting option failure.
         * @see SAUser#_executeSetOption(String,String)
         */
        protected String _errmSetOptionFailed;

        /**
         * Error message for loading statistics failure.
         * @see SAUser#_loadSQLRemoteStatistics()
         */
        protected String _errmLoadStatisticsFailed;

        /**
         * Error message for load failure.
         * @see SAUser#isGlobalRoleAdmin()
         */
        protected String _errmLoadIsGlobalRoleAdminFailed;

        /**
         * Error message for creation failure.
         * @see SAUser#_executeCreateUserOrRole()
         */
        protected String _errmCreateFailed;

        /**
         * Error message for migration failure.
         * @see SAUser#migrate(String[])
         */
        protected String _errmMigrateFailed;

        /**
         * Error message for modification failure.
         * @see SAUser#modify()
         */
        protected String _errmModifyFailed;

        /**
         * Error message for deletion failure.
         * @see SAUser#_executeDropUserOrRole()
         */
        protected String _errmDeleteFailed;

        /**
         * Error message for case where object has been deleted.
         */
        protected String _errmWasDeleted;

        /**
         * Error message for changing the comment.
         * @see SAUser#_executeSetComment(boolean)
         */
        protected String _errmSetCommentFailed;
    }


    /**
     * Enumeration of send frequencies.
     */
    public enum SendFrequency
    {
        /**
         * Always.
         */
        ALWAYS('A', null, null)
        {
            @Override
            protected String _getDisplayString(final Time time)
            {
                return null;
            }
        },

        /**
         * Periodically.
         */
        PERIODICALLY('P', "SEND EVERY", "01:00")
        {
            @Override
            protected String _getDisplayString(final Time time)
            {
                return MessageText.format(
                    SAUtils.getLocalizedString("USER_SEND_FREQ_PERIODICALLY"), 
                    new Object[]{SAUser.DISPLAY_SEND_TIME_FORMAT_PERIODICALLY.format(time)});
            }
        },

        /**
         * Daily.
         */
        DAILY('D', "SEND AT", "12:00")
        {
            @Override
            protected String _getDisplayString(final Time time)
            {
                return MessageText.format(
                    SAUtils.getLocalizedString("USER_SEND_FREQ_DAILY"), 
                    new Object[]{SAUser.DISPLAY_SEND_TIME_FORMAT_DAILY.format(time)});
            }
        };


        /**
         * Returns the #SendFrequency instance for a 'frequency' column value from SYS.SYSREMOTEUSER.
         *
         * @param frequency 'frequency' column value.
         * @return The #SendFrequency instance.
         */
        protected static SendFrequency _decode(final char frequency)
        {
            if (frequency == '\u0000')
                return null;
            final SendFrequency sf = SEND_FREQUENCY_MAP.get(Character.valueOf(frequency));

            assert (sf != null) : "Unexpected SYS.ISYSREMOTEUSER.frequency: '" + frequency + '\'';

            return sf;
        }


        /**
         * Private constructor for the enum.
         *
         * @param frequency The character value as stored in SYS.SYSREMOTEUSER. See the #_frequency data member.
         * @param sqlKeywords The SQL keywords. See the #_sqlKeywords data member.
         * @param defaultValue The default value for a new user. See the #_defaultValue data member.
         */
        SendFrequency(final char frequency, final String sqlKeywords, final String defaultValue)
        {
            _frequency = frequency;
            _sqlKeywords = sqlKeywords;
            _defaultValue = defaultValue;
        }


        /**
         * Returns the string to display for this frequency and the specified time.
         *
         * @param time The time.
         * @return The string to display for this frequency and the specified time.
         */
        protected abstract String _getDisplayString(final Time time);


        /**
         * Returns the default value for a new user.
         * @return The default value for a new user.
         */
        public String getDefaultValue()
        {
            return _defaultValue;
        }

        /**
         * Returns the SQL clause for this frequency and the specified time, or null if no clause is needed.
         */
        public String getSQLString(
            final SADatabase database,
            final Time time)
        {
            return (_sqlKeywords != null) ? (_sqlKeywords + ' ' + database.quoteString(SQL_SEND_TIME_FORMAT.format(time))) : null;
        }


        /**
         * The character value as stored in SYS.SYSREMOTEUSERS.frequency. 
         */
        protected char _frequency;

        /**
         * The SQL keywords.
         * @see #getSQLString(SADatabase,Time)
         */
        protected String _sqlKeywords;

        /**
         * The default value for a new user.
         * @see #getDefaultValue()
         */
        protected String _defaultValue;
    }


    /**
     * Enumeration of SQL Remote statistic values.
     */
    public enum SQLRemoteStatistic
    {
        /**
         * Time of next send.
         */
        NEXT_SEND(SAUtils.getLocalizedString("SRSTAT_NAME_NEXT_SEND"), Timestamp.class),

        /**
         * Time of last send.
         */
        TIME_SENT(SAUtils.getLocalizedString("SRSTAT_NAME_TIME_SENT"), Timestamp.class),

        /**
         * Offset of last log page sent.
         */
        LOG_SENT(SAUtils.getLocalizedString("SRSTAT_NAME_LOG_SENT"), BigDecimal.class),

        /**
         * Offset of confirmation of log received from other end.
         */
        CONFIRM_SENT(SAUtils.getLocalizedString("SRSTAT_NAME_CONFIRM_SENT"), BigDecimal.class),

        /**
         * Number of messages sent.
         */
        SEND_COUNT(SAUtils.getLocalizedString("SRSTAT_NAME_SEND_COUNT"), Integer.class),

        /**
         * Number of messages resent.
         */
        RESEND_COUNT(SAUtils.getLocalizedString("SRSTAT_NAME_RESEND_COUNT"), Integer.class),

        /**
         * Time of last receive.
         */
        TIME_RECEIVED(SAUtils.getLocalizedString("SRSTAT_NAME_TIME_RECEIVED"), Timestamp.class),

        /**
         * Offset of last log page received. 
         */
        LOG_RECEIVED(SAUtils.getLocalizedString("SRSTAT_NAME_LOG_RECEIVED"), BigDecimal.class),

        /**
         * Offset of confirmation of log sent to other end.
         */
        CONFIRM_RECEIVED(SAUtils.getLocalizedString("SRSTAT_NAME_CONFIRM_RECEIVED"), BigDecimal.class),

        /**
         * Number of messages received.
         */
        RECEIVE_COUNT(SAUtils.getLocalizedString("SRSTAT_NAME_RECEIVE_COUNT"), Integer.class),

        /**
         * Number of messages re-received.
         */
        RERECEIVE_COUNT(SAUtils.getLocalizedString("SRSTAT_NAME_RERECEIVE_COUNT"), Integer.class);


        /**
         * Constructor.
         *
         * @param localizedName The localized name.
         * @param valueClass The value class. See the #_valueClass data member.
         */
        SQLRemoteStatistic(
            final String localizedName,
            final Class valueClass)
        {
            _localizedName = localizedName;
            _valueClass = valueClass;
        }

        /**
         * Returns the localized name of the statistic.
         * @return Localized name.
         */
        public String getLocalizedName()
        {
            return _localizedName;
        }

        /**
         * Returns the value to display for the statistic.
         *
         * @param value The value.
         * @return The value to display.
         */
        public String getDisplayValue(
            final Object value)
        {
            return _valueClass.equals(Timestamp.class) ?  SQLAnyUtils.getDisplayTimestamp((Timestamp)value, true) : SQLAnyUtils.toString(value);
        }


        /**
         * The localized name.
         * @see #getLocalizedName()
         */
        protected String _localizedName;

        /**
         * The value class.
         * @see #getDisplayValue(Object)
         */
        protected Class _valueClass;
    }


    /**
     * Returns the display name.
     *
     * @param systemPrivilege The corresponding system privilege (if any).
     * @param name The name.
     */
    public static String getDisplayName(
        final SASystemPrivilege systemPrivilege,
        final String name)
    {
        return ((systemPrivilege != null) ? systemPrivilege.getPrivilegeName() : name);
    }

    /**
     * Returns the reported problem with the specified password string for use as a user password.
     *
     * @param database The database against which to check the specified password string. May be null, in which case no
     *     check against any connected database is performed.
     * @param password The password string to check.
     * @param isEmptyPasswordAllowed True if the empty password string is to produce no message. 
     * @return The reported problem with the specified password string for use as a user password; null if no problem was
     *     detected.
     * @exception SAException Thrown if a database error occurred.
     */
    public static String getInvalidUserPasswordMessage(
        final SADatabase database,
        final String password,
        final boolean isEmptyPasswordAllowed)
    throws SAException
    {
        return _getInvalidPasswordMessage(database, password, isEmptyPasswordAllowed, true, true, null);
    }

    /**
     * Returns the reported problem with the specified password string for use as a user password.
     *
     * @param database The database against which to check the specified password string. May be null, in which case no
     *     check against any connected database is performed.
     * @param password The password string to check.
     * @param isEmptyPasswordAllowed True if the empty password string is to produce no message. 
     * @param minPasswordLength The minimum length for the password. May be null, in which case the minimum is to be
     *     obtained from the database.
     * @return The reported problem with the specified password string for use as a user password; null if no problem was
     *     detected.
     * @exception SAException Thrown if a database error occurred.
     */
    public static String getInvalidUserPasswordMessage(
        final SADatabase database,
        final String password,
        final boolean isEmptyPasswordAllowed,
        final Integer minPasswordLength)
    throws SAException
    {
        return _getInvalidPasswordMessage(database, password, isEmptyPasswordAllowed, true, true, minPasswordLength);
    }

    /**
     * Returns the reported problem with the specified password string for use in an external login.
     *
     * @param database The database against which to check the specified password string. May be null, in which case no
     *     check against any connected database is performed.
     * @param password The password string to check.
     * @param isEmptyPasswordAllowed True if the empty password string is to produce no message. 
     * @return The reported problem with the specified password string for use as a user password; null if no problem was
     *     detected.
     * @exception SAException Thrown if a database error occurred.
     */
    public static String getInvalidExternalLoginPasswordMessage(
        final SADatabase database,
        final String password,
        final boolean isEmptyPasswordAllowed)
    throws SAException
    {
        return _getInvalidPasswordMessage(database, password, isEmptyPasswordAllowed, false, false, null);
    }

    /**
     * Returns the reported problem with the specified password string for use as a user password.
     *
     * @param database The database against which to check the specified password string. May be null, in which case no
     *     check against any connected database is performed.
     * @param password The password string to check.
     * @param isEmptyPasswordAllowed True if the empty password string is to produce no message. 
     * @param checkCharacters Indicates if the useable character range is to be tested.
     * @param checkLength Indicates if the acceptable length range is to be tested.
     * @param minPasswordLength The minimum length for the password. May be null, in which case the minimum is to be
     *     obtained from the database.
     * @return The reported problem with the specified password string for use as a user password; null if no problem was
     *     detected.
     * @exception SAException Thrown if a database error occurred.
     */
    protected static String _getInvalidPasswordMessage(
        final SADatabase database,
        final String password,
        final boolean isEmptyPasswordAllowed,
        final boolean checkCharacters,
        final boolean checkLength,
        final Integer minPasswordLength)
    throws SAException
    {
        final String stringToCheck = (password != null) ? password : "";

        // The empty string is rejected unless it is explicitly allowed.

        if (!isEmptyPasswordAllowed && stringToCheck.isEmpty())
            return SAUtils.getLocalizedString("ERRM_PWD_INVALID_CANT_BE_EMPTY");

        // Reject semicolons anywhere, a leading quote, and leading or trailing whitespace.

        char character;

        if (checkCharacters && !stringToCheck.isEmpty() &&
            ((stringToCheck.indexOf(';') != -1) ||
             ((character = stringToCheck.charAt(0)) == '\'') || (character == '\"') ||
             Character.isWhitespace(character) ||
             Character.isWhitespace(stringToCheck.charAt(stringToCheck.length() - 1))))
        {
            return SAUtils.getLocalizedString("ERRM_PWD_INVALID_INVALID_CHARACTERS");
        }

        // If we have no database reference, we cannot check the length.

        if (database == null)
            return null;

        // Otherwise, verify the length in UTF-8 bytes.

        final long stringByteLength = stringToCheck.getBytes(StandardCharsets.UTF_8).length;

        if (checkLength)
        {
            final int theMinPasswordLength =
                (minPasswordLength != null) ? minPasswordLength.intValue() : SADatabaseOption.getMinPasswordLength(database);

            if (checkLength && (stringByteLength < theMinPasswordLength))
                return MessageText.format(SAUtils.getLocalizedString("ERRM_PWD_INVALID_TOO_SHORT"), new Object[]{theMinPasswordLength});
        }

        if (stringByteLength > 255L)
            return SAUtils.getLocalizedString("ERRM_PWD_INVALID_TOO_LONG");

        // All checks passed. Return that we found no problem.

        return null;
    }

    /**
     * Returns the 'SET OPTION' statement for a non-public option.
     *
     * @param database The database against which to prepare identifier and string operations.
     * @param name The name of the user.
     * @param optionName The name of the option.
     * @param value The value of the option.
     */
    public static String getSetOptionStatement(
        final SADatabase database,
        final String name,
        final String optionName,
        final String value)
    {
        return MessageText.format(SQL_SET_OPTION, new Object[]{
            database.prepareIdentifier(name),
            database.prepareIdentifier(optionName),
            ((value != null) ? database.quoteString(value) : "")});
    }

    /**
     * Indicates whether a name represents one of the pre-defined user accounts, roles, and external roles.
     *
     * @param name The name to check.
     * @return True if the name represents one of the pre-defined user accounts and roles.
     */
    public static boolean isPredefined(
        final String name)
    {
        return ((SAPredefinedRole.decode(name) != null) ||
            name.equals(USER_DBA) ||
            name.equals(USER_EXTENV_MAIN) ||
            name.equals(USER_EXTENV_WORKER));
    }

    /**
     * Indicates whether a particular pre-defined role or a particular system privilege is a potential grantee of another
     * role or system privilege that is not inherited from system privileges.
     *
     * @param predefinedRole The pre-defined role to check. May be null if no pre-defined role is of interest.
     * @param isSystemPrivilegeCandidate Pass true if a system privilege of interest is a valid candidate; pass false
     *     otherwise.
     * @return Whether the pre-defined role or system privilege is an inheritance candidate of another
     *     non-system-privilege-inherited role or system privilege.
     */
    public static boolean isNoSystemPrivilegeInheritanceGranteeCandidate(
        final SAPredefinedRole predefinedRole,
        final boolean isSystemPrivilegeCandidate)
    {
        return ((predefinedRole != null) && predefinedRole.isLoginCandidate()) || isSystemPrivilegeCandidate;
    }

    /**
     * Indicates whether the current user has MANAGE ANY USER privilege.
     *
     * @param database The current database.
     * @return Whether the current user has MANAGE ANY USER privilege.
     */
    public static boolean isStatusInfoAvailable(
        final SADatabase database)
    {
        try
        {
            return database.isExercisable(STATUS_SYSTEM_PRIVILEGE);
        }
        catch (final SAException e)
        {
            // Not logged; assume status info is available if check fails.
            return true;
        }
    }


    /**
     * Constructor
     * @param database Database with which this object is associated.
     */
    public SAUser(
        final SADatabase database)
    {
        super(database);
    }

    /**
     * {@inheritDoc}
     * @see SAObject#destroy()
     */
    @Override
    public void destroy()
    {
        if (_isDestroyed)
            return;

        _objectId = null;
        _name = null;
        _systemPrivilege = null;
        _predefinedRole = null;
        _predefinedGroup = null;
        _encryptedPassword = null;
        _loginPolicyId = null;
        _loginPolicy = null;
        _passwordCreationTime = null;
        _isPasswordExpired = null;
        _lastLoginTime = null;
        _failedLoginAttempts = null;
        _isLocked = null;
        _reasonLocked = null;
        _userDN = null;
        _messageType = null;
        _address = null;
        _sendFrequency = null;
        _sendTime = null;
        _comment = null;
        _options = null;
        _sqlRemoteStatistics = null;
        _groupsForCreate = null;
        _membersForCreate = null;
        _administratorsForCreate = null;
        _password = null;
        _loginPolicyCache = null;
        _isPasswordExpiredCache = null;
        _messageTypeCache = null;
        _addressCache = null;
        _sendFrequencyCache = null;
        _sendTimeCache = null;
        _commentCache = null;
        _groupsToJoin = null;
        _groupsToLeave = null;
        _membersToAdd = null;
        _membersToRemove = null;

        super.destroy();
    }


    /**
     * Returns the user id.
     * @return User id.
     * @exception UnsupportedOperationException Thrown if the user is not loaded.
     */
    public long getUserId()
    {
        if (!_isLoaded)
            throw new UnsupportedOperationException("Can't obtain a new user's user id");

        return _id;
    }

    /**
     * Returns the object id.
     * @return The object id.
     * @exception UnsupportedOperationException Thrown if the user is not loaded.
     */
    public BigDecimal getObjectId()
    {
        if (!_isLoaded)
            throw new UnsupportedOperationException("Can't obtain a new user's object id");

        return _objectId;
    }

    /**
     * Returns the name of the user.
     * @return User name.
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Sets the name of the user.
     * <p>
     * This may be set only prior to the user becoming loaded from or created into the database.
     * @param name The name to be set.
     */
    public void setName(final String name)
    {
        if (_isLoaded)
            throw new UnsupportedOperationException("Can't modify an existing user's name");

        _name = name;
    }

    /**
     * Returns the corresponding system privilege (for a role-based security database).
     * @return System privilege, or null if none.
     */
    public SASystemPrivilege getSystemPrivilege()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for authority-based security database");

        return _systemPrivilege;
    }

    /**
     * Indicates whether the user is a system privilege.
     * @return True if the user is of a system privilege; false otherwise.
     */
    public boolean isSystemPrivilege()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for authority-based security database");

        return (_systemPrivilege != null);
    }

    /**
     * Returns the corresponding pre-defined role (for a role-based security database).
     * @return Pre-defined role, or null if none.
     */
    public SAPredefinedRole getPredefinedRole()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for authority-based security database");

        return _predefinedRole;
    }

    /**
     * Indicates whether the user is a pre-defined role (for a role-based security database).
     * @return True if the user is a pre-defined role; false otherwise.
     */
    public boolean isPredefinedRole()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for authority-based security database");

        return (_predefinedRole != null);
    }

    /**
     * Indicates whether the user is a pre-defined external environment user (for a role-based security database).
     * @return True if the user is a pre-defined external environment user; false otherwise.
     */
    public boolean isPredefinedExternalEnvironmentUser()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for authority-based security database");

        return _isPredefinedExternalEnvironmentUser;
    }

    /**
     * Indicates whether the user is a role (for a role-based security database).
     * @return True if the user is a role; false otherwise.
     */
    public boolean isRole()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for authority-based security database");

        return _isRole;
    }

    /**
     * Sets whether the user is a role.
     * <p>
     * This may be set only prior to the user becoming loaded from or created into the database.
     *
     * @param isRole Whether the user is a role.
     */
    public void setRole(final boolean isRole)
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for authority-based security database");

        if (_isLoaded)
            throw new UnsupportedOperationException("Can't modify an existing user's role setting");

        _isRole = isRole;
    }

    /**
     * Indicates whether the user is an extended role (for a role-based security database).
     * @return True if the user is an extended role; false otherwise.
     */
    public boolean isExtendedRole()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for authority-based security database");

        return _isExtendedRole;
    }

    /**
     * Sets whether the user is an extended role.
     *
     * @param isExtendedRole Whether the user is an extended role.
     */
    public void setExtendedRole(boolean isExtendedRole)
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for authority-based security database");

        _isExtendedRole = isExtendedRole;
    }

    /**
     * Indicates whether the user can be modified (for a role-based security database).
     * @return True if the user can be modified; false otherwise.
     */
    public boolean isMutable()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for authority-based security database");

        return _isMutable;
    }

    /**
     * Indicates whether the user can be destroyed (for a role-based security database).
     * @return True if the user can be destroyed; false otherwise.
     */
    public boolean isDestroyable()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for authority-based security database");

        return _isDestroyable;
    }

    /**
     * Indicates whether the user can be dropped (for a role-based security database).
     * @return True if the user can be dropped; false otherwise.
     */
    public boolean isDroppable()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for authority-based security database");

        return _isDroppable;
    }

    /**
     * Returns the corresponding pre-defined group (for an authority-based security database).
     * @return Pre-defined group, or null if none.
     */
    public SAPredefinedGroup getPredefinedGroup()
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        return _predefinedGroup;
    }

    /**
     * Indicates whether the user is a pre-defined group (for an authority-based security database).
     * @return True if the user is a pre-defined group; false otherwise.
     */
    public boolean isPredefinedGroup()
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        return (_predefinedGroup != null);
    }

    /**
     * Indicates whether the user is a "restricted" pre-defined group (for an authority-based security database).
     * <p>
     * These are PUBLIC, SYS, and DBO.
     *
     * @exception UnsupportedOperationException Thrown if invoked on a role-based security database.
     * @return True if the user is a "restricted" pre-defined group; false otherwise.
     */
    public boolean isRestrictedUser()
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        if (_predefinedGroup == null)
            return false;

        switch (_predefinedGroup)
        {
            case SYS:
            case PUBLIC:
            case DBO:
                return true;
        }

        return false;
    }

    /**
     * Indicates whether the user is a "semi-restricted" pre-defined group (for an authority-based security database).
     * <p>
     * These are DIAGNOSTICS, SA_DEBUG, and RS_SYSTABGROUP.
     *
     * @exception UnsupportedOperationException Thrown if invoked on a role-based security database.
     * @return True if the user is a "semi-restricted" pre-defined group; false otherwise.
     */
    public boolean isSemiRestrictedUser()
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        if (_predefinedGroup == null)
            return false;

        switch (_predefinedGroup)
        {
            case DIAGNOSTICS:
            case SA_DEBUG:
            case RS_SYSTABGROUP:
                return true;
        }

        return false;
    }

    /**
     * Indicates whether the user is a group (for an authority-based security database).
     * @return True if the user is a group; false otherwise.
     */
    public boolean isGroup()
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        return _isGroup;
    }

    /**
     * Sets whether the user is a group.
     *
     * @param isGroup Whether the user is a group.
     */
    public void setGroup(final boolean isGroup)
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        _isGroup = isGroup;
    }

    /**
     * Indicates whether the user is a publisher.
     * @return True if the user is a publisher; false otherwise.
     * @see #setPublisher(boolean)
     */
    public boolean isPublisher()
    {
        return _isPublisher;
    }

    /**
     * Sets whether the user is a publisher.
     * @param isPublisher Whether the user is a publisher.
     * @see #isPublisher()
     */
    public void setPublisher(final boolean isPublisher)
    {
        _isPublisher = isPublisher;
    }

    /**
     * Indicates whether the user is remote.
     * @return True if the user is remote; false otherwise.
     * @see #setRemote(boolean)
     */
    public boolean isRemote()
    {
        return _isRemote;
    }

    /**
     * Sets whether the user is a remote.
     * @param isRemote Whether the user is remote.
     * @see #isRemote()
     */
    public void setRemote(final boolean isRemote)
    {
        _isRemote = isRemote;
    }

    /**
     * Indicates whether the user is a consolidated.
     * @return True if the user is a consolidated; false otherwise.
     * @see #setConsolidated(boolean)
     */
    public boolean isConsolidated()
    {
        return _isConsolidated;
    }

    /**
     * Sets whether the user is a consolidated.
     * @param isConsolidated Whether the user is a consolidated.
     * @see #isConsolidated()
     */
    public void setConsolidated(final boolean isConsolidated)
    {
        _isConsolidated = isConsolidated;
    }

    /**
     * Returns the type of the user.
     * @return User type.
     */
    public UserType getType()
    {
        if (_systemPrivilege != null)
            return UserType.SYSPRIV;

        if (_predefinedRole != null)
        {
            if (_predefinedRole.isSystemRole())
                return UserType.SYSROLE;

            if (_predefinedRole.isCompatibilityRole())
                return UserType.COMPATROLE;

            throw new AssertionError("Unexpected pre-defined role type for role \"" + _predefinedRole.getRoleName() + '"');
        }

        if (_isExtendedRole)
            return UserType.USEREXTROLE;

        if (_isRole)
            return UserType.ROLE;

        if (_isConsolidated)
            return UserType.CONSOLIDATED;

        if (_isRemote)
            return UserType.REMOTE;

        if (_isPublisher)
            return UserType.PUBLISHER;

        if (_isGroup)
            return UserType.GROUP;

        return UserType.USER;
    }

    /**
     * Returns the description for the role.
     * @return The description for the role.
     */
    public String getRoleDescription()
    {
        if (_systemPrivilege != null)
            return _systemPrivilege.getDescription();

        if (_predefinedRole != null)
            return _predefinedRole.getDescription();

        if (_isExtendedRole)
            return SAUtils.getLocalizedString("USER_DESC_USEREXTROLE");

        if (_isRole)
            return SAUtils.getLocalizedString("USER_DESC_ROLE");

        return null;
    }

    /**
     * Indicates whether the user has DBA authority (for an authority-based security database).
     * @return True if the user has DBA authority; false otherwise.
     * @see #setDBAAuthority(boolean)
     */
    public boolean hasDBAAuthority()
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        return _hasDBAAuthority;
    }

    /**
     * Sets whether the user has DBA authority.
     *
     * @param hasDBAAuthority Whether the user has DBA authority.
     * @see #hasDBAAuthority()
     */
    public void setDBAAuthority(final boolean hasDBAAuthority)
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        _hasDBAAuthority = hasDBAAuthority;
    }

    /**
     * Indicates whether the user has RESOURCE authority (for an authority-based security database).
     * @return True if the user has RESOURCE authority; false otherwise.
     * @see #setResourceAuthority(boolean)
     */
    public boolean hasResourceAuthority()
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        return _hasResourceAuthority;
    }

    /**
     * Sets whether the user has RESOURCE authority.
     *
     * @param hasResourceAuthority Whether the user has RESOURCE authority.
     * @see #hasResourceAuthority()
     */
    public void setResourceAuthority(final boolean hasResourceAuthority)
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        _hasResourceAuthority = hasResourceAuthority;
    }

    /**
     * Indicates whether the user has REMOTE DBA authority (for an authority-based security database).
     *
     * @return The user has REMOTE DBA authority; false otherwise.
     * @see #setRemoteDBAAuthority(boolean)
     */
    public boolean hasRemoteDBAAuthority()
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        return _hasRemoteDBAAuthority;
    }

    /**
     * Sets whether the user has REMOTE DBA authority.
     *
     * @param hasRemoteDBAAuthority Whether the user has REMOTE DBA authority.
     * @see #hasRemoteDBAAuthority()
     */
    public void setRemoteDBAAuthority(final boolean hasRemoteDBAAuthority)
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        _hasRemoteDBAAuthority = hasRemoteDBAAuthority;
    }

    /**
     * Indicates whether the user has BACKUP authority (for an authority-based security database).
     * @return True if the user has BACKUP authority; false otherwise.
     * @see #setBackupAuthority(boolean)
     */
    public boolean hasBackupAuthority()
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        return _hasBackupAuthority;
    }

    /**
     * Sets whether the user has BACKUP authority.
     *
     * @param hasBackupAuthority Whether the user has BACKUP authority.
     * @see #hasBackupAuthority()
     */
    public void setBackupAuthority(final boolean hasBackupAuthority)
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        _hasBackupAuthority = hasBackupAuthority;
    }

    /**
     * Indicates whether the user has VALIDATE authority (for an authority-based security database).
     * @return True if the user has VALIDATE authority; false otherwise.
     * @see #setValidateAuthority(boolean)
     */
    public boolean hasValidateAuthority()
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        return _hasValidateAuthority;
    }

    /**
     * Sets whether the user has VALIDATE authority.
     *
     * @param hasValidateAuthority Whether the user has VALIDATE authority.
     * @see #hasValidateAuthority()
     */
    public void setValidateAuthority(final boolean hasValidateAuthority)
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        _hasValidateAuthority = hasValidateAuthority;
    }

    /**
     * Indicates whether the user has PROFILE authority (for an authority-based security database).
     * @return True if the user has PROFILE authority; false otherwise.
     * @see #setProfileAuthority(boolean)
     */
    public boolean hasProfileAuthority()
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        return _hasProfileAuthority;
    }

    /**
     * Sets whether the user has PROFILE authority.
     *
     * @param hasProfileAuthority Whether the user has PROFILE authority.
     * @see #hasProfileAuthority()
     */
    public void setProfileAuthority(final boolean hasProfileAuthority)
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        _hasProfileAuthority = hasProfileAuthority;
    }

    /**
     * Indicates whether the user has READ FILE authority (for an authority-based security database).
     * @return True if the user has READ FILE authority; false otherwise.
     * @see #setReadFileAuthority(boolean)
     */
    public boolean hasReadFileAuthority()
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        return _hasReadFileAuthority;
    }

    /**
     * Sets whether the user has READ FILE authority.
     *
     * @param hasReadFileAuthority Whether the user has READ FILE authority.
     * @see #hasReadFileAuthority()
     */
    public void setReadFileAuthority(final boolean hasReadFileAuthority)
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        _hasReadFileAuthority = hasReadFileAuthority;
    }

    /**
     * Indicates whether the user has READ CLIENT FILE authority (for an authority-based security database).
     * @return True if the user has READ CLIENT FILE authority; false otherwise.
     * @see #setReadClientFileAuthority(boolean)
     */
    public boolean hasReadClientFileAuthority()
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        return _hasReadClientFileAuthority;
    }

    /**
     * Sets whether the user has READ CLIENT FILE authority.
     *
     * @param hasReadClientFileAuthority Whether the user has READ CLIENT FILE authority.
     * @see #hasReadClientFileAuthority()
     */
    public void setReadClientFileAuthority(final boolean hasReadClientFileAuthority)
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        _hasReadClientFileAuthority = hasReadClientFileAuthority;
    }

    /**
     * Indicates whether the user has WRITE CLIENT FILE authority (for an authority-based security database).
     * @return True if the user has WRITE CLIENT FILE authority; false otherwise.
     * @see #setWriteClientFileAuthority(boolean)
     */
    public boolean hasWriteClientFileAuthority()
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        return _hasWriteClientFileAuthority;
    }

    /**
     * Sets whether the user has WRITE CLIENT FILE authority.
     *
     * @param hasWriteClientFileAuthority Whether the user has WRITE CLIENT FILE authority.
     * @see #hasWriteClientFileAuthority()
     */
    public void setWriteClientFileAuthority(final boolean hasWriteClientFileAuthority)
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        _hasWriteClientFileAuthority = hasWriteClientFileAuthority;
    }

    /**
     * Indicates whether the user has an encrypted password.
     * @return True if the user has an encrypted password; false otherwise.
     */
    public boolean hasEncryptedPassword()
    {
        return _hasEncryptedPassword;
    }

    /**
     * Sets whether the user has an encrypted password. This does not change the value returned by
     * #getEncryptedPassword.
     *
     * @param hasEncryptedPassword Whether the user has an encrypted password.
     * @see #hasEncryptedPassword()
     * @see #setEncryptedPassword(byte[])
     */
    public void setHasEncryptedPassword(
        final boolean hasEncryptedPassword)
    {
        _hasEncryptedPassword = hasEncryptedPassword;
    }

    /**
     * Returns the encrypted password.
     * <p>
     * The password is null if the current user has insufficient privileges to obtain it.
     *
     * @return Encrypted password.
     * @see #setHasEncryptedPassword(boolean)
     */
    public byte[] getEncryptedPassword()
    {
        return _encryptedPassword;
    }

    /**
     * Sets the encrypted password.
     *
     * @param encryptedPassword Encrypted password.
     * @see #setHasEncryptedPassword(boolean)
     * @see #getEncryptedPassword()
     */
    public void setEncryptedPassword(
        final byte[] encryptedPassword)
    {
        _encryptedPassword = encryptedPassword;
    }

    /**
     * Returns the login policy id, if available.
     * @return Login policy id, or null if not available.
     */
    public BigDecimal getLoginPolicyId()
    {
        return _loginPolicyId;
    }

    /**
     * Returns the name of the login policy.
     * @return Name of the login policy.
     * @see #setLoginPolicy(String)
     * @see #resetLoginPolicy()
     */
    public String getLoginPolicy()
    {
        return _loginPolicy;
    }

    /**
     * Sets the name of the login policy.
     * <p>
     * This value is only set into the database upon #modify, or propagates when #create establishes a user.
     *
     * @param loginPolicy Name of the login policy.
     * @see #getLoginPolicy()
     * @see #resetLoginPolicy()
     */
    public void setLoginPolicy(
        final String loginPolicy)
    {
        _loginPolicy = loginPolicy;
    }

    /**
     * Returns the password creation time, if available.
     *
     * @return Password creation time.
     */
    public Timestamp getPasswordCreationTime()
    {
        return _passwordCreationTime;
    }

    /**
     * Indicates whether the password of the user is expired.
     * <p>
     * If the password creation time is unknown or if this is a role, the result may be null.
     *
     * @return True, false, or null.
     * @see #setPasswordExpired(Boolean)
     * @see #getPasswordCreationTime()
     */
    public Boolean isPasswordExpired()
    {
        return _isPasswordExpired;
    }

    /**
     * Sets whether the password of the user is expired.
     * <p>
     * This doesn't change the value held in the database until #modify is called.
     *
     * @param isPasswordExpired True, false, or null.
     * @see #isPasswordExpired()
     * @see #getPasswordCreationTime()
     */
    public void setPasswordExpired(Boolean isPasswordExpired)
    {
        _isPasswordExpired = isPasswordExpired;
    }

    /**
     * Returns the last login time, if available.
     *
     * @return Last login time.
     */
    public Timestamp getLastLoginTime()
    {
        return _lastLoginTime;
    }

    /**
     * Returns the display value of the last login time, if available, or an 'insufficient privileges' message if it is
     * not.
     *
     * @param includeSeconds Whether to include the seconds in the displayed value.
     * @return Display value of the last login time, if available, or an 'insufficient privileges' message if it is not.
     */
    public String getDisplayLastLoginTime(
        final boolean includeSeconds)
    {
        return isStatusInfoAvailable() ?
            SQLAnyUtils.getDisplayTimestamp(_lastLoginTime, includeSeconds) :
            SAUtils.getLocalizedString("MISC_PERMISSION_DENIED_PARENTHESIZED");

    }

    /**
     * Returns the failed login attempts count, if available.
     * <p>
     * If the user is a role, the result is null.
     *
     * @return Failed login attempts count.
     */
    public Long getFailedLoginAttempts()
    {
        return _failedLoginAttempts;
    }

    /**
     * Returns the display value of the failed login attempts count, if available, or an 'insufficient privileges' message
     * if it is not.
     *
     * @return Display value of the failed login attempts count, if available, or an 'insufficient privileges' message if
     *     it is not.
     */
    public String getDisplayFailedLoginAttempts()
    {
        return isStatusInfoAvailable() ?
           SQLAnyUtils.formatLong(_failedLoginAttempts) :
           SAUtils.getLocalizedString("MISC_PERMISSION_DENIED_PARENTHESIZED");
    }

    /**
     * Returns the display value of whether the user is locked, if available, or an 'insufficient privileges' message if
     * it is not.
     *
     * @return Display value of whether the user is locked, if available, or an 'insufficient privileges' message if it
     *     is not.
     */
    public String getDisplayLocked()
    {
        if (!isStatusInfoAvailable())
        {
            return SAUtils.getLocalizedString("MISC_PERMISSION_DENIED_PARENTHESIZED");
        }
        else if (_isLocked == null)
        {
            return null;
        }
        else if (_isLocked)
        {

            return MessageText.format(
                SAUtils.getLocalizedString("USER_LOCKED_AND_REASON_LOCKED"),
                new Object[]{SAUtils.getLocalizedString("MISC_YES"), _reasonLocked});
        }
        else
        {
            return SAUtils.getLocalizedString("MISC_NO");
        }
    }

    /**
     * Returns whether the user is locked.
     * <p>
     * If this is a role, the result is null.
     *
     * @return True if the user is locked; false otherwise.
     * @see #getDisplayLocked()
     * @see #getReasonLocked()
     */
    public Boolean isLocked()
    {
        return _isLocked;
    }

    /**
     * Returns the reason the user is locked.
     *
     * @return The reason the user is locked.
     * @see #isLocked()
     * @see #getDisplayLocked()
     */
    public String getReasonLocked()
    {
        return _reasonLocked;
    }

    /**
     * Returns the distinguished name of the user, if available.
     *
     * @return User distinguished name, if available.
     * @see #getDisplayUserDN()
     */
    public String getUserDN()
    {
        return _userDN;
    }

    /**
     * Returns the display value of the user's distinguished name, if available, or an 'insufficient privileges' message if
     * it is not.
     *
     * @return Display value of the user's distinguished name, if available, or an 'insufficient privileges' message if it
     *     is not.
     * @see #getUserDN()
     */
    public String getDisplayUserDN()
    {
        return isStatusInfoAvailable() ? _userDN : SAUtils.getLocalizedString("MISC_PERMISSION_DENIED_PARENTHESIZED");
    }

    /**
     * Returns the message type.
     * @return Message type.
     * @see #setMessageType(String)
     */
    public String getMessageType()
    {
        return _messageType;
    }

    /**
     * Sets the message type.
     * <p>
     * This applies only to remote or consolidated users.
     * @param messageType Message type.
     * @see #getMessageType()
     */
    public void setMessageType(final String messageType)
    {
        _messageType = messageType;
    }

    /**
     * Returns the message address.
     * @return Message address.
     * @see #setAddress(String)
     */
    public String getAddress()
    {
        return _address;
    }

    /**
     * Sets the message address.
     * <p>
     * This applies only to remote or consolidated users.
     * @param address Message address.
     * @see #getAddress()
     */
    public void setAddress(final String address)
    {
        _address = address;
    }

    /**
     * Returns the send frequency.
     * @return Send frequency.
     * @see #setSendFrequency(SendFrequency)
     */
    public SendFrequency getSendFrequency()
    {
        return _sendFrequency;
    }

    /**
     * Sets the send frequency.
     * <p>
     * This applies only to remote or consolidated users.
     * @param sendFrequency Send frequency.
     * @see #getSendFrequency()
     */
    public void setSendFrequency(
        final SendFrequency sendFrequency)
    {
        _sendFrequency = sendFrequency;
    }

    /**
     * Returns the string to display for the current send frequency and time, or null if none or unspecified.
     * @return The string to display for the current send frequency and time, or null if none or unspecified.
     */
    public String getDisplaySendTime()
    {
        return (_sendFrequency != null) ? _sendFrequency._getDisplayString(_sendTime) : null;
    }

    /**
     * Returns the send time.
     * @return Send time.
     * @see #setSendTime(Time)
     */
    public Time getSendTime()
    {
        return _sendTime;
    }

    /**
     * Sets the send time.
     * <p>
     * This applies only to remote or consolidated users.
     * @param sendTime Send time.
     * @see #getSendTime()
     */
    public void setSendTime(final Time sendTime)
    {
        _sendTime = sendTime;
    }

    /**
     * Returns the comment.
     * @return Comment.
     * @see #setComment(String)
     */
    public String getComment()
    {
        return _comment;
    }

    /**
     * Sets the comment.
     * <p>
     * This value is only set into the database upon #modify, or propagates when #create establishes a user.
     * @param comment The comment.
     * @see #getComment()
     */
    public void setComment(final String comment)
    {
        _comment = comment;
    }

    /**
     * Indicates whether status information is available.
     * @return True if status information is available; false otherwise.
     */
    public boolean isStatusInfoAvailable()
    {
        return (_id == _database.getCurrentUserId()) || isStatusInfoAvailable(_database);
    }

    /**
     * Returns the list of groups to which this user belongs (for an authority-based security database).
     *
     * @exception SAException Thrown if a database error occurred.
     * @exception UnsupportedOperationException Thrown if invoked on a role-based security database.
     * @return List of groups to which this user belongs (for an authority-based security database), or null if none.
     * @see #getMembers()
     */
    public List<String> getGroups()
    throws SAException
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        if (!_isLoaded)
            return _groupsForCreate;

        return _database.getMembershipSet().getGroupsForUser(_name);
    }

    /**
     * Sets the list of groups to which this user belongs.
     * <p>
     * This may be set only prior to the user becoming loaded from or created into the database.
     *
     * @param groups List of groups to which this user belongs (for an authority-based security database), or null if
     *     none.
     * @see #getGroups()
     * @see #getMembers()
     */
    public void setGroups(
        final List<String> groups)
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        if (_isLoaded)
            throw new UnsupportedOperationException("Can't modify an existing user's groups via setGroups() (use SAMembership.create() and SAMembership.delete() to join and leave individual groups; use SAUser.setGroupsToJoin() and SAUser.setGroupsToLeave() to join and leave multiple groups)");

        _groupsForCreate = groups;
    }

    /**
     * Returns the list of groups to join (for an authority-based security database).
     *
     * @exception UnsupportedOperationException
     *     Thrown if invoked on a role-based security database or the user instance is not loaded.
     * @return List of groups to join.
     * @see #getGroups()
     */
    public List<String> getGroupsToJoin()
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        if (!_isLoaded)
            throw new UnsupportedOperationException("Can't obtain a new user's groups via getGroupsToJoin() (use getGroups() instead)");

        return _groupsToJoin;
    }

    /**
     * Set the list of groups to join (for an authority-based security database).
     *
     * @exception UnsupportedOperationException
     *     Thrown if invoked on a role-based security database or the user instance is not loaded.
     * @param groupsToJoin List of groups to join.
     * @see #getGroupsToJoin()
     * @see #getGroups()
     * @see #setGroups(List)
     */
    public void setGroupsToJoin(
        final List<String> groupsToJoin)
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        if (!_isLoaded)
            throw new UnsupportedOperationException("Can't set a new user's groups via setGroupsToJoin() (use setGroups() instead)");

        _groupsToJoin = groupsToJoin;
    }

    /**
     * Returns the list of groups to leave (for an authority-based security database).
     *
     * @exception UnsupportedOperationException
     *     Thrown if invoked on a role-based security database or the user instance is not loaded.
     * @return List of groups to leave.
     * @see #getGroups()
     */
    public List<String> getGroupsToLeave()
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        if (!_isLoaded)
            throw new UnsupportedOperationException("Can't obtain a new user's groups via getGroupsToLeave() (use getGroups() instead)");

        return _groupsToLeave;
    }

    /**
     * Set the list of groups to leave (for an authority-based security database).
     *
     * @exception UnsupportedOperationException
     *     Thrown if invoked on a role-based security database or if the user instance is not loaded.
     * @param groupsToLeave List of groups to leave (for an authority-based security database), or null if none.
     * @see #getGroupsToLeave()
     * @see #getGroups()
     * @see #setGroups(List)
     */
    public void setGroupsToLeave(
        final List<String> groupsToLeave)
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        if (!_isLoaded)
            throw new UnsupportedOperationException("Can't set a new user's groups via setGroupsToLeave() (use setGroups() instead)");

        _groupsToLeave = groupsToLeave;
    }

    /**
     * Returns the list of members of this group (for an authority-based security database).
     *
     * @exception SAException Thrown if a database error occurred.
     * @exception UnsupportedOperationException Thrown if invoked on a role-based security database.
     * @return List of members of this group (for an authority-based security database), or null if none.
     * @see #getAdministrators()
     * @see #getGroups()
     */
    public List<String> getMembers()
    throws SAException
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        if (!_isLoaded)
            return _membersForCreate;

        return _database.getMembershipSet().getMembersForGroup(_name);
    }

    /**
     * Sets the list of members of this group.
     * <p>
     * This may be set only prior to the group becoming loaded from or created into the database.
     *
     * @param members List of members of this group.
     * @see #getAdministrators()
     * @see #getMembers()
     * @see #getGroups()
     */
    public void setMembers(
        final List<String> members)
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        if (_isLoaded)
            throw new UnsupportedOperationException("Can't modify an existing group's members via setMembers() (use SAMembership.create() and SAMembership.delete() to add and remove individual members; use SAUser.setMembersToAdd() and SAUser.setMembersToRemove() to add and remove multiple members)");

        _membersForCreate = members;
    }

    /**
     * Returns the list of members to add (for an authority-based security database).
     *
     * @exception UnsupportedOperationException
     *     Thrown if invoked on a role-based security database or the group instance is not loaded.
     * @return List of members to add.
     * @see #getMembers()
     */
    public List<String> getMembersToAdd()
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        if (!_isLoaded)
            throw new UnsupportedOperationException("Can't obtain a new group's members via getMembersToAdd() (use getMembers() instead)");

        return _membersToAdd;
    }

    /**
     * Set the list of members to add (for an authority-based security database).
     *
     * @exception UnsupportedOperationException
     *     Thrown if invoked on a role-based security database or the group instance is not loaded.
     * @param membersToAdd List of members to add.
     * @see #getMembersToAdd()
     * @see #getMembers()
     * @see #setMembers(List)
     */
    public void setMembersToAdd(
        final List<String> membersToAdd)
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        if (!_isLoaded)
            throw new UnsupportedOperationException("Can't set a new group's members via setMembersToAdd() (use setMembers() instead)");

        _membersToAdd = membersToAdd;
    }

    /**
     * Returns the list of members to remove (for an authority-based security database).
     *
     * @exception UnsupportedOperationException
     *     Thrown if invoked on a role-based security database or the group instance is not loaded.
     * @return List of members to remove.
     * @see #getMembers()
     */
    public List<String> getMembersToRemove()
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        if (!_isLoaded)
            throw new UnsupportedOperationException("Can't obtain a new group's members via getMembersToRemove() (use getMembers() instead)");

        return _membersToRemove;
    }

    /**
     * Set the list of members to remove (for an authority-based security database).
     *
     * @exception UnsupportedOperationException
     *     Thrown if invoked on a role-based security database or the group instance is not loaded.
     * @param membersToRemove List of members to remove.
     * @see #getMembersToRemove()
     * @see #getMembers()
     * @see #setMembers(List)
     */
    public void setMembersToRemove(
        final List<String> membersToRemove)
    {
        if ((_database != null) && _database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for role-based security database");

        if (!_isLoaded)
            throw new UnsupportedOperationException("Can't set a new group's members via setMembersToRemove() (use setMembers() instead)");

        _membersToRemove = membersToRemove;
    }

    /**
     * Returns the list of administrators of this role (for a role-based security database).
     *
     * @exception SAException Thrown if a database error occurred.
     * @exception UnsupportedOperationException
     *     Thrown if invoked on an authority-based security database or if invoked for an existing role.
     * @return List of administrators of this role, or null if none.
     * @see #getAdministratorsHaveExercisePrivileges()
     * @see #getMembers()
     */
    public List<String> getAdministrators()
    throws SAException
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for authority-based security database");

        if (_isLoaded)
            throw new UnsupportedOperationException("Can't obtain an existing role's administrators via getAdministrators() (iterate over SAPrivSet.getObjects() instead)");

        return _administratorsForCreate;
    }

    /**
     * Sets the list of administrators of this role.
     * <p>
     * This may be set only prior to the role becoming loaded from or created into the database.
     *
     * @exception UnsupportedOperationException
     *     Thrown if invoked on an authority-based security database or if invoked for an existing role.
     * @param administrators List of role administrators, or null if none.
     * @see #getAdministrators()
     * @see #getMembers()
     */
    public void setAdministrators(
        final List<String> administrators)
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for authority-based security database");

        if (_isLoaded)
            throw new UnsupportedOperationException("Can't modify an existing role's administrators via setAdministrators() (use SAPriv.create(), SAPriv.modifyDoRevoke(), SAPriv.modifyDoGrant() and SAPriv.delete() instead)");

        _administratorsForCreate = administrators;
    }

    /**
     * Returns the exercise privileges-on-administrating privilege state of this role (for a role-based security
     * database).
     *
     * @exception UnsupportedOperationException
     *     Thrown if invoked on an authority-based security database or if invoked for an existing role.
     * @return True if and only if the administrators are privileged to exercise administrated privileges.
     * @see #setAdministratorsHaveExercisePrivileges(boolean)
     * @see #getAdministrators()
     */
    public boolean getAdministratorsHaveExercisePrivileges()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for authority-based security database");

        if (_isLoaded)
            throw new UnsupportedOperationException("Can't obtain if an existing role's administrators' privileges via getAdministratorsHaveExercisePrivileges() (iterate over SAPrivSet.getObjects() instead)");

        return _administratorsHaveExercisePrivileges;
    }

    /**
     * Sets the exercise privileges-on-administrating privilege state of this role.
     * <p>
     * This may be set only prior to the role becoming loaded from or created into the database.
     *
     * @exception UnsupportedOperationException
     *     Thrown if invoked on an authority-based security database or if invoked for an existing role.
     * @param state True if and only if the administrators are privileged to exercise administrated privileges.
     * @see #getAdministratorsHaveExercisePrivileges()
     * @see #getAdministrators()
     */
    public void setAdministratorsHaveExercisePrivileges(
        boolean state)
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for authority-based security database");

        if (_isLoaded)
            throw new UnsupportedOperationException("Can't modify an existing role's administrators' privileges via setAdministratorsHaveExercisePrivileges() (use SAPriv.create(), SAPriv.modifyDoRevoke(), SAPriv.modifyDoGrant() and SAPriv.delete() instead)");

        _administratorsHaveExercisePrivileges = state;
    }

    /**
     * Returns the list of options.
     * <p>
     * On the first call to this method, the options are loaded.
     *
     * @return List of options.
     * @exception SAException Thrown if a database error occurred.
     * @see #getOption(String)
     * @see #setOption(SADatabaseOption)
     * @see #removeOption(SADatabaseOption)
     */
    public Collection<SADatabaseOption> getOptions()
    throws SAException
    {
        if (_isLoaded && !_areOptionsLoaded)
            _loadOptions();

        return _options.values();
    }

    /**
     * Returns an option.
     * <p>
     * On the first call to this method, the options are loaded.
     *
     * @return The option.
     * @exception SAException Thrown if a database error occurred.
     * @see #getOptions()
     * @see #setOption(SADatabaseOption)
     * @see #removeOption(SADatabaseOption)
     */
    public SADatabaseOption getOption(String name)
    throws SAException
    {
        if (_isLoaded && !_areOptionsLoaded)
            _loadOptions();

        return _options.get(name);

    }

    /**
     * Sets an option.
     * <p>
     * If the options are already loaded, the option is also added to them.
     *
     * @param option The option to be set; the value must be non-null.
     * @exception SAException Thrown if a database error occurred.
     * @see #removeOption(SADatabaseOption)
     * @see #getOption(String)
     * @see #getOptions()
     */
    public void setOption(
        final SADatabaseOption option)
    throws SAException
    {
        _executeSetOption(option.getName(), option.getValue());

        if (_areOptionsLoaded)
            _options.put(option.getName(), option);
    }

    /**
     * Removes an existing option.
     *
     * @param option The option to be removed.
     * @exception SAException Thrown if a database error occurs.
     * @see #setOption(SADatabaseOption)
     * @see #getOption(String)
     * @see #getOptions()
     */
    public void removeOption(final SADatabaseOption option)
    throws SAException
    {
        _executeSetOption(option.getName(), null);

        if (_areOptionsLoaded)
            _options.remove(option.getName());
    }

    /**
     * Refreshes SQL Remote statistics.
     * @exception SAException Thrown if a database error occurs.
     */
    public void refreshSQLRemoteStatistics()
    throws SAException
    {
        _loadSQLRemoteStatistics();
    }

    /**
     * Returns a SQL Remote statistic value.
     * <p>
     * On the first call to this method, the SQL Remote statistics are loaded.
     *
     * @param statistic SQL Remote statistic to be obtained.
     * @return SQL Remote statistic value, or null if not found.
     * @exception SAException Thrown if a database error occurred.
     * @see #refreshSQLRemoteStatistics()
     */
    public Object getSQLRemoteStatisticValue(
        final SQLRemoteStatistic statistic)
    throws SAException
    {
        if (_isLoaded && !_areSQLRemoteStatisticsLoaded)
            _loadSQLRemoteStatistics();

        return _sqlRemoteStatistics.get(statistic);
    }

    /**
     * Returns the password that is to be stored (not the actual stored password).
     * @return The password.
     * @see #setPassword(String)
     */
    public String getPassword()
    {
        return _password;
    }

    /**
     * Sets the password.
     * @param password The password to be set.
     * @see #getPassword() 
     */
    public void setPassword(final String password)
    {
        _password = password;
        _isPasswordModified = true;
    }


    /**
     * Indicates whether grantees of the user are supported.
     *
     * @exception UnsupportedOperationException Thrown if invoked on an authority-based security database.
     * @return Whether grantees of the user are supported.
     */
    public boolean areGranteesSupported()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for authority-based security database");

        return _isRole || _isExtendedRole;
    }

    /**
     * Indicates whether granted roles of the user are supported.
     *
     * @exception UnsupportedOperationException Thrown if invoked on an authority-based security database.
     * @return Whether granted roles of the user are supported.
     */
    public boolean areGrantedRolesSupported()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for authority-based security database");

        return (_systemPrivilege == null) || (_systemPrivilege == SASystemPrivilege.MANAGE_ROLES);
    }

    /**
     * Indicates whether granted system privileges of the user are supported.
     *
     * @exception UnsupportedOperationException Thrown if invoked on an authority-based security database.
     * @return Whether granted system privileges of the user are supported.
     */
    public boolean areGrantedSystemPrivilegesSupported()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for authority-based security database");

        return (_systemPrivilege == null) || (_systemPrivilege == SASystemPrivilege.UPGRADE_ROLE);
    }

    /**
     * Indicates whether the user is login candidate (can be assigned a password and granted CONNECT).
     *
     * @return Whether the user is login candidate.
     */
    public boolean isLoginCandidate()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
        {
            // On an authority-based security database, only the SYS group is excluded.

            return (_predefinedGroup != SAPredefinedGroup.SYS);
        }

        return ((_isRole == false) || ((_predefinedRole != null) && _predefinedRole.isLoginCandidate())) &&
            !_isPredefinedExternalEnvironmentUser;
    }

    /**
     * Indicates if the user is a potential grantee of a login mapping.
     *
     * @return Whether the user is a potential grantee of a login mapping.
     */
    public boolean isLoginMappingCandidate()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            return (_predefinedGroup == null) || _predefinedGroup.isLoginMappingCandidate();

        return ((_isRole == false) || ((_predefinedRole != null) && _predefinedRole.isLoginMappingCandidate())) &&
            !_isPredefinedExternalEnvironmentUser;
    }

    /**
     * Indicates whether the user is an external login candidate (can be assigned an external login).
     *
     * @return Whether the user is an external login candidate.
     */
    public boolean isExternalLoginCandidate()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
        {
            return (_predefinedGroup != SAPredefinedGroup.SYS);
        }

        return ((_isRole == false) || ((_predefinedRole != null) && _predefinedRole.isExternalLoginCandidate())) &&
            !_isPredefinedExternalEnvironmentUser;
    }

    /**
     * Indicates whether the user is a predefined owner of objects.
     *
     * @return Whether the user is a predefined owner of objects.
     */
    public boolean isPredefinedOwner()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            return (_predefinedGroup != null) && _predefinedGroup.isPredefinedOwner();

        return (_predefinedRole != null) && _predefinedRole.isPredefinedOwner();
    }

    /**
     * Indicates whether the user is a candidate to own objects (can own objects).
     *
     * @return Whether the user is a candidate to own objects.
     */
    public boolean isOwnerCandidate()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            return (_predefinedGroup == null) || _predefinedGroup.isOwnerCandidate();

        return (_systemPrivilege == null) && ((_predefinedRole == null) || _predefinedRole.isOwnerCandidate());
    }

    /**
     * Indicates whether the pre-defined role is of a type that cannot have its set of roles modified.
     *
     * @exception UnsupportedOperationException Thrown if invoked on an authority-based security database.
     * @return Whether the pre-defined role is of a type that cannot have its set of roles modified.
     */
    public boolean isPredefinedRoleSetImmutable()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for authority-based security database");

        return (_predefinedRole != null) && _predefinedRole.isPredefinedRoleSetImmutable();
    }

    /**
     * Indicates whether the pre-defined role is of a type that cannot have its set of system privileges modified.
     *
     * @exception UnsupportedOperationException Thrown if invoked on an authority-based security database.
     * @return Whether the pre-defined role is of a type that cannot have its set of system privileges modified.
     */
    public boolean isPredefinedSystemPrivilegeSetImmutable()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            throw new UnsupportedOperationException("Not supported for authority-based security database");

        return (_predefinedRole != null) && _predefinedRole.isPredefinedSystemPrivilegeSetImmutable();
    }

    /**
     * Indicates whether the user is a predefined permission grantee.
     *
     * @return Whether the user is a predefined permission grantee.
     */
    public boolean isPredefinedPermGrantee()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            return (_predefinedGroup != null) && _predefinedGroup.isPredefinedPermGrantee();

        return (_predefinedRole != null) && _predefinedRole.isPredefinedPermGrantee();
    }

    /**
     * Indicates if the user is a candidate for permission grant.
     *
     * @return Whether the user is a candidate for permission grant.
     */
    public boolean isPermGranteeCandidate()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            return true;

        return (_systemPrivilege == null) && ((_predefinedRole == null) || _predefinedRole.isPermGranteeCandidate());
    }

    /**
     * Indicates if the user can own or be granted database options.
     *
     * @return Whether the user can be granted database options.
     */
    public boolean isDatabaseOptionsCandidate()
    {
        if ((_database != null) && !_database.isRoleBasedSecurityAvailable())
            return true;

        return (_systemPrivilege == null) && ((_predefinedRole == null) || _predefinedRole.isDatabaseOptionsCandidate());
    }

    /**
     * Indicates whether this role is a global role administrator (for a role-based security database).
     *
     * @return The global role administrator state of this role.
     * @exception SAException Thrown if a database error occurred.
     */
    public boolean isGlobalRoleAdmin()
    throws SAException
    {
        int roleDepth = 0;

        final SAQuery query = _database.createQuery();
        boolean found = false;

        final String sql = MessageText.format(
            SQL_SELECT_IS_GLOBAL_ROLE_ADMIN,
            new Object[]{_database.prepareString(_name)});

        try
        {
            query.open(sql);

            found = query.next();

            if (found)
                roleDepth = query.getInt(1);
        }
        catch (final SAException e)
        {
            e.setLocalizedMessage(MessageText.format(getType()._errmLoadIsGlobalRoleAdminFailed, new Object[]{getDisplayName()}));
            throw e;
        }
        finally
        {
            query.close();
        }

        if (!found)
            throw new SAException(MessageText.format(getType()._errmWasDeleted, new Object[]{getDisplayName()}));

        return (roleDepth > 0);
    }

    /**
     * Causes the login policy to be reset and reloads the user instance.
     *
     * @exception SAException Thrown if a database error occurred.
     * @see #getLoginPolicy
     * @see #setLoginPolicy
     */
    public void resetLoginPolicy()
    throws SAException
    {
        _executeResetLoginPolicy();

        load(false);
    }

    /**
     * Refreshes the distinguished name based on the value of an LDAP field.
     *
     * @exception SAException Thrown if a database error occurs.
     */
    public void refreshDN ()
    throws SAException
    {
        // We ignore this call if no LDAP servers are available for this database.

        if ((_database != null) && !_database.areLDAPServersAvailable())
            return;

        _executeRefreshDN();

        load(false);
    }

    /**
     * Migrates this compatibility role to the specified target roles (for a role-based security database).
     *
     * @param targetRoles The target role or roles for the migration.
     * @exception SAException Thrown if a database error occurred.
     * @return The list of new target roles.
     */
    public List<SAUser> migrate(
        final String... targetRoles)
    throws SAException
    {
        assert _predefinedRole != null && _predefinedRole.isCompatibilityRole();
        assert (_predefinedRole != SAPredefinedRole.SA) && (_predefinedRole != SAPredefinedRole.SSO);
        assert (_predefinedRole == SAPredefinedRole.DBA) == (targetRoles.length == 3);
        assert (_predefinedRole != SAPredefinedRole.DBA) == (targetRoles.length == 1);

        final List<SAUser> targets = new ArrayList<SAUser>();

        for (final String targetRole : targetRoles)
        {
            final SAUser target = new SAUser(_database);
            target.setName(targetRole);
            target.setRole(true);
            targets.add(target);
        }

        _executeAlterRole(targetRoles);

        for (final SAUser target : targets)
        {
            target.load(false);
            target._synchronizeSetsOnAdd();
        }

        final SAUserSet userSet = _database.getUserSet();

        if (_predefinedRole == SAPredefinedRole.DBA)
        {
            final SAUser sa = userSet.getObjectByName(SAPredefinedRole.SA.getRoleName());
            _synchronizeSetsOnDelete(sa._id, sa._name);
            userSet._removeAndDestroyObject(sa);

            final SAUser sso = userSet.getObjectByName(SAPredefinedRole.SSO.getRoleName());
            _synchronizeSetsOnDelete(sso._id, sso._name);
            userSet._removeAndDestroyObject(sso);
        }

        _synchronizeSetsOnDelete(_id, _name);
        userSet._removeAndDestroyObject(this);

        return targets;
    }


    /**
     * Loads the user instance.
     * <p>
     * If the user no longer exists, an exception is thrown.
     *
     * @param reload Pass true to unload the user first if it is already loaded.
     * @exception SAException Thrown if a database error occurs.
     * @see #load(SAQuery)
     * @see #unload()
     * @see #revert()
     */
    @Override
    public void load(final boolean reload)
    throws SAException
    {
        final boolean wasLoaded = _isLoaded;

        final SAQuery query = _database.createQuery();
        final SAUserSet userSet = _database.getUserSet();

        if (reload && wasLoaded)
            unload();

        try
        {
            query.open(SAUserSet.getQuerySQL(_database, _name));

            if (query.next())
            {
                load(query);
            }
            else
            {
                _isLoaded = false;
            }
        }
        catch (final SAException e)
        {
            e.setLocalizedMessage(MessageText.format(getType()._errmLoadFailed, new Object[]{getDisplayName()}));
            throw e;
        }
        finally
        {
            query.close();
        }

        if (!_isLoaded)
        {
            if (wasLoaded)
                userSet.objectRemoved(this);

            throw new SAException(MessageText.format(getType()._errmWasDeleted, new Object[]{getDisplayName()}));
        }

        if (wasLoaded)
        {
            userSet.objectChanged(this);
        }
        else
        {
            userSet.objectAdded(this);
        }
    }

    /**
     * Loads the user from the current row of a query result set, which must have the structure returned by
     * #SAUserSet#getQuerySQL.
     *
     * @param queryresult The query result set to load.
     * @exception SAException Thrown if a database error occurred.
     * @see #load(boolean)
     * @see #unload()
     * @see #revert()
     */
    @Override
    public void load(final SAQuery queryresult)
    throws SAException
    {
        _id = queryresult.getLong(1);
        _objectId = queryresult.getBigDecimal(2);
        _name = queryresult.getString(3);

        final Short flags = queryresult.getShortObject(4);
        final boolean isGroup = queryresult.isYes(5);
        _isPublisher = queryresult.isYes(6);
        final char kind = queryresult.getChar(7);
        _hasDBAAuthority = queryresult.isYes(8);
        _hasResourceAuthority = queryresult.isYes(9);
        _hasRemoteDBAAuthority = queryresult.isYes(10);
        _hasBackupAuthority = queryresult.isYes(11);
        _hasValidateAuthority = queryresult.isYes(12);
        _hasProfileAuthority = queryresult.isYes(13);
        _hasReadFileAuthority = queryresult.isYes(14);
        _hasReadClientFileAuthority = queryresult.isYes(15);
        _hasWriteClientFileAuthority = queryresult.isYes(16);
        _hasEncryptedPassword = queryresult.isYes(17);
        final byte encryptedPassword[] = queryresult.getBytes(18);
        final BigDecimal loginPolicyId = queryresult.getBigDecimal(19);
        final String loginPolicy = queryresult.getString(20);
        _passwordCreationTime = queryresult.getTimestamp(21);
        final short isPasswordExpired = queryresult.getShort(22);
        _lastLoginTime = queryresult.getTimestamp(23);
        final Long failedLoginAttempts = queryresult.getLongObject(24);
        final Short isLocked = queryresult.getShortObject(25);
        _reasonLocked = queryresult.getString(26);
        _userDN = queryresult.getString(27);
        _messageType = queryresult.getString(28);
        _address = queryresult.getString(29);
        final char sendFrequency = queryresult.getChar(30);
        _sendTime = queryresult.getTime(31);
        _comment = queryresult.getString(32);

        if (_database.isRoleBasedSecurityAvailable())
        {
            _systemPrivilege = SASystemPrivilege.decode(_name);
            _predefinedRole = SAPredefinedRole.decode(_name);
            _isPredefinedExternalEnvironmentUser = _name.equals(USER_EXTENV_MAIN) || _name.equals(USER_EXTENV_WORKER);
            _isRole = ((flags.shortValue() & 0x1) != 0);
            _isExtendedRole = ((flags.shortValue() & 0x2) != 0);
            _isMutable = ((flags.shortValue() & 0x4) != 0);
            _isDestroyable = ((flags.shortValue() & 0x8) != 0);
            _isDroppable = _isDestroyable && ((_predefinedRole == null) || ((_predefinedRole != SAPredefinedRole.SA) && (_predefinedRole != SAPredefinedRole.SSO))) &&
                !_isPredefinedExternalEnvironmentUser;
            _predefinedGroup = null;
            _isGroup = false;
        }
        else
        {
            _predefinedGroup = SAPredefinedGroup.decode(_name);
            _isGroup = isGroup;
            _systemPrivilege = null;
            _predefinedRole = null;
            _isPredefinedExternalEnvironmentUser = false;
            _isRole = false;
            _isExtendedRole = false;
            _isMutable = false;
            _isDestroyable = false;
            _isDroppable = false;
        }

        _isRemote = (kind == 'N');
        _isConsolidated = (kind == 'Y');
        _encryptedPassword = (Arrays.equals(encryptedPassword, PWD_INSUFFICIENT_PRIVS) ? null : encryptedPassword);

        if (!_isRole || ((_predefinedRole != null) && _predefinedRole.isLoginCandidate()))
        {
            _loginPolicyId = loginPolicyId;
            _loginPolicy = loginPolicy;
            _isPasswordExpired = (_passwordCreationTime != null) ? Boolean.valueOf(isPasswordExpired == 1) : null;
            _failedLoginAttempts = failedLoginAttempts;
            _isLocked = (isLocked != null) ? Boolean.valueOf(isLocked.shortValue() == 1) : null;
        }
        else
        {
            _loginPolicyId = null;
            _loginPolicy = null;
            _isPasswordExpired = null;
            _failedLoginAttempts = null;
            _isLocked = null;
        }

        _sendFrequency = SendFrequency._decode(sendFrequency);

        _isLoaded = true;
        _areOptionsLoaded = false;
        _areSQLRemoteStatisticsLoaded = false;
        _password = null;
        _isPasswordModified = false;

        _isRoleCache = _isRole;
        _isExtendedRoleCache = _isExtendedRole;
        _isGroupCache = _isGroup;
        _isPublisherCache = _isPublisher;
        _isRemoteCache = _isRemote;
        _isConsolidatedCache = _isConsolidated;
        _hasDBAAuthorityCache = _hasDBAAuthority;
        _hasResourceAuthorityCache = _hasResourceAuthority;
        _hasRemoteDBAAuthorityCache = _hasRemoteDBAAuthority;
        _hasBackupAuthorityCache = _hasBackupAuthority;
        _hasValidateAuthorityCache = _hasValidateAuthority;
        _hasProfileAuthorityCache = _hasProfileAuthority;
        _hasReadFileAuthorityCache = _hasReadFileAuthority;
        _hasReadClientFileAuthorityCache = _hasReadClientFileAuthority;
        _hasWriteClientFileAuthorityCache = _hasWriteClientFileAuthority;
        _loginPolicyCache = _loginPolicy;
        _isPasswordExpiredCache = _isPasswordExpired;
        _messageTypeCache = _messageType;
        _addressCache = _address;
        _sendFrequencyCache = _sendFrequency;
        _sendTimeCache = (_sendTime != null) ?  (Time)_sendTime.clone() : null;
        _commentCache = _comment;

        _groupsToJoin = null;
        _groupsToLeave = null;
        _membersToAdd = null;
        _membersToRemove = null;
    }

    /**
     * Unloads the user.
     * @exception SAException Thrown if a database error occurs.
     * @see #load(boolean)
     * @see #load(SAQuery)
     * @see #revert()
     */
    @Override
    public void unload()
    throws SAException
    {
        _isLoaded = false;
        _areOptionsLoaded = false;
        _areSQLRemoteStatisticsLoaded = false;

        // Remove the relationships in which this user takes part.

        if (_database.isRoleBasedSecurityAvailable())
        {
            _database.getPrivSet()._removeAll(_name, _name);
        }
        else
        {
            _database.getMembershipSet()._removeAll(_name, _name);
        }
    }

    /**
     * Creates the user or role.
     * @exception SAException Thrown if a database error occurred.
     * @see #delete()
     * @see #modify()
     */
    @Override
    public void create()
    throws SAException
    {
        boolean created = false;

        try
        {
            created = _executeCreateUserOrRole();

            _executeCreateRoleForUser(false);

            _executeGrantGroupAndAuthorities(false);
            _executeGrantPublish(false);
            _executeGrantRemoteOrConsolidate(false);
            _executeGrantMembers(false);
            _executeGrantMemberships(false);

            _executeSetComment(false);
        }
        finally
        {
            if (created)
            {
                load(false);

                if (_database.isRoleBasedSecurityAvailable())
                {
                    _synchronizeSetsOnAdd();

                    if (_predefinedRole == SAPredefinedRole.DBA)
                    {
                        final SAUser sa = new SAUser(_database);
                        sa.setName(SAPredefinedRole.SA.getRoleName());
                        sa.load(false);
                        sa._synchronizeSetsOnAdd();

                        final SAUser sso = new SAUser(_database);
                        sso.setName(SAPredefinedRole.SSO.getRoleName());
                        sso.load(false);
                        sso._synchronizeSetsOnAdd();
                    }

                } else {
                    SAMembershipSet ms = _database.getMembershipSet();
                    ms._addAll(_name, null);
                    ms._addAll(null, _name);
                }
            }
        }
    }

    /**
     * Modifies the user.
     * @exception SAException Thrown if a database error occurred.
     * @see #delete()
     * @see #create()
     */
    @Override
    public boolean modify()
    throws SAException
    {
        if (

            // The following statements must be executed in a certain order.

              !_executeAlterUser()
            & !_executeDropRoleFromUser()
            & !_executeCreateRoleForUser(true)

            & !_executeRevokeGroupAndAuthorities()
            & !_executeGrantGroupAndAuthorities(true)

            & !_executeSetPublisherOption(true)

            & !_executeRevokePublish()
            & !_executeGrantPublish(true)

            & !_executeRevokeRemoteOrConsolidate()
            & !_executeGrantRemoteOrConsolidate(true)

            & !_executeRevokeMembers()
            & !_executeGrantMembers(true)

            & !_executeRevokeMemberships()
            & !_executeGrantMemberships(true)

            & !_executeSetComment(true)
        )
            return false;

        load(false);

        return true;
    }

    /**
     * Reverts all fields to their initial values.
     * @see #load(boolean)
     * @see #load(SAQuery)
     * @see #unload()
     */
    @Override
    public void revert()
    {
        _password = null;
        _isPasswordModified = false;

        _isRole = _isRoleCache;
        _isExtendedRole = _isExtendedRoleCache;
        _isGroup = _isGroupCache;
        _isPublisher = _isPublisherCache;
        _isRemote = _isRemoteCache;
        _isConsolidated = _isConsolidatedCache;
        _hasDBAAuthority = _hasDBAAuthorityCache;
        _hasResourceAuthority = _hasResourceAuthorityCache;
        _hasRemoteDBAAuthority = _hasRemoteDBAAuthorityCache;
        _hasBackupAuthority = _hasBackupAuthorityCache;
        _hasValidateAuthority = _hasValidateAuthorityCache;
        _hasProfileAuthority = _hasProfileAuthorityCache;
        _hasReadFileAuthority = _hasReadFileAuthorityCache;
        _hasReadClientFileAuthority = _hasReadClientFileAuthorityCache;
        _hasWriteClientFileAuthority = _hasWriteClientFileAuthorityCache;
        _loginPolicy = _loginPolicyCache;
        _isPasswordExpired = _isPasswordExpiredCache;
        _messageType = _messageTypeCache;
        _address = _addressCache;
        _sendFrequency = _sendFrequencyCache;
        _sendTime = (_sendTimeCache != null) ? (Time)(_sendTimeCache).clone() : null;
        _comment = _commentCache;

        _membersToAdd = null;
        _membersToRemove = null;
        _groupsToJoin = null;
        _groupsToLeave = null;
    }

    /**
     * Delete the user or role.
     * @exception SAException Thrown if a database error occurred.
     * @see #create()
     * @see #modify()
     */
    @Override
    public void delete()
    throws SAException
    {
        _executeDropUserOrRole();

        _database.getUserSet().objectRemoved(this);

        unload();

        destroy();
    }

    /**
     * Duplicates the object.
     *
     * @return Duplicate of the object.
     */
    @Override
    public SAUser duplicate()
    throws SAException
    {
        final SAUser duplicate = new SAUser(null);

        duplicate.setDatabaseKey(_databaseKey);
        duplicate.setName(_name);
        duplicate._systemPrivilege = _systemPrivilege;
        duplicate._predefinedRole = _predefinedRole;
        duplicate._isPredefinedExternalEnvironmentUser = _isPredefinedExternalEnvironmentUser;
        duplicate._isRole = _isRole;
        duplicate._isExtendedRole = _isExtendedRole;
        duplicate._isMutable = _isMutable;
        duplicate._isDestroyable = _isDestroyable;
        duplicate._isDroppable = _isDroppable;
        duplicate._predefinedGroup = _predefinedGroup;
        duplicate._isGroup = _isGroup;
        duplicate._isPublisher = _isPublisher;
        duplicate._isRemote = _isRemote;
        duplicate._isConsolidated = _isConsolidated;
        duplicate._hasDBAAuthority = _hasDBAAuthority;
        duplicate._hasResourceAuthority = _hasResourceAuthority;
        duplicate._hasRemoteDBAAuthority = _hasRemoteDBAAuthority;
        duplicate._hasBackupAuthority = _hasBackupAuthority;
        duplicate._hasValidateAuthority = _hasValidateAuthority;
        duplicate._hasProfileAuthority = _hasProfileAuthority;
        duplicate._hasReadFileAuthority = _hasReadFileAuthority;
        duplicate._hasReadClientFileAuthority = _hasReadClientFileAuthority;
        duplicate._hasWriteClientFileAuthority = _hasWriteClientFileAuthority;
        duplicate.setHasEncryptedPassword(_hasEncryptedPassword);
        duplicate.setEncryptedPassword(_duplicateEncryptedPassword(_encryptedPassword));
        duplicate.setLoginPolicy(_loginPolicy);
        duplicate.setPasswordExpired(_isPasswordExpired);
        duplicate.setMessageType(_messageType);
        duplicate.setAddress(_address);
        duplicate.setSendFrequency(_sendFrequency);
        duplicate.setSendTime((_sendTime != null) ? (Time)_sendTime.clone() : null);
        duplicate.setComment(_comment);

        if ((_database == null) || !_database.isRoleBasedSecurityAvailable())
        {
            duplicate.setMembers(_duplicateList(getMembers()));
            duplicate.setGroups(_duplicateList(getGroups()));
        }

        duplicate._script = getScript();

        return duplicate;
    }

    /**
     * Returns the tree icon for the object.
     *
     * @param small If true, the small icon is returned.
     * @return Tree icon.
     * @see #getDisplayName()
     */
    @Override
    public Icon getIcon(boolean small)
    {
        return SAUtils.getIcon(getType().getImageName(this), small);
    }

    /**
     * Returns the display name for the object.
     *
     * @return Display name.
     * @see #getDisplayType()
     */
    @Override
    public String getDisplayName()
    {
        return getDisplayName(_systemPrivilege, _name);
    }

    /**
     * Returns the display type for the object.
     *
     * @return Display type.
     * @see #getDisplayName()
     */
    public String getDisplayType()
    {
        return getType()._localizedName;
    }

    /**
     * Returns the key for the object.
     *
     * @return Key.
     * @see #getKeyString()
     */
    @Override
    public Object getKey()
    {
        return Long.valueOf(_id);
    }

    /**
     * Returns the key string for the object.
     *
     * @return Key string.
     * @see #getKey()
     */
    @Override
    public String getKeyString()
    {
        return SAUtils.buildKeyString(_name);
    }

    /**
     * Returns the build script for the object.
     *
     * @return Build script.
     */
    @Override
    public String getScript()
    throws SAException
    {
        return getScript(false);
    }

    /**
     * Returns the build script for the object.
     *
     * @param obfuscatePassword Pass true to obfuscate the password, if specified, and false otherwise.
     * @exception SAException Thrown if a database error occurs.
     * @return Build script.
     */
    public String getScript(final boolean obfuscatePassword)
    throws SAException
    {
        if (!_isLoaded && (_database == null))
            return _script;

        final List<String> statements = new ArrayList<String>();

        final OutputParm<String> createUserOrRoleStatement = obfuscatePassword ? new OutputParm<String>() : null;
        final String createStatement = _getCreateUserOrRoleStatement(createUserOrRoleStatement);
        statements.add((createUserOrRoleStatement != null) && (createUserOrRoleStatement.value != null) ?  createUserOrRoleStatement.value : createStatement);

        statements.add(_getCreateRoleForUserStatement(false));

        statements.add(_getGrantGroupAndAuthoritiesStatement(false));
        statements.add(_getGrantPublishStatement(false));
        statements.add(_getGrantRemoteOrConsolidateStatement(false));
        statements.add(_getGrantMembersStatement(false));
        statements.add(_getGrantMembershipsStatement(false));

        statements.add(_getSetCommentStatement(false));

        _script = SQLAnyUtils.buildScript(statements);

        return _script;
    }

    /**
     * Returns a copy of an encrypted password.
     *
     * @param encryptedPassword Encrypted password, or null.
     * @return Copy of encrypted password, or null.
     */
    protected static byte[] _duplicateEncryptedPassword(final byte[] encryptedPassword)
    {
        if (encryptedPassword == null)
            return null;

        final int length = encryptedPassword.length;
        final byte[] copy = new byte[length];
        System.arraycopy(encryptedPassword, 0, copy, 0, length);

        return copy;
    }

    /**
     * Returns a copy of a list.
     *
     * @param list List, or null.
     * @return Copy of list, or null.
     */
    protected static List<String> _duplicateList(final List<String> list)
    {
        return (list == null) ? null : new ArrayList<String>(list);
    }


    /**
     * Loads options.
     *
     * @exception SAException Thrown if a database error occurs.
     * @see #getOptions()
     * @see #getOption(String)
     */
    protected void _loadOptions()
    throws SAException
    {
        final Map<String,SADatabaseOption> options = new TreeMap<String,SADatabaseOption>(new SADatabaseOptionComparator());
        final SAQuery query = _database.createQuery();

        final String sql = MessageText.format(
            SQL_SELECT_OPTIONS,
            new Object[]{_database.prepareString(_name)});

        try
        {
            query.open(sql);

            while (query.next())
            {
                final String optionName = query.getString(1);
                final String optionValue = query.getString(2);

                options.put(optionName, new SADatabaseOption(optionName, optionValue));
            }
        }
        catch (final SAException e)
        {
            e.setLocalizedMessage(MessageText.format(getType()._errmLoadOptionsFailed, new Object[]{getDisplayName()}));
            throw e;
        }
        finally
        {
            query.close();
        }

        _options = options;
        _areOptionsLoaded = true;
    }

    /**
     * Executes a statement to set an option of the user.
     *
     * @param name The option name.
     * @param value The option value, or null to remove the option.
     * @exception SAException Thrown if a database error occurs.
     */
    protected void _executeSetOption(final String name, final String value)
    throws SAException
    {
        final String sql = MessageText.format(SQL_SET_OPTION,
            new Object[]{
                _database.prepareIdentifier(_name),
                _database.prepareIdentifier(name),
                ((value != null) ? _database.quoteString(value) : "")});

        try
        {
            _database.execute(sql);

            // A change to the timestamp format or date order for the current user or PUBLIC affects how timestamps are
            // parsed.

            if (_name.equalsIgnoreCase(_database.getCurrentUser()) ||
                _name.equalsIgnoreCase(SAPredefinedRole.PUBLIC.getRoleName()))
            {
                if (name.equalsIgnoreCase("timestamp_format") ||
                    name.equalsIgnoreCase("date_order"))
                {
                    _database._setFormattedTimestampsParsable();
                }
            }
        }
        catch (final SAException e)
        {
            e.setLocalizedMessage(MessageText.format(getType()._errmSetOptionFailed, new Object[]{name, getDisplayName()}));
            throw e;
        }
    }

    /**
     * Loads SQL Remote statistics.
     *
     * @exception SAException Thrown if a database error occurs.
     * @see #refreshSQLRemoteStatistics()
     * @see #getSQLRemoteStatisticValue(SQLRemoteStatistic)
     */
    protected void _loadSQLRemoteStatistics()
    throws SAException
    {
        final SAQuery query = _database.createQuery();
        boolean found = false;

        if (_sqlRemoteStatistics == null)
            _sqlRemoteStatistics = new EnumMap<SQLRemoteStatistic,Object>(SQLRemoteStatistic.class);

        final String sql = MessageText.format(
            SQL_SELECT_REMOTE_STATUS,
            new Object[]{_database.prepareString(_name)});

        try
        {
            query.open(sql);

            if (found = query.next())
            {
                _sqlRemoteStatistics.put(SQLRemoteStatistic.NEXT_SEND, query.getTimestamp(1));
                _sqlRemoteStatistics.put(SQLRemoteStatistic.TIME_SENT, query.getTimestamp(2));
                _sqlRemoteStatistics.put(SQLRemoteStatistic.LOG_SENT, query.getBigDecimal(3));
                _sqlRemoteStatistics.put(SQLRemoteStatistic.CONFIRM_SENT, query.getBigDecimal(4));
                _sqlRemoteStatistics.put(SQLRemoteStatistic.SEND_COUNT, query.getIntegerObject(5));
                _sqlRemoteStatistics.put(SQLRemoteStatistic.RESEND_COUNT, query.getIntegerObject(6));
                _sqlRemoteStatistics.put(SQLRemoteStatistic.TIME_RECEIVED, query.getTimestamp(7));
                _sqlRemoteStatistics.put(SQLRemoteStatistic.LOG_RECEIVED, query.getBigDecimal(8));
                _sqlRemoteStatistics.put(SQLRemoteStatistic.CONFIRM_RECEIVED, query.getBigDecimal(9));
                _sqlRemoteStatistics.put(SQLRemoteStatistic.RECEIVE_COUNT, query.getIntegerObject(10));
                _sqlRemoteStatistics.put(SQLRemoteStatistic.RERECEIVE_COUNT, query.getIntegerObject(11));
            }
        }
        catch (final SAException e)
        {
            e.setLocalizedMessage(MessageText.format(getType()._errmLoadStatisticsFailed, new Object[]{getDisplayName()}));
            throw e;
        }
        finally
        {
            query.close();
        }

        if (!found)
            throw new SAException(MessageText.format(getType()._errmWasDeleted, new Object[]{getDisplayName()}));

        _areSQLRemoteStatisticsLoaded = true;
    }

    /**
     * Executes a statement to create a user or role.
     *
     * @return True if a statement was executed; false otherwise.
     * @exception SAException Thrown if a database error occurs.
     */
    protected boolean _executeCreateUserOrRole()
    throws SAException
    {
        final OutputParm<String> obfuscatedParm = new OutputParm<String>();
        final String sql = _getCreateUserOrRoleStatement(obfuscatedParm);

        try
        {
            _database.execute(sql, obfuscatedParm.value, null);
        }
        catch (final SAException e)
        {
            e.setLocalizedMessage(MessageText.format(getType()._errmCreateFailed, new Object[]{getDisplayName()}));
            throw e;
        }

        _password = null;
        _isPasswordModified = false;

        return true;
    }

    /**
     * Returns the statement to create a user or role.
     *
     * @param obfuscatedParm If not null, this output parameter will receive the obfuscated statement text, if an
     *     obfuscation was performed.
     * @return The statement.
     * @exception SAException Thrown if a database error occurs.
     */
    protected String _getCreateUserOrRoleStatement(final OutputParm<String> obfuscatedParm)
    throws SAException
    {
        final StringBuilder sql = new StringBuilder(128);
        int passwordIndex = -1, passwordEndIndex = -1;

        sql.append("CREATE ");
        sql.append(_isRole ? "ROLE " : "USER ");
        sql.append(_database.quoteIdentifier(_name));
        if (_isRole)
        {
            if ((_administratorsForCreate != null) && !_administratorsForCreate.isEmpty())
            {
                sql.append(" WITH ADMIN ");
                if (!_administratorsHaveExercisePrivileges)
                    sql.append("ONLY ");
                sql.append(SQLAnyUtils.buildSQLIdentifierList(_administratorsForCreate));
            }
        }
        else
        {
            if ((_password != null) && _isPasswordModified)
            {
                sql.append(" IDENTIFIED BY '");
                passwordIndex = sql.length();
                sql.append(_database.prepareString(_password));
                passwordEndIndex = sql.length();
                sql.append('\'');
            }
            else if ((_encryptedPassword != null) && !_isPasswordModified)
            {
                sql.append(" IDENTIFIED BY ENCRYPTED '");
                passwordIndex = sql.length();
                sql.append(SQLAnyUtils.buildHexString(_encryptedPassword));
                passwordEndIndex = sql.length();
                sql.append('\'');
            }

            if ((_loginPolicy != null) && !_loginPolicy.isEmpty() &&
                !_loginPolicy.equals("root"))
            {
                sql.append(" LOGIN POLICY ");
                sql.append(_database.quoteIdentifier(_loginPolicy));
            }

            // On creation, only an expired password needs to be stated.

            if ((_isPasswordExpired != null) && _isPasswordExpired)
                sql.append(" FORCE PASSWORD CHANGE ON");
        }

        if (obfuscatedParm != null)
        {
            obfuscatedParm.value =
                (passwordIndex != -1) ?
                SQLAnyUtils.obfuscateRanges(sql, new Integer[]{Integer.valueOf(passwordIndex), Integer.valueOf(passwordEndIndex)}) :
                null;
        }

        return sql.toString();
    }

    /**
     * Executes a statement to alter a role (for migration purposes).
     *
     * @param targetRoles Target roles for the migration.
     * @return True if a statement was executed; false otherwise.
     * @exception SAException Thrown if a database error occurs.
     */
    protected boolean _executeAlterRole(final String... targetRoles)
    throws SAException
    {
        final StringBuilder sql = new StringBuilder(128);

        sql.append("ALTER ROLE ");
        sql.append(_database.quoteIdentifier(_name));
        sql.append(" MIGRATE TO ");
        sql.append(SQLAnyUtils.buildSQLIdentifierList(targetRoles));

        try
        {
            _database.execute(sql.toString());
        }
        catch (final SAException e)
        {
            e.setLocalizedMessage(MessageText.format(getType()._errmMigrateFailed, new Object[]{getDisplayName()}));
            throw e;
        }

        return true;
    }

    /**
     * Executes a statement to alter a user.
     *
     * @return True if a statement was executed; false otherwise.
     * @exception SAException Thrown if a database error occurs.
     */
    protected boolean _executeAlterUser()
    throws SAException
    {
        if ((_isRole == true) && ((_predefinedRole == null) || !_predefinedRole.isLoginCandidate()))
            return false;

        final boolean isLoginPolicyModified = !SQLAnyUtils.equals(_loginPolicy, _loginPolicyCache);
        final boolean isPasswordExpiredModified = !SQLAnyUtils.equals(_isPasswordExpired, _isPasswordExpiredCache);

        if (!_isPasswordModified && !isLoginPolicyModified && !isPasswordExpiredModified)
            return false;

        final StringBuilder sql = new StringBuilder(128);
        int passwordIndex = -1, passwordEndIndex = -1;

        sql.append("ALTER USER ");
        sql.append(_database.quoteIdentifier(_name));

        if (_isPasswordModified)
        {
            sql.append(" IDENTIFIED BY ");

            if (_password != null)
            {
                sql.append('\'');
                passwordIndex = sql.length();
                sql.append(_database.prepareString(_password));
                passwordEndIndex = sql.length();
                sql.append('\'');
            }
            else
            {
                sql.append("NULL");
            }
        }

        if (isLoginPolicyModified)
        {
            sql.append(" LOGIN POLICY ");
            sql.append(_database.quoteIdentifier(_loginPolicy));
        }

        if (isPasswordExpiredModified)
        {
            sql.append(" FORCE PASSWORD CHANGE ");
            sql.append(((_isPasswordExpired != null) && _isPasswordExpired) ? "ON" : "OFF");
        }

        try
        {
            _database.execute(
                sql.toString(),
                (passwordIndex != -1) ? SQLAnyUtils.obfuscateRanges(sql, new Integer[]{Integer.valueOf(passwordIndex), Integer.valueOf(passwordEndIndex)}) : null,
                null);
        }
        catch (final SAException e)
        {
            e.setLocalizedMessage(MessageText.format(getType()._errmModifyFailed, new Object[]{getDisplayName()}));
            throw e;
        }

        _password = null;
        _isPasswordModified = false;

        _loginPolicyCache = _loginPolicy;
        _isPasswordExpiredCache = _isPasswordExpired;

        return true;
    }

    /**
     * Executes a statement to reset a user's login policy.
     *
     * @exception SAException Thrown if a database error occurs.
     */
    protected void _executeResetLoginPolicy()
    throws SAException
    {
        final StringBuilder sql = new StringBuilder(128);

        sql.append("ALTER USER ");
        sql.append(_database.quoteIdentifier(_name));
        sql.append(" RESET LOGIN POLICY");

        try
        {
            _database.execute(sql.toString());
        }
        catch (final SAException e)
        {
            e.setLocalizedMessage(MessageText.format(getType()._errmModifyFailed, new Object[]{getDisplayName()}));
            throw e;
        }
    }

    /**
     * Executes a statement to refresh the Distinguished Name of a user.
     *
     * @exception SAException Thrown if a database error occurs.
     */
    protected void _executeRefreshDN()
    throws SAException
    {
        final StringBuilder sql = new StringBuilder(128);

        sql.append("ALTER USER ");
        sql.append(_database.quoteIdentifier(_name));
        sql.append(" REFRESH DN");

        try
        {
            _database.execute(sql.toString());
        }
        catch (final SAException e)
        {
            e.setLocalizedMessage(MessageText.format(getType()._errmModifyFailed, new Object[]{getDisplayName()}));
            throw e;
        }
    }

    /**
     * Executes a statement to create a role for a user (for a role-based security database).
     *
     * @param isModify Whether the role is being modified; false if the role is being created.
     * @return True if a statement was executed; false otherwise.
     * @exception SAException Thrown if a database error occurs.
     */
    protected boolean _executeCreateRoleForUser(final boolean isModify)
    throws SAException
    {
        if (!_database.isRoleBasedSecurityAvailable())
            return false;

        final String sql = _getCreateRoleForUserStatement(isModify);
        if (sql == null)
            return false;

        try
        {
            _database.execute(sql);
        }
        catch (final SAException e)
        {
            e.setLocalizedMessage(MessageText.format(
                (isModify ? getType()._errmModifyFailed : getType()._errmCreateFailed),
                new Object[]{getDisplayName()}));
            throw e;
        }

        if (isModify)
        {
            _isRoleCache = false;
            _isExtendedRoleCache = true;
        }

        return true;
    }

    /**
     * Returns the statement to create a role for a user (for a role-based security database).
     *
     * @param isModify Whether the role is being modified; false if the role is being created.
     * @return The statement, or null if no such statement is necessary.
     */
    protected String _getCreateRoleForUserStatement(final boolean isModify)
    {
        if (!_database.isRoleBasedSecurityAvailable())
            return null;

        if ((!isModify && !_isExtendedRole) ||
            ( isModify && (!_isExtendedRole || _isExtendedRoleCache)))
        {
            return null;
        }

        final StringBuilder sql = new StringBuilder(128);

        sql.append("CREATE ROLE FOR USER ");
        sql.append(_database.quoteIdentifier(_name));

        return sql.toString();
    }

    /**
     * Executes a statement to drop a role from a user (for a role-based security database).
     *
     * @return True if a statement was executed; false otherwise.
     * @exception SAException Thrown if a database error occurs.
     */
    protected boolean _executeDropRoleFromUser()
    throws SAException
    {
        if (!_database.isRoleBasedSecurityAvailable())
            return false;

        if ((_isExtendedRole == false) && (_isExtendedRoleCache == true))
        {
            final StringBuilder sql = new StringBuilder(128);

            sql.append("DROP ROLE FROM USER ");
            sql.append(_database.quoteIdentifier(_name));
            sql.append(" WITH REVOKE");

            try
            {
                _database.execute(sql.toString());
            }
            catch (final SAException e)
            {
                e.setLocalizedMessage(MessageText.format(getType()._errmModifyFailed, new Object[]{getDisplayName()}));
                throw e;
            }

            _isRoleCache = true;
            _isExtendedRoleCache = false;

            _database.getPrivSet()._removeAll(_name, null);
            _database._clearCurrentUserCache();

            return true;
        }

        return false;
    }

    /**
     * Executes a statement to grant a group and authorities (for an authority-based security database).
     *
     * @param isModify Whether the role is being modified; false if the role is being created.
     * @return True if a statement was executed; false otherwise.
     * @exception SAException Thrown if a database error occurs.
     */
    protected boolean _executeGrantGroupAndAuthorities(final boolean isModify)
    throws SAException
    {
        if (_database.isRoleBasedSecurityAvailable())
            return false;

        final String sql = _getGrantGroupAndAuthoritiesStatement(isModify);
        boolean addToDiagnostics = false;

        if (sql == null)
            return false;

        try
        {
            _database.execute(sql);
        }
        catch (final SAException e)
        {
            e.setLocalizedMessage(MessageText.format(
                (isModify ? getType()._errmModifyFailed : getType()._errmCreateFailed),
                new Object[]{getDisplayName()}));
            throw e;
        }

        if (isModify)
        {
            if (_isGroup && !_isGroupCache)
                _isGroupCache = true;

            if (_hasDBAAuthority && !_hasDBAAuthorityCache)
                _hasDBAAuthorityCache = true;

            if (_hasResourceAuthority && !_hasResourceAuthorityCache)
                _hasResourceAuthorityCache = true;

            if (_hasRemoteDBAAuthority && !_hasRemoteDBAAuthorityCache)
                _hasRemoteDBAAuthorityCache = true;

            if (_hasBackupAuthority && !_hasBackupAuthorityCache)
                _hasBackupAuthorityCache = true;

            if (_hasValidateAuthority && !_hasValidateAuthorityCache)
                _hasValidateAuthorityCache = true;

            if (_hasProfileAuthority && !_hasProfileAuthorityCache)
            {
                _hasProfileAuthorityCache = true;
                addToDiagnostics = true;
            }

            if (_hasReadFileAuthority && !_hasReadFileAuthorityCache)
                _hasReadFileAuthorityCache = true;

            if (_hasReadClientFileAuthority && !_hasReadClientFileAuthorityCache)
                _hasReadClientFileAuthorityCache = true;

            if (_hasWriteClientFileAuthority && !_hasWriteClientFileAuthorityCache)
                _hasWriteClientFileAuthorityCache = true;

            if (addToDiagnostics)
            {
                final SAMembershipSet membershipSet = _database.getMembershipSet();
                membershipSet._addAll(SAPredefinedGroup.DIAGNOSTICS.getGroupName(), _name);
            }
        }

        return true;
    }

    /**
     * Returns the statement to grant a group and authorities (for an authority-based security database).
     *
     * @param isModify Whether the role is being modified; false if the role is being created.
     * @return The statement, or null if no such statement is necessary.
     */
    protected String _getGrantGroupAndAuthoritiesStatement(final boolean isModify)
    {
        if (_database.isRoleBasedSecurityAvailable())
            return null;

        final boolean grantGroup =
            !isModify && _isGroup ||
            isModify && _isGroup && !_isGroupCache;

        final boolean grantDBAAuthority =
            !isModify && _hasDBAAuthority ||
            isModify && _hasDBAAuthority && !_hasDBAAuthorityCache;

        final boolean grantResourceAuthority =
            !isModify && _hasResourceAuthority ||
            isModify && _hasResourceAuthority && !_hasResourceAuthorityCache;

        final boolean grantRemoteDBAAuthority =
            !isModify && _hasRemoteDBAAuthority ||
            isModify && _hasRemoteDBAAuthority && !_hasRemoteDBAAuthorityCache;

        final boolean grantBackupAuthority =
            !isModify && _hasBackupAuthority ||
            isModify && _hasBackupAuthority && !_hasBackupAuthorityCache;

        final boolean grantValidateAuthority =
            !isModify && _hasValidateAuthority ||
            isModify && _hasValidateAuthority && !_hasValidateAuthorityCache;

        final boolean grantProfileAuthority =
            !isModify && _hasProfileAuthority ||
            isModify && _hasProfileAuthority && !_hasProfileAuthorityCache;

        final boolean grantReadFileAuthority =
            !isModify && _hasReadFileAuthority ||
            isModify && _hasReadFileAuthority && !_hasReadFileAuthorityCache;

        final boolean grantReadClientFileAuthority =
            !isModify && _hasReadClientFileAuthority ||
            isModify && _hasReadClientFileAuthority && !_hasReadClientFileAuthorityCache;

        final boolean grantWriteClientFileAuthority =
            !isModify && _hasWriteClientFileAuthority ||
            isModify && _hasWriteClientFileAuthority && !_hasWriteClientFileAuthorityCache;

        if (grantGroup || grantDBAAuthority || grantResourceAuthority || grantRemoteDBAAuthority ||
            grantBackupAuthority || grantValidateAuthority || grantProfileAuthority ||
            grantReadFileAuthority || grantReadClientFileAuthority || grantWriteClientFileAuthority)
        {
            final StringBuilder sql = new StringBuilder(128);

            sql.append("GRANT");
            if (grantGroup)            sql.append(" GROUP,");
            if (grantDBAAuthority)     sql.append(" DBA,");
            if (grantResourceAuthority)sql.append(" RESOURCE,");
            if (grantRemoteDBAAuthority) sql.append(" REMOTE DBA,");
            if (grantBackupAuthority)  sql.append(" BACKUP,");
            if (grantValidateAuthority)sql.append(" VALIDATE,");
            if (_database.isProfileAuthorityAvailable() && grantProfileAuthority)
                sql.append(" PROFILE,");
            if (grantReadFileAuthority) sql.append(" READFILE,");
            if (grantReadClientFileAuthority) sql.append(" READCLIENTFILE,");
            if (grantWriteClientFileAuthority) sql.append(" WRITECLIENTFILE,");
            sql.setLength(sql.length() - 1);
            sql.append(" TO ");
            sql.append(_database.quoteIdentifier(_name));

            return sql.toString();
        }

        return null;
    }

    /**
     * Executes a statement to revoke a group and authorities (for an authority-based security database).
     *
     * @return True if a statement was executed; false otherwise.
     * @exception SAException Thrown if a database error occurs.
     */
    protected boolean _executeRevokeGroupAndAuthorities()
    throws SAException
    {
        if (_database.isRoleBasedSecurityAvailable())
            return false;

        final boolean revokeGroup =
            !_isGroup && _isGroupCache;

        final boolean revokeDBAAuthority =
            !_hasDBAAuthority && _hasDBAAuthorityCache;

        final boolean revokeResourceAuthority =
            !_hasResourceAuthority && _hasResourceAuthorityCache;

        final boolean revokeRemoteDBAAuthority =
            !_hasRemoteDBAAuthority && _hasRemoteDBAAuthorityCache;

        final boolean revokeBackupAuthority =
            !_hasBackupAuthority && _hasBackupAuthorityCache;

        final boolean revokeValidateAuthority =
            !_hasValidateAuthority && _hasValidateAuthorityCache;

        final boolean revokeProfileAuthority =
            !_hasProfileAuthority && _hasProfileAuthorityCache;

        final boolean revokeReadFileAuthority =
            !_hasReadFileAuthority && _hasReadFileAuthorityCache;

        final boolean revokeReadClientFileAuthority =
            !_hasReadClientFileAuthority && _hasReadClientFileAuthorityCache;

        final boolean revokeWriteClientFileAuthority =
            !_hasWriteClientFileAuthority && _hasWriteClientFileAuthorityCache;

        if (revokeGroup || revokeDBAAuthority || revokeResourceAuthority || revokeRemoteDBAAuthority ||
             revokeBackupAuthority || revokeValidateAuthority || revokeProfileAuthority ||
             revokeReadFileAuthority || revokeReadClientFileAuthority || revokeWriteClientFileAuthority)
        {
            final StringBuilder sql = new StringBuilder(128);

            sql.append("REVOKE");
            if (revokeGroup) sql.append(" GROUP,");
            if (revokeDBAAuthority)  sql.append(" DBA,");
            if (revokeResourceAuthority) sql.append(" RESOURCE,");
            if (revokeRemoteDBAAuthority) sql.append(" REMOTE DBA,");
            if (revokeBackupAuthority) sql.append(" BACKUP,");
            if (revokeValidateAuthority) sql.append(" VALIDATE,");
            if (revokeProfileAuthority) sql.append(" PROFILE,");
            if (revokeReadFileAuthority)  sql.append(" READFILE,");
            if (revokeReadClientFileAuthority)  sql.append(" READCLIENTFILE,");
            if (revokeWriteClientFileAuthority)  sql.append(" WRITECLIENTFILE,");
            sql.setLength(sql.length() - 1);
            sql.append(" FROM ");
            sql.append(_database.quoteIdentifier(_name));

            try
            {
                _database.execute(sql.toString());
            }
            catch (final SAException e)
            {
                e.setLocalizedMessage(MessageText.format(getType()._errmModifyFailed, new Object[]{getDisplayName()}));
                throw e;
            }

            if (!_isGroup && _isGroupCache)
                _isGroupCache = false;

            if (!_hasDBAAuthority && _hasDBAAuthorityCache)
                _hasDBAAuthorityCache = false;

            if (!_hasResourceAuthority && _hasResourceAuthorityCache)
                _hasResourceAuthorityCache = false;

            if (!_hasRemoteDBAAuthority && _hasRemoteDBAAuthorityCache)
                _hasRemoteDBAAuthorityCache = false;

            if (!_hasBackupAuthority && _hasBackupAuthorityCache)
                _hasBackupAuthorityCache = false;

            if (!_hasValidateAuthority && _hasValidateAuthorityCache)
                _hasValidateAuthorityCache = false;

            if (!_hasProfileAuthority && _hasProfileAuthorityCache)
                _hasProfileAuthorityCache = false;

            if (!_hasReadFileAuthority && _hasReadFileAuthorityCache)
                _hasReadFileAuthorityCache = false;

            if (!_hasReadClientFileAuthority && _hasReadClientFileAuthorityCache)
                _hasReadClientFileAuthorityCache = false;

            if (!_hasWriteClientFileAuthority && _hasWriteClientFileAuthorityCache)
                _hasWriteClientFileAuthorityCache = false;

            if (revokeGroup)
            {
                SAMembershipSet memberships = _database.getMembershipSet();
                memberships._removeAll(_name, null); // Remove all memberships for this group
            }
            if (revokeProfileAuthority)
            {
                SAMembershipSet memberships = _database.getMembershipSet();
                memberships._remove(SAPredefinedGroup.DIAGNOSTICS.getGroupName(), _name); // Remove user from DIAGNOSTICS group
            }

            return true;
        }

        return false;
    }

    /**
     * Executes a statement to set the publisher option (for a role-based security database).
     *
     * @param isModify Whether the role is being modified; false if the role is being created.
     * @return True if a statement was executed; false otherwise.
     * @exception SAException Thrown if a database error occurs.
     */
    protected boolean _executeSetPublisherOption(final boolean isModify)
    throws SAException
    {
        if (!_database.isRoleBasedSecurityAvailable())
            return false;

        if (_isRole)
            return false;

        if ((!isModify && !_isPublisher) ||
            (isModify && _isPublisher == _isPublisherCache))
        {
            return false;
        }

        SADatabaseOption.setPublisher(_database, _isPublisher ? _id : -1L);

        if (isModify)
            _isPublisherCache = _isPublisher;

        return true;
    }

    /**
     * Executes a statement to grant publish (for an authority-based security database).
     *
     * @param isModify Whether the role is being modified; false if the role is being created.
     * @return True if a statement was executed; false otherwise.
     * @exception SAException Thrown if a database error occurs.
     */
    protected boolean _executeGrantPublish(final boolean isModify)
    throws SAException
    {
        if (_database.isRoleBasedSecurityAvailable())
            return false;

        final String sql = _getGrantPublishStatement(isModify);
        if (sql == null)
            return false;

        try
        {
            _database.execute(sql);
        }
        catch (final SAException e)
        {
            e.setLocalizedMessage(MessageText.format(
                (isModify ? getType()._errmModifyFailed : getType()._errmCreateFailed),
                new Object[]{getDisplayName()}));
            throw e;
        }

        if (isModify)
            _isPublisherCache = true;

        return true;
    }

    /**
     * Returns the statement to grant publish (for an authority-based security database).
     *
     * @param isModify Whether the role is being modified; false if the role is being created.
     * @return The statement, or null if no such statement is necessary.
     */
    protected String _getGrantPublishStatement(final boolean isModify)
    {
        if (_database.isRoleBasedSecurityAvailable())
            return null;

        if ((!isModify && !_isPublisher) ||
            (isModify && (!_isPublisher || _isPublisherCache)))
        {
            return null;
        }

        final StringBuilder sql = new StringBuilder(128);

        sql.append("GRANT PUBLISH TO ");
        sql.append(_database.quoteIdentifier(_name));

        return sql.toString();
    }

    /**
     * Executes a statement to revoke publish (for an authority-based security database).
     *
     * @return True if a statement was executed; false otherwise.
     * @exception SAException Thrown if a database error occurs.
     */
    protected boolean _executeRevokePublish()
    throws SAException
    {
        if (_database.isRoleBasedSecurityAvailable())
            return false;

        if (!_isPublisher && _isPublisherCache)
        {
            final StringBuilder sql = new StringBuilder(128);

            sql.append("REVOKE PUBLISH FROM ");
            sql.append(_database.quoteIdentifier(_name));

            try
            {
                _database.execute(sql.toString());
            }
            catch (final SAException e)
            {
                e.setLocalizedMessage(MessageText.format(getType()._errmModifyFailed, new Object[]{getDisplayName()}));
                throw e;
            }

            _isPublisherCache = false;

            return true;
        }

        return false;
    }

    /**
     * Executes a statement to grant remote or consolidate.
     *
     * @param isModify Whether the role is being modified; false if the role is being created.
     * @return True if a statement was executed; false otherwise.
     * @exception SAException Thrown if a database error occurs.
     */
    protected boolean _executeGrantRemoteOrConsolidate(final boolean isModify)
    throws SAException
    {
        if (_isRole)
            return false;

        final String sql = _getGrantRemoteOrConsolidateStatement(isModify);
        if (sql == null)
            return false;

        try
        {
            _database.execute(sql);
        }
        catch (final SAException e)
        {
            e.setLocalizedMessage(MessageText.format(
                (isModify ? getType()._errmModifyFailed : getType()._errmCreateFailed),
                new Object[]{getDisplayName()}));
            throw e;
        }

        if (isModify)
        {
            _isRemoteCache = _isRemote;
            _isConsolidatedCache = _isConsolidated;
            _messageTypeCache = _messageType;
            _addressCache = _address;
            _sendFrequencyCache = _sendFrequency;
            _sendTimeCache = (_sendTime != null) ? (Time)_sendTime.clone() : null;
        }

        return true;
    }

    /**
     * Returns the statement to grant remote or consolidate.
     *
     * @param isModify Whether the role is being modified; false if the role is being created.
     * @return The statement, or null if no such statement is necessary.
     */
    protected String _getGrantRemoteOrConsolidateStatement(final boolean isModify)
    {
        if (_isRole)
            return null;

        final boolean isRemote;
        if (!isModify)
        {
            if (!_isRemote && !_isConsolidated)
                return null;

            isRemote = _isRemote;
        }
        else
        {
            final boolean propertiesModified =
                !SQLAnyUtils.equals(_messageType, _messageTypeCache) ||
                !SQLAnyUtils.equals(_address, _addressCache) ||
                _sendFrequency != _sendFrequencyCache ||
                !SQLAnyUtils.equals(_sendTime, _sendTimeCache);

            isRemote = _isRemote && (!_isRemoteCache || propertiesModified);
            final boolean isConsolidated = _isConsolidated && (!_isConsolidatedCache || propertiesModified);

            if (!isRemote && !isConsolidated)
                return null;
        }

        final StringBuilder sql = new StringBuilder(128);

        sql.append("GRANT ");
        sql.append(isRemote ? "REMOTE" : "CONSOLIDATE");
        sql.append(" TO ");
        sql.append(_database.quoteIdentifier(_name));
        sql.append(" TYPE ");
        sql.append(_database.quoteIdentifier(_messageType));
        sql.append(" ADDRESS ");
        sql.append(_database.quoteString(_address));

        final String sendFrequencyString = _sendFrequency.getSQLString(_database, _sendTime);
        if ((sendFrequencyString != null) && !sendFrequencyString.isEmpty())
        {
            sql.append(' ');
            sql.append(sendFrequencyString);
        }

        return sql.toString();
    }

    /**
     * Executes a statement to revoke remote or consolidate.
     *
     * @return True if a statement was executed; false otherwise.
     * @exception SAException Thrown if a database error occurs.
     */
    protected boolean _executeRevokeRemoteOrConsolidate()
    throws SAException
    {
        if (_isRole)
            return false;

        final boolean revokeRemote = !_isRemote && _isRemoteCache;
        final boolean revokeConsolidate = !_isConsolidated && _isConsolidatedCache;

        if (revokeRemote || revokeConsolidate)
        {
            final StringBuilder sql = new StringBuilder(128);

            sql.append("REVOKE ");
            sql.append(revokeConsolidate ? "CONSOLIDATE" : "REMOTE");
            sql.append(" FROM ");
            sql.append(_database.quoteIdentifier(_name));

            try
            {
                _database.execute(sql.toString());
            }
            catch (final SAException e)
            {
                e.setLocalizedMessage(MessageText.format(getType()._errmModifyFailed, new Object[]{getDisplayName()}));
                throw e;
            }

            _isRemoteCache = _isRemote;
            _isConsolidatedCache = _isConsolidated;

            return true;
        }

        return false;
    }

    /**
     * Executes a statement to grant members of this group (for an authority-based security database).
     *
     * @param isModify Whether the group is being modified; false if the group is being created.
     * @return True if a statement was executed; false otherwise.
     * @exception SAException Thrown if a database error occurs.
     */
    protected boolean _executeGrantMembers(final boolean isModify)
    throws SAException
    {
        if (_database.isRoleBasedSecurityAvailable())
            return false;

        final String sql = _getGrantMembersStatement(isModify);
        if (sql == null)
            return false;

        try
        {
            _database.execute(sql);
        }
        catch (final SAException e)
        {
            e.setLocalizedMessage(MessageText.format(
                (isModify ? getType()._errmModifyFailed : getType()._errmCreateFailed),
                new Object[]{getDisplayName()}));
            throw e;
        }

        // Add the memberships of this group to the membership set.

        if (isModify)
        {
            _membersToAdd = null;
            final SAMembershipSet membershipSet = _database.getMembershipSet();
            membershipSet._addAll(_name, null);
        }

        return true;
    }

    /**
     * Returns the statement to grant members of this group (for an authority-based security database).
     *
     * @param isModify Whether the group is being modified; false if the group is being created.
     * @return The statement, or null if no such statement is necessary.
     */
    protected String _getGrantMembersStatement(final boolean isModify)
    throws SAException
    {
        if (_database.isRoleBasedSecurityAvailable())
            return null;

        final List<String> members = !isModify ? getMembers() : _membersToAdd;

        if ((members == null) || members.isEmpty())
            return null;

        final StringBuilder sql = new StringBuilder(128);

        sql.append("GRANT MEMBERSHIP IN GROUP ");
        sql.append(_database.quoteIdentifier(_name));
        sql.append(" TO ");
        sql.append(SQLAnyUtils.buildSQLIdentifierList(members));

        return sql.toString();
    }

    /**
     * Executes a statement to revoke members of this group (for an authority-based security database).
     *
     * @return True if a statement was executed; false otherwise.
     * @exception SAException Thrown if a database error occurs.
     */
    protected boolean _executeRevokeMembers()
    throws SAException
    {
        if (_database.isRoleBasedSecurityAvailable())
            return false;

        if ((_membersToRemove == null) || _membersToRemove.isEmpty())
            return false;

        final StringBuilder sql = new StringBuilder(128);

        sql.append("REVOKE MEMBERSHIP IN GROUP ");
        sql.append(_database.quoteIdentifier(_name));
        sql.append(" FROM ");
        sql.append(SQLAnyUtils.buildSQLIdentifierList(_membersToRemove));

        try
        {
            _database.execute(sql.toString());
        }
        catch (final SAException e)
        {
            e.setLocalizedMessage(MessageText.format(getType()._errmModifyFailed, new Object[]{getDisplayName()}));
            throw e;
        }

        SAMembershipSet msm = _database.getMembershipSet();
        msm._removeAll(Collections.singletonList(_name), _membersToRemove);
        _membersToRemove = null;

        return true;
    }

    /**
     * Executes a statement to grant a user membership in groups (for an authority-based security database).
     *
     * @param isModify Whether the user is being modified; false if the user is being created.
     * @return True if a statement was executed; false otherwise.
     * @exception SAException Thrown if a database error occurs.
     */
    protected boolean _executeGrantMemberships(final boolean isModify)
    throws SAException
    {
        if (_database.isRoleBasedSecurityAvailable())
            return false;

        final String sql = _getGrantMembershipsStatement(isModify);
        if (sql == null)
            return false;

        try
        {
            _database.execute(sql);
        }
        catch (final SAException e)
        {
            e.setLocalizedMessage(MessageText.format(
            (isModify ? getType()._errmModifyFailed : getType()._errmCreateFailed),
                new Object[]{getDisplayName()}));
            throw e;
        }

        // Add the memberships of this user to the membership set.

        if (isModify)
        {
            _groupsToJoin = null;
            final SAMembershipSet membershipSet = _database.getMembershipSet();
            membershipSet._addAll(null, _name);
        }

        return true;
    }

    /**
     * Returns the statement to grant a user membership in groups (for an authority-based security database).
     *
     * @param isModify Whether the user is being modified; false if the user is being created.
     * @return The statement, or null if no such statement is necessary.
     */
    protected String _getGrantMembershipsStatement(final boolean isModify)
    throws SAException
    {
        if (_database.isRoleBasedSecurityAvailable())
            return null;

        final List<String> groups = !isModify ? getGroups() : _groupsToJoin;

        if ((groups == null) || groups.isEmpty())
            return null;

        // Remove PUBLIC.

        if (groups.remove(SAPredefinedRole.PUBLIC.getRoleName()) && groups.isEmpty())
            return null;

        // Remove DIAGNOSTICS.

        if (groups.remove(SAPredefinedGroup.DIAGNOSTICS.getGroupName()) && groups.isEmpty())
            return null;

        final StringBuilder sql = new StringBuilder(128);

        sql.append("GRANT MEMBERSHIP IN GROUP ");
        sql.append(SQLAnyUtils.buildSQLIdentifierList(groups));
        sql.append(" TO ");
        sql.append(_database.quoteIdentifier(_name));

        return sql.toString();
    }

    /**
     * Executes a statement to revoke a user membership in groups (for an authority-based security database).
     *
     * @return True if a statement was executed; false otherwise.
     * @exception SAException Thrown if a database error occurs.
     */
    protected boolean _executeRevokeMemberships()
    throws SAException
    {
        if (_database.isRoleBasedSecurityAvailable())
            return false;

        if ((_groupsToLeave == null) || _groupsToLeave.isEmpty())
            return false;

        final StringBuilder sql = new StringBuilder(128);

        sql.append("REVOKE MEMBERSHIP IN GROUP ");
        sql.append(SQLAnyUtils.buildSQLIdentifierList(_groupsToLeave));
        sql.append(" FROM ");
        sql.append(_database.quoteIdentifier(_name));

        try
        {
            _database.execute(sql.toString());
        }
        catch (final SAException e)
        {
            e.setLocalizedMessage(MessageText.format(getType()._errmModifyFailed, new Object[]{getDisplayName()}));
            throw e;
        }

        final SAMembershipSet msm = _database.getMembershipSet();
        msm._removeAll(_groupsToLeave, Collections.singletonList(_name));
        _groupsToLeave = null;

        return true;
    }

    /**
     * Executes a statement to set a user's comment.
     *
     * @param isModify Whether the user is being modified; false if the user is being created.
     * @return True if a statement was executed; false otherwise.
     * @exception SAException Thrown if a database error occurs.
     */
    protected boolean _executeSetComment(final boolean isModify)
    throws SAException
    {
        final String sql = _getSetCommentStatement(isModify);
        if (sql == null)
            return false;

        try
        {
            _database.execute(sql);
        }
        catch (final SAException e)
        {
            e.setLocalizedMessage(MessageText.format(
            getType()._errmSetCommentFailed,
                new Object[]{getDisplayName()}));
            throw e;
        }

        if (isModify)
            _commentCache = _comment;

        return true;
    }

    /**
     * Returns the statement to set a user's comment.
     *
     * @param isModify Whether the user is being modified; false if the user is being created.
     * @return The statement, or null if no such statement is necessary.
     */
    protected String _getSetCommentStatement(final boolean isModify)
    {
        if ((!isModify && ((_comment == null) || _comment.isEmpty())) ||
            (isModify && SQLAnyUtils.equals(_comment, _commentCache)))
        {
            return null;
        }

        final StringBuilder sql = new StringBuilder(128);

        sql.append("COMMENT ON ");
        sql.append(_isRole && ((_predefinedRole == null) || !_predefinedRole.isLoginCandidate())? "ROLE " : "USER ");
        sql.append(_database.quoteIdentifier(_name));
        sql.append(" IS ");
        if ((_comment != null) && !_comment.isEmpty())
            sql.append(_database.quoteString(_comment));
        else
            sql.append("NULL");

        return sql.toString();
    }

    /**
     * Executes a statement to drop a user or role.
     *
     * @exception SAException Thrown if a database error occurs.
     */
    protected void _executeDropUserOrRole()
    throws SAException
    {
        final StringBuilder sql = new StringBuilder(128);

        sql.append("DROP ");
        sql.append(_isRole ? "ROLE " : "USER ");
        sql.append(_database.quoteIdentifier(_name));

        if (_isRole)
            sql.append(" WITH DROP OBJECTS");

        _database.fireDatabaseObjectChanging(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.USER, this);

        try
        {
            _database.execute(sql.toString());
        }
        catch (final SAException e)
        {
            e.setLocalizedMessage(MessageText.format(getType()._errmDeleteFailed, new Object[]{getDisplayName()}));
            throw e;
        }

        _database.fireDatabaseObjectChanged(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.USER, this);

        _synchronizeSetsOnDelete(_id, _name);

        // Dropping the DBA role also removes the SA and SSO roles.

        if (_predefinedRole == SAPredefinedRole.DBA)
        {
            final SAUserSet userSet = _database.getUserSet();

            final SAUser sa = userSet.getObjectByName(SAPredefinedRole.SA.getRoleName());
            _synchronizeSetsOnDelete(sa._id, sa._name);
            _database.fireDatabaseObjectChanged(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.USER, sa);
            userSet._removeAndDestroyObject(sa);

            final SAUser sso = userSet.getObjectByName(SAPredefinedRole.SSO.getRoleName());
            _synchronizeSetsOnDelete(sso._id, sso._name);
            _database.fireDatabaseObjectChanged(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.USER, sso);
            userSet._removeAndDestroyObject(sso);
        }
    }

    /**
     * Synchronizes the set of relationships after add.
     * 
     * @exception SAException Thrown if a database error occurs.
     */
    protected void _synchronizeSetsOnAdd()
    throws SAException
    {
        final SAPrivSet privSet = _database.getPrivSet();

        final String name = getName();
        
        privSet._addAll(name, null);
        privSet._addAll(null, name);
    }

    /**
     * Synchronizes the object sets after the deletion of a user.
     *
     * @param id The id of the deleted user.
     * @param name The name of the deleted user.
     * @exception SAException Thrown if a database error occurs.
     */
    protected void _synchronizeSetsOnDelete(long id, String name)
    throws SAException
    {
        // Synchronize the membership and privilege sets.

        if (_database.isRoleBasedSecurityAvailable())
        {
            _database.getPrivSet()._removeAll(name, name);
        } else {
            _database.getMembershipSet()._removeAll(name, name);
        }

        // Synchronize all the rest of the object sets.

        _database.getTableSet()._removeAllForUser(id);
        _database.getViewSet()._removeAllForUser(id);
        _database.getCheckConstraintSet()._removeAllForUser(id);
        _database.getIndexSet()._removeAllForUser(id);
        _database.getTextIndexSet()._removeAllForUser(id);
        _database.getTriggerSet()._removeAllForUser(id);
        _database.getSystemTriggerSet()._removeAllForUser(id);
        _database.getProcedureSet()._removeAllForUser(id);
        _database.getEventSet()._removeAllForUser(id);
        _database.getSequenceGeneratorSet()._removeAllForUser(id);
        _database.getVariableSet()._removeAllForUser(id);
        _database.getLoginMappingSet()._removeAllForUser(id);
        _database.getSQLRemoteSubscriptionSet()._removeAllForUser(id);
        _database.getExternalLoginSet()._removeAllForUser(id);
        _database.getWebServiceSet()._removeAllForUser(id);
        _database.getMutexSemaphoreSet()._removeAllForUser(id);

        _database.getColumnPermSet()._removeAllForUser(id);
        _database.getTablePermSet()._removeAllForUser(id);
        _database.getViewPermSet()._removeAllForUser(id);
        _database.getProcedurePermSet()._removeAllForUser(id);
        _database.getSequenceGeneratorPermSet()._removeAllForUser(id);
        _database.getDbspacePermSet()._removeAllForUser(id);

        // Clear the cached current user information.

        _database._clearCurrentUserCache();
    }


    /**
     * SQL statement text to return the options of a user (or group, etc.).
     * @see #_loadOptions()
     */
    protected static final String SQL_SELECT_OPTIONS =
        "SELECT O.\"option\", O.setting" +
        " FROM SYS.SYSOPTION O JOIN SYS.SYSUSER U ON U.user_id = O.user_id" +
        " WHERE U.user_name = '{0}'" +
        " ORDER BY O.\"option\"";

    /**
     * SQL statement text to set an option.
     * @see #_executeSetOption(String,String)
     */
    protected static final String SQL_SET_OPTION =
        "SET OPTION \"{0}\".\"{1}\" = {2}";

    /**
     * SQL statement text to obtain remote status.
     * @see #_loadSQLRemoteStatistics()
     */
    protected static final String SQL_SELECT_REMOTE_STATUS =
        "SELECT R.next_send, R.time_sent, R.log_sent, R.confirm_sent, R.send_count, R.resend_count," +
        " R.time_received, R.log_received, R.confirm_received, R.receive_count, R.rereceive_count" +
        " FROM SYS.SYSUSER U JOIN SYS.SYSREMOTEUSERS R ON R.user_name = U.user_name" +
        " WHERE U.user_name = '{0}'";

    /**
     * SQL statement text to determine if a role is a global role administrator.
     *
     * @see #isGlobalRoleAdmin()
     */
    protected static final String SQL_SELECT_IS_GLOBAL_ROLE_ADMIN =
        "SELECT COUNT(*) FROM dbo.sp_displayroles( '{0}', 'expand_down', 'ALL' ) WHERE role_name = 'MANAGE ROLES' AND grant_type <> 'ADMIN ONLY'";


    /**
     * Encoded 'insufficient privileges' password.
     * @see #load(SAQuery)
     */
    protected static final byte[] PWD_INSUFFICIENT_PRIVS = new byte[]{0,0,0,0};


    /**
     * Map of SYS.SYSREMOTEUSERS.frequency values to the corresponding SendFrequency instances.
     */
    protected static final Map<Character,SendFrequency> SEND_FREQUENCY_MAP = new HashMap<Character,SendFrequency>();
    static
    {
        for (SendFrequency frequency : SendFrequency.values())
            SEND_FREQUENCY_MAP.put(Character.valueOf(frequency._frequency), frequency);
    }

    /**
     * Time format for displaying a periodic send interval.
     * @see #getDisplaySendTime()
     */
    protected static final DateFormat DISPLAY_SEND_TIME_FORMAT_PERIODICALLY = new SimpleDateFormat("H:mm");

    /**
     * Time format for displaying a daily send time.
     * @see #getDisplaySendTime()
     */
    protected static final DateFormat DISPLAY_SEND_TIME_FORMAT_DAILY = DateFormat.getTimeInstance(DateFormat.SHORT);

    /**
     * Time format for the 'SEND EVERY' and 'SEND AT' SQL keywords.
     * @see SendFrequency#getSQLString(SADatabase,Time)
     */
    protected static final DateFormat SQL_SEND_TIME_FORMAT = new SimpleDateFormat("HH:mm");

    /**
     * System privilege used to check whether the current user may see user status information.
     * @see #isStatusInfoAvailable(SADatabase)
     */
    public static final SASystemPrivilege STATUS_SYSTEM_PRIVILEGE = SASystemPrivilege.MANAGE_ANY_USER;


    /**
     * The user id.
     * @see #getUserId()
     */
    protected long _id;

    /**
     * The object id.
     * @see #getObjectId()
     */
    protected BigDecimal _objectId;

    /**
     * The user name.
     * @see #getName()
     */
    protected String _name;

    /**
     * The corresponding system privilege, if any.
     */
    protected SASystemPrivilege _systemPrivilege;

    /**
     * The corresponding pre-defined role, if any.
     */
    protected SAPredefinedRole _predefinedRole;

    /**
     * Whether the user is a pre-defined external environment user.
     */
    protected boolean _isPredefinedExternalEnvironmentUser;

    /**
     * Whether the user is a role.
     */
    protected boolean _isRole;

    /**
     * Whether the user is an extended role.
     */
    protected boolean _isExtendedRole;

    /**
     * Whether the user can be modified.
     */
    protected boolean _isMutable;

    /**
     * Whether the user can be destroyed.
     */
    protected boolean _isDestroyable;

    /**
     * Whether the user can be dropped.
     */
    protected boolean _isDroppable;

    /**
     * The corresponding pre-defined group, if any.
     */
    protected SAPredefinedGroup _predefinedGroup;

    /**
     * Whether the user is a group.
     */
    protected boolean _isGroup;

    /**
     * Whether the user is a publisher.
     */
    protected boolean _isPublisher;

    /**
     * Whether the user is remote.
     */
    protected boolean _isRemote;

    /**
     * Whether the user is consolidated.
     */
    protected boolean _isConsolidated;

    /**
     * Authorities of the user (for an authority-based security database).
     */
    protected boolean _hasDBAAuthority;
    protected boolean _hasResourceAuthority;
    protected boolean _hasRemoteDBAAuthority;
    protected boolean _hasBackupAuthority;
    protected boolean _hasValidateAuthority;
    protected boolean _hasProfileAuthority;
    protected boolean _hasReadFileAuthority;
    protected boolean _hasReadClientFileAuthority;
    protected boolean _hasWriteClientFileAuthority;

    /**
     * Whether the user has an encrypted password.
     */
    protected boolean _hasEncryptedPassword;

    /**
     * The encrypted password.
     */
    protected byte[] _encryptedPassword;

    /**
     * The login policy id.
     */
    protected BigDecimal _loginPolicyId;

    /**
     * The login policy name.
     */
    protected String _loginPolicy;

    /**
     * The password creation time.
     */
    protected Timestamp _passwordCreationTime;

    /**
     * Whether the password is expired.
     */
    protected Boolean _isPasswordExpired;

    /**
     * The last login time.
     */
    protected Timestamp _lastLoginTime;

    /**
     * The failed login attempts count.
     */
    protected Long _failedLoginAttempts;

    /**
     * Whether the user is locked.
     */
    protected Boolean _isLocked;

    /**
     * The reason the user is locked.
     */
    protected String _reasonLocked;

    /**
     * The user's distinguished name.
     */
    protected String _userDN;

    /**
     * The SQL Remote message type.
     */
    protected String _messageType;

    /**
     * The SQL Remote message address.
     */
    protected String _address;

    /**
     * The SQL Remote send frequency.
     */
    protected SendFrequency _sendFrequency;

    /**
     * The SQL Remote send time.
     */
    protected Time _sendTime;

    /**
     * The comment.
     */
    protected String _comment;

    /**
     * Options of the user.
     * @see #getOptions()
     * @see #setOption(SADatabaseOption)
     * @see #removeOption(SADatabaseOption)
     */
    protected Map<String,SADatabaseOption> _options;

    /**
     * SQL Remote statistics of the user.
     * @see #getSQLRemoteStatisticValue(SQLRemoteStatistic)
     * @see #refreshSQLRemoteStatistics()
     */
    protected Map<SQLRemoteStatistic,Object> _sqlRemoteStatistics;

    /**
     * Lists of groups and members to be established at the time of object creation (for an authority-based security
     * database).
     * @see #getGroups()
     * @see #setGroups(List)
     * @see #getMembers()
     * @see #setMembers(List)
     */
    protected List<String> _groupsForCreate, _membersForCreate;

    /**
     * List of role administrators of this role (for a role-based security database).
     * @see #getAdministrators()
     * @see #setAdministrators(List)
     */
    protected List<String> _administratorsForCreate;

    /**
     * The exercise privileges-on-administrating privilege state of a new role.
     *
     * @see #getAdministratorsHaveExercisePrivileges()
     * @see #setAdministratorsHaveExercisePrivileges(boolean)
     */
    protected boolean _administratorsHaveExercisePrivileges;

    /**
     * The password to be set on creation or modification.
     * @see #getPassword()
     * @see #setPassword(String)
     * @see #load(SAQuery)
     * @see #create()
     * @see #modify()
     */
    protected String _password;

    /**
     * True if the password is modified; null is a valid password.
     */
    protected boolean _isPasswordModified;


    /**
     * Is the user options currently loaded?
     * @see #getOptions()
     * @see #_loadOptions()
     * @see #load(SAQuery)
     */
    protected boolean _areOptionsLoaded;

    /**
     * Is the SQL Remote statistics currently loaded?
     * @see #getSQLRemoteStatisticValue(SQLRemoteStatistic)
     * @see #refreshSQLRemoteStatistics()
     */
    protected boolean _areSQLRemoteStatisticsLoaded;


    /**
     * Cached isRole value.
     * @see #isRole()
     */
    protected boolean _isRoleCache;

    /**
     * Cached isExtendedRole value.
     * @see #isExtendedRole()
     */
    protected boolean _isExtendedRoleCache;

    /**
     * Cached isGroup value.
     * @see #isGroup()
     */
    protected boolean _isGroupCache;

    /**
     * Cached isPublisher value.
     * @see #isPublisher()
     */
    protected boolean _isPublisherCache;

    /**
     * Cached isRemote value.
     * @see #isRemote()
     */
    protected boolean _isRemoteCache;

    /**
     * Cached isConsolidated value.
     * @see #isConsolidated()
     */
    protected boolean _isConsolidatedCache;

    /**
     * Cached hasDBAAuthority value.
     * @see #hasDBAAuthority()
     */
    protected boolean _hasDBAAuthorityCache;

    /**
     * Cached hasResourceAuthority value.
     * @see #hasResourceAuthority()
     */
    protected boolean _hasResourceAuthorityCache;

    /**
     * Cached hasRemoteDBAAuthority value.
     * @see #hasRemoteDBAAuthority()
     */
    protected boolean _hasRemoteDBAAuthorityCache;

    /**
     * Cached hasBackupAuthority value.
     * @see #hasBackupAuthority()
     */
    protected boolean _hasBackupAuthorityCache;

    /**
     * Cached hasValidateAuthority value.
     * @see #hasValidateAuthority()
     */
    protected boolean _hasValidateAuthorityCache;

    /**
     * Cached hasProfileAuthority value.
     * @see #hasProfileAuthority()
     */
    protected boolean _hasProfileAuthorityCache;

    /**
     * Cached hasReadFileAuthority value.
     * @see #hasReadFileAuthority()
     */
    protected boolean _hasReadFileAuthorityCache;

    /**
     * Cached hasReadClientFileAuthority value.
     * @see #hasReadClientFileAuthority()
     */
    protected boolean _hasReadClientFileAuthorityCache;

    /**
     * Cached hasWriteClientFileAuthority value.
     * @see #hasWriteClientFileAuthority()
     */
    protected boolean _hasWriteClientFileAuthorityCache;

    /**
     * Cached loginPolicy value.
     * @see #getLoginPolicy()
     */
    protected String _loginPolicyCache;

    /**
     * Cached isPasswordExpired value.
     * @see #isPasswordExpired()
     */
    protected Boolean _isPasswordExpiredCache;

    /**
     * Cached messageType value.
     * @see #getMessageType()
     */
    protected String _messageTypeCache;

    /**
     * Cached address value.
     * @see #getAddress()
     */
    protected String _addressCache;

    /**
     * Cached sendFrequency value.
     * @see #getSendFrequency()
     */
    protected SendFrequency _sendFrequencyCache;

    /**
     * Cached sendTime value.
     * @see #getSendTime()
     */
    protected Time _sendTimeCache;

    /**
     * Cached comment value.
     * @see #getComment()
     */
    protected String _commentCache;


    /**
     * List of groups to join (for an authority-based security database).
     *
     * @see #getGroupsToJoin()
     * @see #setGroupsToJoin(List)
     * @see #load(SAQuery)
     * @see #revert()
     * @see #_getGrantMembershipsStatement(boolean)
     * @see #_executeGrantMemberships(boolean)
     */
    protected List<String> _groupsToJoin;

    /**
     * List of groups to leave (for an authority-based security database).
     *
     * @see #getGroupsToLeave()
     * @see #setGroupsToLeave(List)
     * @see #load(SAQuery)
     * @see #revert()
     * @see #_executeRevokeMemberships()
     */
    protected List<String> _groupsToLeave;

    /**
     * List of members to add (for an authority-based security database).
     *
     * @see #getMembersToAdd()
     * @see #setMembersToAdd(List)
     * @see #load(SAQuery)
     * @see #revert()
     * @see #_getGrantMembersStatement(boolean)
     * @see #_executeGrantMembers(boolean)
     */
    protected List<String> _membersToAdd;

    /**
     * List of members to remove (for an authority-based security database).
     *
     * @see #getMembersToRemove()
     * @see #setMembersToRemove(List)
     * @see #load(SAQuery)
     * @see #revert()
     * @see #_executeRevokeMembers()
     */
    protected List<String> _membersToRemove;
}
