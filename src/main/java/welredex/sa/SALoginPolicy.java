package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

/**
* Represents an ASA login policy.
*
* Holds data for an ASA login policy.  Must be initialized with a valid
* {@link SADatabase} in order to load data.  Can load
* or reload data from the {@link SALoginPolicySet}, create
* data in the database, modify values in the database based on the local state, or
* delete the login policy from the database.
*/

public class SALoginPolicy extends SAObject<SALoginPolicy> {

	/**
	* Internal name for the root login policy, which is the default login policy.
	*/

	public static final String LOGIN_POLICY_ROOT = "root";

	/**
	* Valid types for login policy options.
	*/

	public static enum OptionType {
		/**
		 * String options treat null and the empty string alike. Both decode to null, which means
		 * the option is unset for this policy.
		 */
		OPT_STRING {
			protected String _decodeValue(Object value) {
				String valueString = (String) value;
				return (valueString == null || valueString.isEmpty()) ? null : valueString;
			}
			// On create (alterOperation false), a clause is emitted only for a non-empty value. On
			// alter, a clause is emitted only when the value differs from the cached one, and
			// clearing the value writes DEFAULT. A null return means this option adds nothing to
			// the statement.
			protected String _buildSQL(SADatabase database, boolean alterOperation, Option option, Object newValue, Object oldValue) {
				String newValueString = (String) newValue;
				String oldValueString = (String) oldValue;
				if ((alterOperation || newValueString != null && !newValueString.isEmpty()) && 
						(!alterOperation || !SQLAnyUtils.equals(newValueString, oldValueString))) {
					StringBuilder builder = new StringBuilder(64);
					builder.append(option._optionName);
					builder.append(" = ");
					if (newValueString != null && !newValueString.isEmpty()) {
						// The value is written through quoteIdentifier, not quoteString, so it
						// appears in identifier form.
						builder.append(database.quoteIdentifier(newValueString));
					} else {
						builder.append("DEFAULT");
					}
					return builder.toString();
				} else {
					return null;
				}
			}
			protected String _encodeDisplayValue(Object value) {
				String displayValueString = (String) value;
				return (displayValueString == null || displayValueString.isEmpty()) ? null : displayValueString;
			}
			protected String _decodeDisplayValue(String displayValue) {
				return (displayValue == null || displayValue.isEmpty()) ? null : displayValue;
			}
		},
		/**
		 * This type has no UNLIMITED form. A stored value that Integer.parseInt cannot read throws
		 * NumberFormatException.
		 */
		OPT_INTEGER {
			protected Integer _decodeValue(Object value) {
				String valueString = (String) value;
				return (valueString == null || valueString.isEmpty()) ? null : Integer.parseInt(valueString);
			}
			// Same emission rule as OPT_STRING: create skips null, and alter skips unchanged
			// values. For example, alter with new 30 and old 15 gives "root_auto_unlock_time =
			// 30", and alter with new null and old 15 gives "... = DEFAULT".
			protected String _buildSQL(SADatabase database, boolean alterOperation, Option option, Object newValue, Object oldValue) {
				Integer newValueInteger = (Integer) newValue;
				Integer oldValueInteger = (Integer) oldValue;
				if ((alterOperation || newValueInteger != null) && (!alterOperation || !SQLAnyUtils.equals(newValueInteger, oldValueInteger))) {
					StringBuilder builder = new StringBuilder(64);
					builder.append(option._optionName);
					builder.append(" = ");
					if (newValueInteger == null) {
						builder.append("DEFAULT");
					} else {
						builder.append(String.valueOf(newValueInteger));
					}
					return builder.toString();
				} else {
					return null;
				}
			}
			protected String _encodeDisplayValue(Object value) {
				Integer displayValueInteger = (Integer) value;
				return (displayValueInteger == null) ? null : String.valueOf(displayValueInteger);
			}
			protected Integer _decodeDisplayValue(String displayValue) {
				return (displayValue == null || displayValue.isEmpty()) ? null : Integer.parseInt(displayValue);
			}
		},
		/**
		 * UNLIMITED (-1) stands in for the database keyword "UNLIMITED". So -1 can never be stored
		 * as an ordinary number through this type.
		 */
		OPT_INTEGER_OR_UNLIMITED {
			protected Integer _decodeValue(Object value) {
				String valueString = (String) value;
				// The keyword is matched ignoring case. Any other non-empty text must parse as an
				// int.
				return (valueString == null || valueString.isEmpty()) ? null :
					(valueString.equalsIgnoreCase(STR_UNLIMITED)) ? UNLIMITED : Integer.parseInt(valueString);
			}
			// The keyword is written for -1 and a plain number otherwise. For example, new -1
			// becomes "max_connections = UNLIMITED" and new 5 becomes "max_connections = 5".
			protected String _buildSQL(SADatabase database, boolean alterOperation, Option option, Object newValue, Object oldValue) {
				Integer newValueInteger = (Integer) newValue;
				Integer oldValueInteger = (Integer) oldValue;
				if ((alterOperation || newValueInteger != null) && 
						(!alterOperation || !SQLAnyUtils.equals(newValueInteger, oldValueInteger))) {
					StringBuilder builder = new StringBuilder(64);
					builder.append(option._optionName);
					builder.append(" = ");
					if (newValueInteger == null) {
						builder.append("DEFAULT");
					} else if (newValueInteger.equals(UNLIMITED)) {
						builder.append(STR_UNLIMITED);
					} else {
						builder.append(String.valueOf(newValueInteger));
					}
					return builder.toString();
				} else {
					return null;
				}
			}
			protected String _encodeDisplayValue(Object value) {
				Integer displayValueInteger = (Integer) value;
				// The display form uses the localized "unlimited" text, not the SQL keyword.
				// Decoding must therefore compare against the same localized string.
				return (displayValueInteger == null) ? null :
					(displayValueInteger.equals(UNLIMITED)) ? SAUtils.getLocalizedString("LOGINPOL_VALUE_UNLIMITED") : String.valueOf(displayValueInteger);
			}
			protected Integer _decodeDisplayValue(String displayValue) {
				return (displayValue == null || displayValue.isEmpty()) ? null :
					(displayValue.equalsIgnoreCase(SAUtils.getLocalizedString("LOGINPOL_VALUE_UNLIMITED"))) ? UNLIMITED : Integer.parseInt(displayValue);
			}
		},
		/**
		 * Only "On" and "Off" are accepted, in any case, as the stored form. Any other stored text
		 * is treated as impossible and raises AssertionError rather than SAException.
		 */
		OPT_BOOLEAN {
			protected Boolean _decodeValue(Object value) {
				String valueString = (String) value;
				if (valueString == null || valueString.isEmpty()) {
					return null;
				} else if (valueString.equalsIgnoreCase(STR_OFF)) {
					return Boolean.FALSE;
				} else if (valueString.equalsIgnoreCase(STR_ON)) {
					return Boolean.TRUE;
				} else {
					throw new AssertionError("Unexpected value for boolean option: \"" + valueString + '"');
				}
			}
			protected String _buildSQL(SADatabase database, boolean alterOperation, Option option, Object newValue, Object oldValue) {
				Boolean newValueBoolean = (Boolean) newValue;
				Boolean oldValueBoolean = (Boolean) oldValue;
				if ((alterOperation || newValueBoolean != null) && 
						(!alterOperation || !SQLAnyUtils.equals(newValueBoolean, oldValueBoolean))) {
					StringBuilder builder = new StringBuilder(64);
					builder.append(option._optionName);
					builder.append(" = ");
					if (newValueBoolean == null) {
						builder.append("DEFAULT");
					} else {
						builder.append(newValueBoolean.booleanValue() ? STR_ON : STR_OFF);
					}
					return builder.toString();
				} else {
					return null;
				}
			}
			protected String _encodeDisplayValue(Object value) {
				Boolean displayValueBoolean = (Boolean) value;
				return (displayValueBoolean == null) ? null : SAUtils.getLocalizedString(displayValueBoolean.booleanValue() ? "MISC_ON" : "MISC_OFF");
			}
			// Display text is matched exactly, with case counting, against the localized on and
			// off strings. Any other text raises AssertionError.
			protected Boolean _decodeDisplayValue(String displayValue) {
				if (displayValue == null || displayValue.isEmpty()) {
					return null;
				} else if (displayValue.equals(SAUtils.getLocalizedString("MISC_OFF"))) {
					return Boolean.FALSE;
				} else if (displayValue.equals(SAUtils.getLocalizedString("MISC_ON"))) {
					return Boolean.TRUE;
				} else {
					throw new AssertionError("Unexpected display text value for boolean option: \"" + displayValue + '"');
				}
			}
		},
		/**
		 * This has the same rules as OPT_STRING, kept as its own constant so callers can tell LDAP
		 * server names apart by type.
		 */
		OPT_LDAP_SERVER_NAME {
			protected String _decodeValue(Object value) {
				String valueString = (String) value;
				return (valueString == null || valueString.isEmpty()) ? null : valueString;
			}
			protected String _buildSQL(SADatabase database, boolean alterOperation, Option option, Object newValue, Object oldValue) {
				String newValueString = (String) newValue;
				String oldValueString = (String) oldValue;
				if ((alterOperation || newValueString != null && !newValueString.isEmpty()) && 
						(!alterOperation || !SQLAnyUtils.equals(newValueString, oldValueString))) {
					StringBuilder builder = new StringBuilder(64);
					builder.append(option._optionName);
					builder.append(" = ");
					if (newValueString != null && !newValueString.isEmpty()) {
						builder.append(database.quoteIdentifier(newValueString));
					} else {
						builder.append("DEFAULT");
					}
					return builder.toString();
				} else {
					return null;
				}
			}
			protected String _encodeDisplayValue(Object value) {
				String displayValueString = (String) value;
				return (displayValueString == null || displayValueString.isEmpty()) ? null : displayValueString;
			}
			protected String _decodeDisplayValue(String displayValue) {
				return (displayValue == null || displayValue.isEmpty()) ? null : displayValue;
			}
		};

		/**
		 * These four hooks convert between three forms: the raw string read from the result set,
		 * the typed value kept in the options map, and the display string. Null always means
		 * unset, or "use the root policy's value".
		 */
		protected abstract Object _decodeValue(Object value);
		protected abstract String _buildSQL(SADatabase database, boolean alterOperation, Option option, Object newValue, Object oldValue);
		protected abstract String _encodeDisplayValue(Object value);
		protected abstract Object _decodeDisplayValue(String displayValue);
	}

	/**
	* Enum attributes for login policy options.
	*/

	public static enum OptionAttribute {
		/**
		 * ROOT_POLICY_ONLY options are left out of non-root policies and are not copied by
		 * duplicate(). The other attributes tie an option to a database capability checked in
		 * _isApplicable.
		 */
		ROOT_POLICY_ONLY,
		ROLE_BASED_SECURITY,
		LDAP,
		PAM
	}

	/**
	* Login policy options.
	*/

	public static enum Option {
		/**
		 * The declaration order of these constants fixes both the correlation names and the
		 * result-set column of each option. Reordering, inserting or removing a constant shifts
		 * every later column index.
		 */
		PASSWORD_LIFE_TIME(
				SAUtils.getLocalizedString("LOGINPOL_OPTION_NAME_PWD_LIFE_TIME"),
				SAUtils.getLocalizedString("LOGINPOL_OPTION_DESC_PWD_LIFE_TIME"),
				OptionType.OPT_INTEGER_OR_UNLIMITED,
				UNLIMITED),
		PASSWORD_GRACE_TIME(
				SAUtils.getLocalizedString("LOGINPOL_OPTION_NAME_PWD_GRACE_TIME"),
				SAUtils.getLocalizedString("LOGINPOL_OPTION_DESC_PWD_GRACE_TIME"),
				OptionType.OPT_INTEGER_OR_UNLIMITED,
				Integer.valueOf(0)),
		PASSWORD_EXPIRY_ON_NEXT_LOGIN(
				SAUtils.getLocalizedString("LOGINPOL_OPTION_NAME_PWD_EXPIRY_ON_NEXT_LOGIN"),
				SAUtils.getLocalizedString("LOGINPOL_OPTION_DESC_PWD_EXPIRY_ON_NEXT_LOGIN"),
				OptionType.OPT_BOOLEAN,
				Boolean.valueOf(false)),
		LOCKED(
				SAUtils.getLocalizedString("LOGINPOL_OPTION_NAME_LOCKED"),
				SAUtils.getLocalizedString("LOGINPOL_OPTION_DESC_LOCKED"),
				OptionType.OPT_BOOLEAN,
				Boolean.valueOf(false)),
		MAX_CONNECTIONS(
				SAUtils.getLocalizedString("LOGINPOL_OPTION_NAME_MAX_CONNECTIONS"),
				SAUtils.getLocalizedString("LOGINPOL_OPTION_DESC_MAX_CONNECTIONS"),
				OptionType.OPT_INTEGER_OR_UNLIMITED,
				UNLIMITED),
		MAX_FAILED_LOGIN_ATTEMPTS(
				SAUtils.getLocalizedString("LOGINPOL_OPTION_NAME_MAX_FAILED_LOGIN_ATTEMPTS"),
				SAUtils.getLocalizedString("LOGINPOL_OPTION_DESC_MAX_FAILED_LOGIN_ATTEMPTS"),
				OptionType.OPT_INTEGER_OR_UNLIMITED,
				UNLIMITED),
		MAX_DAYS_SINCE_LOGIN(
				SAUtils.getLocalizedString("LOGINPOL_OPTION_NAME_MAX_DAYS_SINCE_LOGIN"),
				SAUtils.getLocalizedString("LOGINPOL_OPTION_DESC_MAX_DAYS_SINCE_LOGIN"),
				OptionType.OPT_INTEGER_OR_UNLIMITED,
				UNLIMITED),
		MAX_NON_DBA_CONNECTIONS(
				SAUtils.getLocalizedString("LOGINPOL_OPTION_NAME_MAX_NON_DBA_CONNECTIONS"),
				SAUtils.getLocalizedString("LOGINPOL_OPTION_DESC_MAX_NON_DBA_CONNECTIONS"),
				OptionType.OPT_INTEGER_OR_UNLIMITED,
				UNLIMITED,
				EnumSet.of(OptionAttribute.ROOT_POLICY_ONLY)),
		AUTO_UNLOCK_TIME(
				SAUtils.getLocalizedString("LOGINPOL_OPTION_NAME_AUTO_UNLOCK_TIME"),
				SAUtils.getLocalizedString("LOGINPOL_OPTION_DESC_AUTO_UNLOCK_TIME"),
				OptionType.OPT_INTEGER_OR_UNLIMITED,
				UNLIMITED,
				EnumSet.of(OptionAttribute.ROLE_BASED_SECURITY)),
		/**
		 * This is the only option with both ROOT_POLICY_ONLY and ROLE_BASED_SECURITY. It needs a
		 * root policy and role-based security at the same time.
		 */
		ROOT_AUTO_UNLOCK_TIME(
				SAUtils.getLocalizedString("LOGINPOL_OPTION_NAME_ROOT_AUTO_UNLOCK_TIME"),
				SAUtils.getLocalizedString("LOGINPOL_OPTION_DESC_ROOT_AUTO_UNLOCK_TIME"),
				OptionType.OPT_INTEGER,
				Integer.valueOf(15),
				EnumSet.of(OptionAttribute.ROOT_POLICY_ONLY, OptionAttribute.ROLE_BASED_SECURITY)),
		LDAP_PRIMARY_SERVER(
				SAUtils.getLocalizedString("LOGINPOL_OPTION_NAME_LDAP_PRIMARY_SERVER"),
				SAUtils.getLocalizedString("LOGINPOL_OPTION_DESC_LDAP_PRIMARY_SERVER"),
				OptionType.OPT_LDAP_SERVER_NAME,
				null,
				EnumSet.of(OptionAttribute.LDAP)),
		LDAP_SECONDARY_SERVER(
				SAUtils.getLocalizedString("LOGINPOL_OPTION_NAME_LDAP_SECONDARY_SERVER"),
				SAUtils.getLocalizedString("LOGINPOL_OPTION_DESC_LDAP_SECONDARY_SERVER"),
				OptionType.OPT_LDAP_SERVER_NAME,
				null,
				EnumSet.of(OptionAttribute.LDAP)),
		LDAP_AUTO_FAILBACK_PERIOD(
				SAUtils.getLocalizedString("LOGINPOL_OPTION_NAME_LDAP_AUTO_FAILBACK_PERIOD"),
				SAUtils.getLocalizedString("LOGINPOL_OPTION_DESC_LDAP_AUTO_FAILBACK_PERIOD"),
				OptionType.OPT_INTEGER,
				Integer.valueOf(15),
				EnumSet.of(OptionAttribute.LDAP)),
		LDAP_FAILOVER_TO_STD(
				SAUtils.getLocalizedString("LOGINPOL_OPTION_NAME_LDAP_FAILOVER_TO_STD"),
				SAUtils.getLocalizedString("LOGINPOL_OPTION_DESC_LDAP_FAILOVER_TO_STD"),
				OptionType.OPT_BOOLEAN,
				Boolean.valueOf(true),
				EnumSet.of(OptionAttribute.LDAP)),
		CHANGE_PASSWORD_DUAL_CONTROL(
				SAUtils.getLocalizedString("LOGINPOL_OPTION_NAME_CHANGE_PASSWORD_DUAL_CONTROL"),
				SAUtils.getLocalizedString("LOGINPOL_OPTION_DESC_CHANGE_PASSWORD_DUAL_CONTROL"),
				OptionType.OPT_BOOLEAN,
				Boolean.valueOf(false),
				EnumSet.of(OptionAttribute.ROLE_BASED_SECURITY)),
		PAM_SERVICE_NAME(
				SAUtils.getLocalizedString("LOGINPOL_OPTION_NAME_PAM_SERVICE_NAME"),
				SAUtils.getLocalizedString("LOGINPOL_OPTION_DESC_PAM_SERVICE_NAME"),
				OptionType.OPT_STRING,
				null,
				EnumSet.of(OptionAttribute.PAM)),
		PAM_FAILOVER_TO_STD(
				SAUtils.getLocalizedString("LOGINPOL_OPTION_NAME_PAM_FAILOVER_TO_STD"),
				SAUtils.getLocalizedString("LOGINPOL_OPTION_DESC_PAM_FAILOVER_TO_STD"),
				OptionType.OPT_BOOLEAN,
				Boolean.valueOf(true),
				EnumSet.of(OptionAttribute.PAM));

		/**
		* The localized screen name of this login policy option.
		**/

		protected String _localizedName;

		/**
		* The localized description of this login policy option.
		**/

		protected String _description;

		/**
		* The SQL name of this login policy option.
		**/

		protected String _optionName;

		/**
		* The type of this login policy option.
		**/

		protected OptionType _optionType;

		/**
		* The default value of this login policy option.
		**/

		protected Object _defaultValue;

		/**
		* The attributes of this login policy option.
		**/

		protected Set<OptionAttribute> _attributes;

		/**
		* The SQL correlation name of this login policy option.
		**/

		protected String _correlationName;
	
		/**
		* The index of this login policy option's value within a login policy query's
		* result set.
		**/

		protected int _resultSetIndex;

		/**
		* Gets the login policy options applicable to a given version of the database.
		*
		* @param database the <code>SADatabase</code> to check for option availability
		* @param isRootPolicy <code>true</code> to get the options applicable to the root
		* login policy, which has a superset of the options of other login policies
		* @return the options applicable to the version of the database specified
		*/

		public static EnumSet<Option> getApplicableOptions(SADatabase database, boolean isRootPolicy) {
			// The result is an EnumSet, so iterating it follows declaration order. That keeps the
			// clauses in generated SQL in a stable order.
			EnumSet<Option> applicableOptions = EnumSet.noneOf(Option.class);
			for (Option option : values()) {
				if (option._isApplicable(database, isRootPolicy)) {
					applicableOptions.add(option);
				}
			}
			return applicableOptions;
		}

		Option(String localizedName, String description, OptionType optionType, Object defaultValue) {
			this(localizedName, description, optionType, defaultValue, EnumSet.noneOf(OptionAttribute.class));
		}

		Option(String localizedName, String description, OptionType optionType, Object defaultValue, Set<OptionAttribute> attributes) {
			_localizedName = localizedName;
			_description = description;
			// ENGLISH is used so the SQL name does not depend on the default locale. For example,
			// PASSWORD_LIFE_TIME becomes "password_life_time".
			_optionName = name().toLowerCase(Locale.ENGLISH);
			_optionType = optionType;
			_defaultValue = defaultValue;
			_attributes = attributes;
			// The alias is unique per option because ordinals are unique. For example, the fifth
			// constant, MAX_CONNECTIONS, joins as V4.
			_correlationName = "V" + ordinal();
			// Option values follow the login policy id and name columns.
			_resultSetIndex = 3 + ordinal();
		}

		public String getLocalizedName() {
			return _localizedName;
		}

		public String getDescription() {
			return _description;
		}

		public OptionType getOptionType() {
			return _optionType;
		}
		
		public String getDisplayDefaultValue() {
			return _optionType._encodeDisplayValue(_defaultValue);
		}

		protected boolean _isApplicable(SADatabase database, boolean isRootPolicy) {
			return (isRootPolicy || !_attributes.contains(OptionAttribute.ROOT_POLICY_ONLY)) && _isApplicable(database);
		}

		/**
		 * An option tied to a capability the database lacks is not applicable. An option with no
		 * capability attribute is applicable whenever the root-only check passes.
		 */
		protected boolean _isApplicable(SADatabase database) {
			return (database.isRoleBasedSecurityAvailable() || !_attributes.contains(OptionAttribute.ROLE_BASED_SECURITY)) &&
					(database.areLDAPServersAvailable() || !_attributes.contains(OptionAttribute.LDAP)) &&
					(database.isPAMAuthenticationAvailable() || !_attributes.contains(OptionAttribute.PAM));
		}

		/**
		 * An unavailable option still yields a NULL column, so every option keeps its fixed
		 * position in the result set. Every later _resultSetIndex depends on this.
		 */
		protected String _getColumnSQL(SADatabase database) {
			if (!_isApplicable(database)) {
				return "NULL";
			} else {
				return _correlationName + ".login_option_value AS " + _optionName;
			}
		}

		/**
		 * The left outer join keeps the policy row when the option has no row in
		 * SYSLOGINPOLICYOPTION. The column is then null, meaning unset. An unavailable option adds
		 * no join, and its column is a literal NULL.
		 */
		protected String _getJoinSQL(SADatabase database) {
			if (!_isApplicable(database)) {
				return "";
			} else {
				return "LEFT OUTER JOIN SYS.SYSLOGINPOLICYOPTION " + _correlationName + " ON " +
					_correlationName + ".login_policy_id = L.login_policy_id AND " +
					_correlationName + ".login_option_name = '" + _optionName + '\'';
			}
		}

		/**
		 * The value is read as a raw string and decoded later by the option's type.
		 */
		protected Object _getValue(SAQuery query) throws SAException {
			return query.getString(_resultSetIndex);
		}
	}

	/**
	* Represents an unlimited minutes or number of instances.
	*/

	public static final Integer UNLIMITED = -1;

	/**
	* Represents an unlimited minutes or number of instances, as written in the database.
	*/

	public static final String STR_UNLIMITED = "UNLIMITED";

	/**
	* Represents an "on" setting, as written in the database.
	*/

	public static final String STR_ON = "On";

	/**
	* Represents an "off" setting, as written in the database.
	*/

	public static final String STR_OFF = "Off";

	protected BigDecimal _objectId;
	protected String _name;
	protected boolean _isRoot;
	protected EnumMap<Option, Object> _options = new EnumMap<Option, Object>(Option.class);
	protected String _comment;

	protected EnumMap<Option, Object> _optionsCache;
	protected String _commentCache;

	/**
	* Determines if remote users using the login policy with the given name are locked due to
	* not abiding by the policy.
	*
	* @param database the database to determine if users are locked
	* @param loginPolicyName the name of the login policy for which locked status applies
	* @return true if remote users associated with the login policy with the given name have
	* 	not abided by the policy and are locked, or false if these users will be unlocked
	*	when opening a new connection
	* @throws SAException if the data cannot be read
	*/
	
	public static boolean areUsersLockedByPolicy(SADatabase database, String loginPolicyName) throws SAException {
		// Both lookups go through the cached login policy set. The named policy is expected to
		// exist.
		SALoginPolicySet loginPolicySet = database.getLoginPolicySet();
		SALoginPolicy loginPolicy = loginPolicySet.getObjectByName(loginPolicyName);
		SALoginPolicy rootPolicy = loginPolicySet.getObjectByName(LOGIN_POLICY_ROOT);
		Boolean booleanOptionValue;
		// Check the "locked" option.
		booleanOptionValue = _getBooleanOptionValue(loginPolicy, rootPolicy, Option.LOCKED);
		if (booleanOptionValue != null && booleanOptionValue.booleanValue()) {
			return true;
		}
		// Check the "password_expiry_on_next_login" option.
		booleanOptionValue = _getBooleanOptionValue(loginPolicy, rootPolicy, Option.PASSWORD_EXPIRY_ON_NEXT_LOGIN);
		if (booleanOptionValue != null && booleanOptionValue.booleanValue()) {
			return true;
		}
		// Check the "max_connections" option.
		Integer integerOptionValue = _getIntegerOptionValue(loginPolicy, rootPolicy, Option.MAX_CONNECTIONS);
		// A limit of 0 is what locks. UNLIMITED is -1 and never matches, and an unset value on
		// both policies also does not count as locked.
		if (integerOptionValue != null && integerOptionValue.intValue() == 0) {
			return true;
		}
		// Check the "max_failed_login_attempts" option.
		integerOptionValue = _getIntegerOptionValue(loginPolicy, rootPolicy, Option.MAX_FAILED_LOGIN_ATTEMPTS);
		if (integerOptionValue != null && integerOptionValue.intValue() == 0) {
			return true;
		}
		return false;
	}

	/**
	* Determines if remote users using the login policy with the given name require two administrative users
	* to change a password.
	*
	* @param database the database on which to determine if two administrative users are required
	* @param loginPolicyName the name of the login policy for which the setting applies
	* @return true if remote users associated with the login policy with the given name require two administrative
	* 	users to change a password, or false if these users are not affected by this behavior
	* @throws SAException if the data cannot be read
	*/

	public static boolean isChangePasswordDualControlEnabled(SADatabase database, String loginPolicyName) throws SAException {
		// Without the dual-control capability, the option is never read and the answer is false.
		if (!database.isChangePasswordDualControlAvailable()) {
			return false;
		}
		SALoginPolicySet loginPolicySet = database.getLoginPolicySet();
		SALoginPolicy loginPolicy = loginPolicySet.getObjectByName(loginPolicyName);
		SALoginPolicy rootPolicy = loginPolicySet.getObjectByName(LOGIN_POLICY_ROOT);
		return Boolean.TRUE.equals(_getBooleanOptionValue(loginPolicy, rootPolicy, Option.CHANGE_PASSWORD_DUAL_CONTROL));
	}

	/**
	 * The root policy's value is never overridden by a fallback; the fallback is used only for a
	 * non-root policy whose own value is null. The result can still be null when root is unset
	 * too.
	 */
	protected static Boolean _getBooleanOptionValue(SALoginPolicy loginPolicy, SALoginPolicy rootPolicy, Option option) {
		Boolean booleanOptionValue = (Boolean) loginPolicy.getOptionValue(option);
		if (booleanOptionValue == null && !loginPolicy.isRoot()) {
			// If the option is not set, check the root login policy option.
			booleanOptionValue = (Boolean) rootPolicy.getOptionValue(option);
		}
		return booleanOptionValue;
	}

	protected static Integer _getIntegerOptionValue(SALoginPolicy loginPolicy, SALoginPolicy rootPolicy, Option option) {
		Integer integerOptionValue = (Integer) loginPolicy.getOptionValue(option);
		if (integerOptionValue == null && !loginPolicy.isRoot()) {
			// If the option is not set, check the root login policy option.
			integerOptionValue = (Integer) rootPolicy.getOptionValue(option);
		}
		return integerOptionValue;
	}

	public SALoginPolicy(SADatabase database) {
		super(database);
	}

	/**
	* Destroy the login policy, freeing memory and resources.
	*/

	public void destroy() {
		// A second call does nothing, so destroy can follow delete or be called repeatedly.
		if (_isDestroyed) {
			return;
		}
		_objectId = null;
		_name = null;
		_options = null;
		_comment = null;
		_optionsCache = null;
		_commentCache = null;
		super.destroy();
	}

	/**
	* Gets the object identifier.
	*
	* <p>This value is a unique key for a login policy.  It cannot be changed for
	* an existing login policy.</p>
	*/

	public BigDecimal getObjectId() {
		// A new policy has no object id until it is created and loaded.
		if (!_isLoaded) {
			throw new UnsupportedOperationException("Can't obtain a new login policy's object id");
		}
		return _objectId;
	}

	/**
	* Gets the name.
	*
	* <p>This value is a unique identifier for a login policy.  It cannot be changed for
	* an existing login policy.</p>
	*/

	public String getName() {
		return _name;
	}

	/**
	* Sets the name.
	*
	* <p>This value is a unique identifier for a login policy.  It cannot be changed for
	* an existing login policy.</p>
	*
	* @param name has the name to set for the login policy
	* @throws UnsupportedOperationException if the object has already been loaded and the 
	*	login policy exists in the database
	*/

	public void setName(String name) {
		// The name is the key used for all generated SQL and for reloading. It is fixed once the
		// policy is loaded.
		if (_isLoaded) {
			throw new UnsupportedOperationException("Can't modify an existing login policy's name");
		}
		_name = name;
	}

	/**
	* Gets whether this is the root login policy, which is the default login policy for any
	*	PUBLIC user or new user.
	*/

	public boolean isRoot() {
		return _isRoot;
	}

	/**
	* Gets a login policy option's value.
	*
	* @param option specifics which option is to be read
	* @return the value of the option specified for the login policy.  New policies will
	*	have a null value, which signifies that the root login policy's value is to be
	*	used instead.
	*/

	public Object getOptionValue(Option option) {
		// Options that do not apply to this policy or database are absent from the map after load,
		// so they also read as null here.
		return _options.get(option);
	}

	/**
	* Gets a login policy option's display value.
	*
	* @param option specifics which option is to be read
	* @return the display value of the option specified for the login policy.  New policies
	*	will have a null value, which signifies that the root login policy's value is to
	*	be used instead.
	*/

	public String getDisplayOptionValue(Option option) {
		return option._optionType._encodeDisplayValue(getOptionValue(option));
	}

	/**
	* Sets the value of a login policy option.
	*
	* @param option specifics which option is to be set
	* @param value specifies the option's new value.  A value of null signifies that
	*	the policy will use the root login policy's setting instead.  A value of null
	*	must be used for options only applicable to the root login policy.	
	*/

	public void setOptionValue(Option option, Object value) {
		_options.put(option, value);
	}

	/**
	* Sets the display value of a login policy option.
	*
	* @param option specifics which option is to be set
	* @param displayValue specifies the option's new value.  A value of null signifies that
	*	the policy will use the root login policy's setting instead.  A value of null
	*	must be used for options only applicable to the root login policy.	
	*/

	public void setOptionValue(Option option, String displayValue) {
		// The display string is decoded by the option's type. An unrecognized boolean text
		// therefore raises AssertionError, and bad integer text raises NumberFormatException.
		_options.put(option, option._optionType._decodeDisplayValue(displayValue));
	}

	/**
	* Gets the comment.
	*/

	public String getComment() {
		return _comment;
	}

	/**
	* Sets the comment.
	*/

	public void setComment(String comment) {
		_comment = comment;
	}

	/**
	* Refreshes an LDAP user's DN in the database.
	*
	* @throws SAException if the login policy DN reload cannot be performed
	*/
	
	public void refreshDN() throws SAException {
		_executeRefreshDN();
	}

	/**
	* Refresh the login policy from the database.
	*
	* @throws SAException if a login policy cannot be loaded
	*/

	public void load(boolean unloadFirst) throws SAException {
		// The loaded state is captured before any unload, so the set can be told whether the
		// object was changed, added or removed.
		boolean wasLoaded = _isLoaded;
		SAQuery query = _database.createQuery();
		SALoginPolicySet loginPolicySet = _database.getLoginPolicySet();
		if (unloadFirst && wasLoaded) {
			unload();
		}
		try {
			// The policy is looked up again by name, so the name must be set before loading.
			query.open(SALoginPolicySet.getQuerySQL(_database, _name));
			if (query.next()) {
				load(query);
			} else {
				_isLoaded = false;
			}
		} catch(SAException ex) {
			ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("LOGINPOL_ERRM_LOAD_FAILED"), new Object[]{ getDisplayName() }));
			throw ex;
		} finally {
			query.close();	
		}
		// _isLoaded is set only by load(SAQuery). If the query returned no row and the object was
		// loaded before, it is now unloaded, meaning the policy was deleted elsewhere.
		if (_isLoaded) {
			if (wasLoaded) {
				loginPolicySet.objectChanged(this);
			} else {
				loginPolicySet.objectAdded(this);
			}
		} else {
			if (wasLoaded) {
				loginPolicySet.objectRemoved(this);
			}
			// A missing row is always an error, even for an object that was never loaded.
			throw new SAException(MessageText.format(SAUtils.getLocalizedString("LOGINPOL_ERRM_WAS_DELETED"), new Object[]{ getDisplayName() }));
		}
	}

	public void load(SAQuery query) throws SAException {
		// Clearing first means options that are no longer applicable do not survive a reload.
		_options.clear();
		_objectId = query.getBigDecimal(1);
		_name = query.getString(2);
		// The root policy is recognized by name, ignoring case.
		_isRoot = _name.equalsIgnoreCase(LOGIN_POLICY_ROOT);
		Object optionValue;
		for (Option option : Option.values()) {
			// Each option's column is read before the applicability check. Only applicable options
			// are stored, so the others stay absent from the map.
			optionValue = option._getValue(query);
			if (option._isApplicable(_database, _isRoot)) {
				_options.put(option, option._optionType._decodeValue(optionValue));
			}
		}
		_comment = query.getString(SALoginPolicySet.RSC_COMMENT);
		_isLoaded = true;
		// The caches record the loaded state. Later alters diff against them, and revert copies
		// them back.
		_optionsCache = _duplicateOptions(_options, true);
		_commentCache = _comment;
	}

	/**
	* Marks the login policy as not loaded.
	*
	* <p>This forces a reload of the object.  Use this method with caution.</p>
	*
	* @throws SAException if the unload fails
	*/

	public void unload() throws SAException {
		_isLoaded = false;
	}

	/**
	* Creates the login policy in the database using the data set at creation.
	*
	* <p>This method can only be called on a new login policy object.</p>
	*
	* @throws SAException if the creation fails
	*/

	public void create() throws SAException {
		// The reload runs in finally once CREATE has succeeded, even when setting the comment then
		// fails. The object is then loaded from the existing policy before the comment exception
		// propagates.
		boolean shouldReload = false;
		try {
			shouldReload = _executeCreateLoginPolicy();
			_executeSetComment(false);
		} finally {
			if (shouldReload) {
				load(false);
			}
		}
	}

	/**
	* Saves any changed information for the login policy to the database.  The objects
	* changed and the database state are examined to minimize the ALTER LOGIN POLICY statement
	*
	* <p>This method can only be called on an existing login policy object.</p>
	*
	* @return true if any change was saved, false if nothing had changed
	* @throws SAException if the alter fails
	*/

	public boolean modify() throws SAException {
		// The comment statement runs even when no option changed, because &= does not
		// short-circuit. The object is reloaded only when at least one statement ran.
		boolean nothingChanged = !_executeAlterLoginPolicy();
		nothingChanged &= (!_executeSetComment(true));
		if (nothingChanged) {
			return false;
		}
		load(false);
		return true;
	}

	/**
	* Resets properties of the login policy to last loaded or created state.
	*/

	public void revert() {
		// A copy is taken so that later edits do not alter the cache. Before any load, the cache
		// is null and so are the options.
		_options = _duplicateOptions(_optionsCache, true);
		_comment = _commentCache;
	}

	/**
	* Drops the login policy from the database.	
	*
	* @throws SAException if the delete fails
	*/

	public void delete() throws SAException {
		// The set is updated and the object destroyed only after the DROP succeeds. A failed drop
		// leaves the object loaded and intact.
		_executeDropLoginPolicy();
		_database.getLoginPolicySet().objectRemoved(this);
		unload();
		destroy();
	}

	/**
	* Duplicates the login policy.
	*
	* <p>The object id and options applicable only to the root login policy are not
	* copied.  The duplicate's script is taken from this login policy's script.</p>
	*
	* @return the duplicated login policy
	*/

	public SALoginPolicy duplicate() throws SAException {
		// The duplicate has no database; only the database key is copied.
		SALoginPolicy duplicate = new SALoginPolicy(null);
		// Only the database key is carried over. The duplicate has no database, so its getScript
		// returns the script assigned here without rebuilding it.
		duplicate.setDatabaseKey(_databaseKey);
		duplicate.setName(_name);
		// Root-only option values are left out, so a duplicate of the root policy can become an
		// ordinary policy.
		duplicate._options = _duplicateOptions(_options, false);
		duplicate.setComment(_comment);
		duplicate._script = getScript();
		return duplicate;
	}

	/**
	* Gets an icon object representing the object.
	*
	* @param open has true for the open icon, false for the closed icon.
	* @return an icon object as specified by the parameter.
	*/

	public Icon getIcon(boolean open) {
		return SAUtils.getIcon("loginpolicy", open);
	}

	/**
	* Gets an object's name for display.  Refer to {@link #getName()} for the
	* true value of the name.
	*
	* @return the object's name used in interface displays.
	*/

	public String getDisplayName() {
		return _name;
	}

	/**
	* Gets the object's type for display. 
	*
	* @return the object's type used in interface displays.
	*/

	public String getDisplayType() {
		return SAUtils.getLocalizedString("LOGINPOL_TYPE_LOGINPOL");
	}

	/**
	* Gets the object's key value used by its collection.
	*
	* @return the object's key.
	*/

	public Object getKey() {
		return _objectId;
	}

	/**
	* Gets the object's key string used by its collection.
	*
	* @return the object's key string.
	*/

	public String getKeyString() {
		return SAUtils.buildKeyString(_name);
	}

	/**
	* Gets the create and comment SQL scripts for the login policy.
	*
	* @return the script for a login policy
	*/

	public String getScript() throws SAException {
		// The script is rebuilt only when there is a database to quote against. Otherwise the last
		// stored script is returned, which can be null.
		if (_isLoaded || _database != null) {
			_script = SQLAnyUtils.buildScript(new String[] {
				_getCreateLoginPolicyStatement(),
				_getSetCommentStatement(false)
			});
		}
		return _script;
	}

	/**
	 * Option values are immutable wrappers or strings, so a shallow map copy is enough. With
	 * false, ROOT_POLICY_ONLY entries are dropped. A null map gives null.
	 */
	protected static EnumMap<Option, Object> _duplicateOptions(EnumMap<Option, Object> options, boolean duplicateRootPolicyOnlyOptionValues) {
		if (options == null) {
			return null;
		}
		EnumMap<Option, Object> newOptions;
		if (duplicateRootPolicyOnlyOptionValues) {
			newOptions = new EnumMap<Option, Object>(options);
		} else {
			newOptions = new EnumMap<Option, Object>(Option.class);
			Option option;
			for (Map.Entry<Option, Object> entry : options.entrySet()) {
				option = entry.getKey();
				if (!option._attributes.contains(OptionAttribute.ROOT_POLICY_ONLY)) {
					newOptions.put(option, entry.getValue());
				}
			}
		}
		return newOptions;
	}

	protected boolean _executeCreateLoginPolicy() throws SAException {
		try {
			_database.execute(_getCreateLoginPolicyStatement());
			return true;
		} catch (SAException e) {
			e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("LOGINPOL_ERRM_CREATE_FAILED"), new Object[]{ getDisplayName() }));
			throw e;
		}
	}

	protected String _getCreateLoginPolicyStatement() {
		StringBuilder builder = new StringBuilder(128);
		// CREATE LOGIN POLICY ...
		builder.append("CREATE LOGIN POLICY ");
		builder.append(_database.quoteIdentifier(_name));
		builder.append(_getOptionsSQL(false));
		return builder.toString();
	}
	
	protected boolean _executeAlterLoginPolicy() throws SAException {
		// EnumMap equality compares every key and value. An option that goes from absent to an
		// explicit null counts as a change, yet produces no clause, since both cached and new are
		// null.
		if (_options.equals(_optionsCache)) {
			return false;
		}
		StringBuilder builder = new StringBuilder(128);
		// ALTER LOGIN POLICY ...
		builder.append("ALTER LOGIN POLICY ");
		builder.append(_database.quoteIdentifier(_name));
		builder.append(_getOptionsSQL(true));
		try {
			_database.execute(builder.toString());
		} catch (SAException ex) {
			ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("LOGINPOL_ERRM_MODIFY_FAILED"), new Object[]{ getDisplayName() }));
			throw ex;
		}
		// The cache is updated only after the statement succeeds, so a failed alter can be retried
		// with the same diff.
		_optionsCache = _duplicateOptions(_options, true);
		// User records are marked dirty after an alter.
		_database.getUserSet().markDirty();
		return true;
	}

	protected String _getOptionsSQL(boolean alterOperation) {
		StringBuilder builder = new StringBuilder(128);
		Object optionValue;
		Object cachedOptionValue;
		for (Option option : Option.getApplicableOptions(_database, _isRoot)) {
			optionValue = _options.get(option);
			// On create, nothing is compared. Every non-null value is written, and unset options
			// are left to the server's defaults.
			cachedOptionValue = (alterOperation) ? _optionsCache.get(option) : null;
			// Each clause goes on its own line. For example, on create a policy with only locked
			// set to true gives "CREATE LOGIN POLICY <name>\n\tlocked = On".
			String optionSQL = option._optionType._buildSQL(_database, alterOperation, option, optionValue, cachedOptionValue);
			if (optionSQL != null) {
				builder.append("\n\t");
				builder.append(optionSQL);
			}
		}
		return builder.toString();
	}

	protected boolean _executeRefreshDN() throws SAException {
		StringBuilder builder = new StringBuilder(128);
		// ALTER LOGIN POLICY ...
		builder.append("ALTER LOGIN POLICY ");
		builder.append(_database.quoteIdentifier(_name));
		builder.append(" ldap_refresh_dn = NOW");
		try {
			_database.execute(builder.toString());
		} catch (SAException ex) {
			ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("LOGINPOL_ERRM_MODIFY_FAILED"), new Object[]{ getDisplayName() }));
			throw ex;
		}
		return true;
	}

	protected boolean _executeSetComment(boolean alterOperation) throws SAException {
		String sql = _getSetCommentStatement(alterOperation);
		if (sql == null) {
			return false;
		}
		try {
			_database.execute(sql);
		} catch (SAException ex) {
			ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("LOGINPOL_ERRM_SET_COMMENT_FAILED"), new Object[]{ getDisplayName() }));
			throw ex;
		}
		_commentCache = _comment;
		return true;
	}

	protected String _getSetCommentStatement(boolean alterOperation) {
		// This follows the same rule as option clauses. Create emits a statement only for a
		// non-empty comment. Alter emits one only when the comment changed, and clearing it writes
		// IS NULL.
		if ((alterOperation || _comment != null && !_comment.isEmpty()) && 
				(!alterOperation || !SQLAnyUtils.equals(_comment, _commentCache))) {
			StringBuilder builder = new StringBuilder(128);
			builder.append("COMMENT ON LOGIN POLICY ");
			builder.append(_database.quoteIdentifier(_name));
			builder.append(" IS ");
			if (_comment != null && !_comment.isEmpty()) {
				// The comment is a string literal, so it is quoted with quoteString, unlike the
				// name, which is quoted as an identifier.
				builder.append(_database.quoteString(_comment));
			} else {
				builder.append("NULL");
			}
			return builder.toString();
		} else {
			return null;
		}
	}

	/**
	* Drops the login policy.
	*
	* @throws SAException if the drop does not succeed
	*/

	protected void _executeDropLoginPolicy() throws SAException {
		StringBuilder builder = new StringBuilder(128);
		// DROP LOGIN POLICY ...
		builder.append("DROP LOGIN POLICY ");
		builder.append(_database.quoteIdentifier(_name));
		try {
			_database.execute(builder.toString());
		} catch (SAException ex) {
			ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("LOGINPOL_ERRM_DELETE_FAILED"), new Object[]{ getDisplayName() }));
			throw ex;
		}
	}
}
