package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

/**
 * A <code>SAListener</code> represents a database server listener on an Adaptive Server
 * Anywhere server.
 *
 */
public class SAListener implements SQLAnySemanticObject<SAException>, Comparable<SAListener> {

   /**
    * An enumeration representing all of the listener types allowed on an ASA server.
    */
   public enum Type {

      /** A shared memory listener. */
      SHMEM(   "LISTENER_LISTENER_TYPE_SHMEM",   false, null, false,   null,  true),
      /** A TCPIP listener. */
      TCPIP(   "LISTENER_LISTENER_TYPE_TCPIP",   true,  2638, false,  "x",    true),
      /** An HTTP listener. */
      HTTP(    "LISTENER_LISTENER_TYPE_HTTP",    true,  80,   true,   "xs",   true),
      /** An HTTPS listener. */
      HTTPS(   "LISTENER_LISTENER_TYPE_HTTPS",   true,  443,  true,   "xs",   true),
      /** An OData listener. */
      ODATA(   "LISTENER_LISTENER_TYPE_ODATA",   true,  null, true,   "xs",   false);

      /**
       * Return the enum constant with the specified name.
       *
       * @param  name  the constant name
       *
       * @return  the resource enum constant
       *
       * @throws  IllegalArgumentException  if the specified name does not match a constant
       * @throws  NullPointerException      if the name is null
       */
      protected static Type _decode(final String name) {
         // Enum.valueOf matches the exact constant name, so a lower-case or localized type name
         // from the server makes this throw IllegalArgumentException.
         return Enum.valueOf(Type.class, name);
      }

      /**
       * Construct an instance of {@link SAListener.Type} using the specified data.
       *
       * @param  localizedKey             the localized string key for this value
       * @param  isAddressSupported       <code>true</code> if listeners of this type support
       *                                  an address
       * @param  defaultPort              the default port used for listeners of this type, or
       *                                  <code>null</code> if they don't have a port
       * @param  areOptionsSupported      <code>true</code> if listeners of this type support
       *                                  options
       * @param  cmdOption                the command-line option used to start a listener of
       *                                  this type at server startup, or <code>null</code> if
       *                                  listeners of this type can't be started at startup
       * @param  isStartStopSupported     <code>true</code> if listeners of this type support
       *                                  start and stop
       *
       * @throws  AssertionError          if assertions are enabled and there's a logical error
       *                                  in the arguments
       */
      Type(final String localizedKey,
           final boolean isAddressSupported,
           final Integer defaultPort,
           final boolean areOptionsSupported,
           final String cmdOption,
           final boolean isStartStopSupported) {

         assert !isAddressSupported && _defaultPort == null ||
                isAddressSupported && _defaultPort == null  ||
                isAddressSupported && _defaultPort != null;
         assert !isAddressSupported && !areOptionsSupported ||
                isAddressSupported && !areOptionsSupported  ||
                isAddressSupported && areOptionsSupported;

         // The localized name is resolved once, when the enum class initializes, and is not
         // refreshed afterwards.
         _localizedName       = SAUtils.getLocalizedString(localizedKey);
         _isAddressSupported  = isAddressSupported;
         // Port support is derived only from whether a default port was given. ODATA has an
         // address but no default port, so its listeners never show or send a port.
         _isPortSupported     = defaultPort != null;
         _defaultPort         = defaultPort;
         _areOptionsSupported = areOptionsSupported;
         _cmdOption           = cmdOption;
         _isStartStopSupported = isStartStopSupported;
      }

      /**
       * Returns the localized name of this listener type.
       *
       * @return  this type's name
       */
      public String getLocalizedName() {
         return _localizedName;
      }

      /**
       * Returns <code>true</code> if listeners of this type support an address, or
       * <code>false</code> if they do not.
       *
       * @return  <code>true</code> if listeners of this type support an address
       */
      public boolean isAddressSupported() {
         return _isAddressSupported;
      }

      /**
       * Returns <code>true</code> if listeners of this type support a port number, or
       * <code>false</code> if they do not.
       *
       * @return  <code>true</code> if listeners of this type support a port
       */
      public boolean isPortSupported() {
         return _isPortSupported;
      }

      /**
       * Returns the default port number for listeners of this type, or <code>null</code> if
       * they do not have a port number.
       *
       * @return  default port number for listeners of this type, or <code>null</code>
       */
      public Integer getDefaultPort() {
         return _defaultPort;
      }

      /**
       * Returns <code>true</code> if listeners of this type support options, or
       * <code>false</code> if they do not.
       *
       * @return  <code>true</code> if listeners of this type support options
       */
      public boolean areOptionsSupported() {
         return _areOptionsSupported;
      }

      /**
       * Returns <code>true</code> if listeners of this type can be started when the server
       * starts.
       *
       * @return  <code>true</code> if listeners of this type can be started at server
       *          startup
       */
      public boolean hasCommandOption() {
         return _cmdOption != null;
      }


      /**
       * Returns the command-line option used to start a listener of this type upon server
       * start-up, or <code>null</code> if listeners of this type can't be started at
       * startup.
       *
       * @return  listener command-line option
       */
      public String getCmdOption() {
         return _cmdOption;
      }

      /**
       * Returns <code>true</code> if listeners of this type support creation and deletion
       * via the dbo.sp_start_listener and dbo.sp_stop_listener procedures.
       *
       * @return  <code>true</code> if listeners of this type support start and stop.
       */
      public boolean isStartStopSupported() {
         return _isStartStopSupported;
      }

      /**
       * Returns a string representation of this type, relative to the specified
       * listener.
       *
       * @param  listener   the listener being converted
       * @param  localized  <code>true</code> if the string is to be localized
       *
       * @return  string representation of this type for the specified listener
       */
      public String toString(final SAListener listener, final boolean localized) {

         StringBuilder buffer = new StringBuilder(32);

         // The unlocalized form uses the constant name, such as "TCPIP". That form becomes the
         // listener's identity string in toString, hashCode, compareTo and getKey.
         buffer.append(localized ? _localizedName : name());

         if (_isAddressSupported) {
            buffer.append(' ');
            buffer.append(listener.getAddress());

            if (_isPortSupported) {
               buffer.append(':');
               buffer.append(String.valueOf(listener.getPort()));
            }
         }

         return buffer.toString();
      }

      // Variables

      /** The localized name of this type. */
      protected String _localizedName;
      /** <code>true</code> if listeners of this type support an address. */
      protected boolean _isAddressSupported;
      /** <code>true</code> if listeners of this type support a port. */
      protected boolean _isPortSupported;
      /** The default port for listeners of this type, or <code>null</code>. */
      protected Integer _defaultPort;
      /** <code>true</code> if listeners of this type support options. */
      protected boolean _areOptionsSupported;
      /** The option used to start a listener of this type on server startup. */
      protected String _cmdOption;
      /** <code>true</code> if this type supports creation and deletion. */
      protected boolean _isStartStopSupported;
   }

   /**
    * An enum representing the different option types for {@link SAListener} objects.
    */
   public enum OptionType {
      // Enums

      /** A Boolean option type. */
      BOOLEAN,
      /** An integer option type. */
      INTEGER,
      /** A String option type. */
      STRING,
      /** A Password option type. */
      PASSWORD,
      /** A list of fixed options. */
      LIST,
      /** A list of editable options. */
      EDITABLE_LIST
   }

   // Constants

   /** An empty option value array */
   protected static final String EMPTY_VALUE_ARRAY[] = new String[0];

   /** A Boolean option value array */
   protected static final String BOOLEAN_VALUE_ARRAY[] = { " ", "Yes", "No" };

   /** IPV4 all addresses */
   public static final String ADDRESS_ALL_IPV4 = "0.0.0.0";

   /** IPV6 all addresses */
   public static final String ADDRESS_ALL_IPV6 = "(::)";

   /** IPV4 local host address */
   public static final String ADDRESS_LOCALHOST_IPV4 = "127.0.0.1";

   /** IPV6 local host address */
   public static final String ADDRESS_LOCALHOST_IPV6 = "(::1)";

   /**
    * Enum for all of the listener options provided by the <code>SAListener</code>
    * class.
    */
   public enum Option {
      /**
       * Constant order matters only for ordinal use. Options carry no ordering rule here, and each
       * one lists the listener types that accept it.
       */
      CERTIFICATE_COMPANY(    SAUtils.getLocalizedString("LISTENER_OPTION_NAME_CERTIFICATE_COMPANY"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_CERTIFICATE_COMPANY"),
                              "certificate_company", null,
                              EnumSet.of(Type.HTTPS), OptionType.STRING),
      CERTIFICATE_NAME(       SAUtils.getLocalizedString("LISTENER_OPTION_NAME_CERTIFICATE_NAME"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_CERTIFICATE_NAME"),
                              "certificate_name", null,
                              EnumSet.of(Type.HTTPS), OptionType.STRING),
      CERTIFICATE_UNIT(       SAUtils.getLocalizedString("LISTENER_OPTION_NAME_CERTIFICATE_UNIT"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_CERTIFICATE_UNIT"),
                              "certificate_unit", null,
                              EnumSet.of(Type.HTTPS), OptionType.STRING),
      /**
       * EDITABLE_LIST values are suggestions. The value actually stored in the options map may be
       * any string.
       */
      DATABASE_NAME(          SAUtils.getLocalizedString("LISTENER_OPTION_NAME_DATABASE_NAME"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_DATABASE_NAME"),
                              "DatabaseName", "DBN",
                              EnumSet.of(Type.HTTP, Type.HTTPS), OptionType.EDITABLE_LIST, "AUTO", "REQUIRED"),
      EXIT_ON_ERROR(          SAUtils.getLocalizedString("LISTENER_OPTION_NAME_EXIT_ON_ERROR"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_EXIT_ON_ERROR"),
                              "ExitOnError", "Exit",
                              EnumSet.of(Type.ODATA), OptionType.BOOLEAN),
      FIPS(                   SAUtils.getLocalizedString("LISTENER_OPTION_NAME_FIPS"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_FIPS"),
                              "FIPS", null,
                              EnumSet.of(Type.HTTPS), OptionType.BOOLEAN),
      IDENTITY(               SAUtils.getLocalizedString("LISTENER_OPTION_NAME_IDENTITY"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_IDENTITY"),
                              "Identity", null,
                              EnumSet.of(Type.HTTPS), OptionType.STRING),
      IDENTITY_PSWD(          SAUtils.getLocalizedString("LISTENER_OPTION_NAME_IDENTITY_PSWD"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_IDENTITY_PSWD"),
                              "Identity_Password", null,
                              EnumSet.of(Type.HTTPS), OptionType.PASSWORD),
      KEEPALIVE_TIMEOUT(      SAUtils.getLocalizedString("LISTENER_OPTION_NAME_KEEPALIVE_TIMEOUT"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_KEEPALIVE_TIMEOUT"),
                              "KeepaliveTimeout", "KTO",
                              EnumSet.of(Type.HTTP, Type.HTTPS), OptionType.INTEGER),
      LOCAL_ONLY(             SAUtils.getLocalizedString("LISTENER_OPTION_NAME_LOCAL_ONLY"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_LOCAL_ONLY"),
                              "LocalOnly", "LO",
                              EnumSet.of(Type.HTTP, Type.HTTPS), OptionType.BOOLEAN),
      LOG_FILE(               SAUtils.getLocalizedString("LISTENER_OPTION_NAME_LOG_FILE"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_LOG_FILE"),
                              "LogFile", "LOG",
                              EnumSet.of(Type.HTTP, Type.HTTPS, Type.ODATA), OptionType.STRING),
      LOG_FORMAT(             SAUtils.getLocalizedString("LISTENER_OPTION_NAME_LOG_FORMAT"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_LOG_FORMAT"),
                              "LogFormat", "LF",
                              EnumSet.of(Type.HTTP, Type.HTTPS), OptionType.STRING),
      LOG_MAX_SIZE(           SAUtils.getLocalizedString("LISTENER_OPTION_NAME_LOG_MAX_SIZE"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_LOG_MAX_SIZE"),
                              "LogMaxSize", "LSIZE",
                              EnumSet.of(Type.HTTP, Type.HTTPS), OptionType.STRING),
      LOG_OPTIONS(            SAUtils.getLocalizedString("LISTENER_OPTION_NAME_LOG_OPTIONS"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_LOG_OPTIONS"),
                              "LogOptions", "LOPT",
                              EnumSet.of(Type.HTTP, Type.HTTPS), OptionType.STRING),
      /**
       * The leading " " entry is the blank choice, the same way BOOLEAN_VALUE_ARRAY begins with "
       * ".
       */
      LOG_VERBOSITY(          SAUtils.getLocalizedString("LISTENER_OPTION_NAME_LOG_VERBOSITY"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_LOG_VERBOSITY"),
                              "LogVerbosity", null,
                              EnumSet.of(Type.ODATA), OptionType.LIST, " ", "1", "2", "3", "4"),
      MAX_CONNECTIONS(        SAUtils.getLocalizedString("LISTENER_OPTION_NAME_MAX_CONNECTIONS"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_MAX_CONNECTIONS"),
                              "MaxConnections", "MAXCONN",
                              EnumSet.of(Type.HTTP, Type.HTTPS), OptionType.INTEGER),
      MAX_REQUEST_SIZE(       SAUtils.getLocalizedString("LISTENER_OPTION_NAME_MAX_REQUEST_SIZE"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_MAX_REQUEST_SIZE"),
                              "MaxRequestSize", "MAXSIZE",
                              EnumSet.of(Type.HTTP, Type.HTTPS), OptionType.STRING),
      MAX_REQUEST_VARS(       SAUtils.getLocalizedString("LISTENER_OPTION_NAME_MAX_REQUEST_VARS"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_MAX_REQUEST_VARS"),
                              "MaxRequestVars", "MAXVARS",
                              EnumSet.of(Type.HTTP, Type.HTTPS), OptionType.INTEGER),
      SECURE_SERVER_PORT(     SAUtils.getLocalizedString("LISTENER_OPTION_NAME_SECURE_SERVER_PORT"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_SECURE_SERVER_PORT"),
                              "SecureServerPort", "HttpsPort",
                              EnumSet.of(Type.ODATA), OptionType.INTEGER),
      /**
       * "DISABLED" gets special handling in _buildOptionsSQL, which writes the key with an empty
       * value.
       */
      SERVER_PORT(            SAUtils.getLocalizedString("LISTENER_OPTION_NAME_SERVER_PORT"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_SERVER_PORT"),
                              "ServerPort", "HttpPort",
                              EnumSet.of(Type.ODATA), OptionType.EDITABLE_LIST, "DISABLED"),
      SSL_KEY_STORE(          SAUtils.getLocalizedString("LISTENER_OPTION_NAME_SSL_KEY_STORE"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_SSL_KEY_STORE"),
                              "SSLKeyStore", "KeyStore",
                              EnumSet.of(Type.ODATA), OptionType.STRING),
      SSL_KEY_STORE_PSWD(     SAUtils.getLocalizedString("LISTENER_OPTION_NAME_SSL_KEY_STORE_PSWD"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_SSL_KEY_STORE_PSWD"),
                              "SSLKeyStorePassword", "KeyStorePassword",
                              EnumSet.of(Type.ODATA), OptionType.PASSWORD),
      TIMEOUT(                SAUtils.getLocalizedString("LISTENER_OPTION_NAME_TIMEOUT"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_TIMEOUT"),
                              "Timeout", "TO",
                              EnumSet.of(Type.HTTP, Type.HTTPS), OptionType.INTEGER),
      TRUSTED_CERTIFICATES(   SAUtils.getLocalizedString("LISTENER_OPTION_NAME_TRUSTED_CERTIFICATES"),
                              SAUtils.getLocalizedString("LISTENER_OPTION_DESC_TRUSTED_CERTIFICATES"),
                              "trusted_certificates", null,
                              EnumSet.of(Type.HTTPS), OptionType.STRING);

      /**
       * Return a string containing the options.
       * @param  options     Map of options to be built
       * @param  outParm     if non-null, set to the options string with passwords obfuscated
       */
      protected static String _buildOptionsSQL(final Map<Option, String> options, OutputParm<String> outParm) {

         // Builds "key=value;key=value" from the long option names, in the map's iteration order.
         StringBuilder result = new StringBuilder(128);

         // Holds start and end offsets, in pairs, of each password value within result. These
         // offsets are what gets masked in the output copy.
         List<Integer> ranges = new ArrayList<Integer>();

         // A raw Map.Entry is used, so the casts below rely on the map really holding Option keys
         // and String values.
         for (Map.Entry entry : options.entrySet()) {

            Option key = (Option) entry.getKey();
            String value = (String)entry.getValue();

            boolean isPassword = key.getOptionType() == OptionType.PASSWORD;

            // A separator is written only between entries, so there is never a leading or trailing
            // ';'.
            if (result.length() > 0) {
               result.append(';');
            }
            result.append(key.getLongName());
            result.append('=');
            // The start offset is recorded after the '=', so only the value is masked and the
            // option name stays readable. For example, after "Identity=a;" (11 characters) and
            // "Identity_Password=" (18 characters), the start offset is 29. A six-character value
            // then gives an end offset of 35.
            if (isPassword) {
               ranges.add(result.length());
            }
            // Handle ServerPort = DISABLED option special case
            if (key == Option.SERVER_PORT && value.equalsIgnoreCase("DISABLED"))
               continue;
            // Values are appended as given. A null value is written as the text "null", and
            // value.equalsIgnoreCase above throws for a null SERVER_PORT value.
            result.append(value);
            if (isPassword) {
               ranges.add(result.length());
            }
         }

         // Mark any passwords appended above for obfuscation,
         if (outParm != null) {

            // With no password offsets, the masked copy is the same as the returned text.
            outParm.value = !ranges.isEmpty() ? SQLAnyUtils.obfuscateRanges(result, ranges.toArray(new Integer[ranges.size()])) : result.toString();
         }

         return result.toString();
      }

      /**
       * Construct an instance of {@link Option} using the specified data.
       *
       * @param  localizedName   the localized name for this value
       * @param  description     the description
       * @param  longName        the long option name
       * @param  shortName       the short option name
       * @param  listenerTypes   a set of the listener types that support this option
       * @param  optionType      the type of this option
       */
      Option(final String localizedName,
             final String description,
             final String longName,
             final String shortName,
             final Set<Type> listenerTypes,
             final OptionType optionType)
      {
         // BOOLEAN options get the " "/"Yes"/"No" choices by default. Every other type passed
         // through here gets an empty list, which the list-type assert then rejects.
         this(localizedName, description, longName, shortName, listenerTypes, optionType,
              optionType == OptionType.BOOLEAN ? BOOLEAN_VALUE_ARRAY : EMPTY_VALUE_ARRAY);
      }

      /**
       * Construct an instance of {@link Option} using the specified data.
       *
       * @param  localizedName   the localized name for this value
       * @param  description     the description
       * @param  longName        the long option name
       * @param  shortName       the short option name
       * @param  listenerTypes   a set of the listener types that support this option
       * @param  optionType      the type of this option
       * @param  values          the set of allowed values for this option
       *
       * @throws  AssertionError          if assertions are enabled and the following conditions
       *                                  are not met:
       *                                              - Boolean and list options have non-empty
       *                                                value lists
       *                                              - other option types have an empty value list
       */
      Option(final String localizedName,
             final String description,
             final String longName,
             final String shortName,
             final Set<Type> listenerTypes,
             final OptionType optionType,
             final String... values)
      {
         _localizedName = localizedName;
         _description   = description;
         _longName      = longName;
         _shortName     = shortName;
         _listenerTypes = listenerTypes;
         _optionType    = optionType;
         // The value list is wrapped unmodifiable, so callers of getValues cannot change the
         // option's allowed choices.
         _values        = values.length == 0
                          ? Collections.<String>emptyList()
                          : Collections.unmodifiableList(Arrays.asList(values));

         // The default branch always throws, even with assertions disabled, so any new OptionType
         // must be added to this switch.
         switch (optionType) {

            case INTEGER:
            case STRING:
            case PASSWORD:
               assert _values.isEmpty();
               break;
            case BOOLEAN:
            case LIST:
            case EDITABLE_LIST:
               assert !_values.isEmpty();
               break;
            default:
               throw new AssertionError("Unexpected option type:" + optionType);
         }
      }

      /**
       * Returns a human-readable (i.e., localized) name for this type.
       *
       * @return  this type's name
       */
      public String getLocalizedName() {
         return _localizedName;
      }

      /**
       * Returns a human-readable description of this type.
       *
       * @return  this type's description
       */
      public String getDescription() {
         return _description;
      }

      /**
       * Returns the long form of the option name.
       *
       * @return  the long form of the option name
       */
      public String getLongName() {
         return _longName;
      }

      /**
       * Returns the short form of the option name, or the long form if there is none.
       *
       * @return  the short form of the option
       */
      public String getShortName() {
         // Callers that need a name always get a non-null one, because the long name stands in
         // when there is no short form.
         return _shortName != null ? _shortName : _longName;
      }

      /**
       * Does this option apply to the specified listener type?
       *
       * @param  listenerType   the listener type.
       *
       * @return <code>true</code> if this option applies to <code>listenerType</code>
       */
      public boolean isSupported(Type listenerType) {
         return _listenerTypes.contains(listenerType);
      }

      /**
       * Returns the type of this option.
       *
       * @return  type of this option
       */
      public OptionType getOptionType() {
         return _optionType;
      }

      /**
       * Returns the set of values for this option, or an empty list if this option is not a
       * Boolean or list option.
       *
       * @return  set of valid values for this option, or an empty list
       */
      public List<String> getValues() {
         return _values;
      }

      // Variables

      /** A human-readable (i.e., localized) name for this option. */
      protected String _localizedName;
      /** A human-readable description for this option. */
      protected String _description;
      /** The official long name for this option. */
      protected String _longName;
      /** The official short name for this option. */
      protected String _shortName;
      /** The set of types of listeners that support this option. */
      protected Set<Type> _listenerTypes;
      /** The type of this option. */
      protected OptionType _optionType;
      /** The set of allowable values for this option (only non-empty for Boolean and list options). */
      protected List<String> _values;
   }

   // Constructors

   /**
    * Creates a new, unloaded <code>SAListener</code> instance.
    *
    * @param  server  the parent server
    */
   public SAListener(final SAServer server) {
      // The new instance is neither loaded nor created. The setters stay usable until load or
      // create marks it loaded.
      _server = server;
   }

   // Functions

   /**
    * Destroy this listener.
    */
   public void destroy() {

      // Check to see if we've been destroyed.
      if (_isDestroyed) {
         // Repeated calls are no-ops once the listener is destroyed.
         return;
      }

      // Release our references.
      _server                = null;
      _type                  = null;
      _address               = null;
      _port                  = null;
      _stringValue           = null;
      _localizedStringValue  = null;
      _options               = null;

      // Update our state.
      _isDestroyed = true;
   }

   /**
    * Returns the parent server.
    *
    * @return  parent server
    */
   public SAServer getServer() {
      return _server;
   }

   /**
    * Returns the type of this listener.
    *
    * @return  listener's type
    */
   public Type getType() {
      return _type;
   }

   /**
    * Sets the type of this listener.
    *
    * @param  type  the type
    */
   public void setType(final Type type) {
      // Type, address and port cannot change after load or create, because they form the
      // listener's identity string and the key used to stop it.
      if (_isLoaded) {
         throw new UnsupportedOperationException("Can't modify an existing listener");
      }
      _type = type;
   }

   /**
    * Returns the address for this listener in a form that can be displayed in a user
    * interface. For TCPIP/HTTP/HTTPS, certain well-known addresses will return localized
    * strings in a listener-specific format:
    *
    *    0.0.0.0  - All IPv4 Addresses
    *    (::)     - All IPv6 Addresses
    *    127.0.0.1 - localhost (IPv4)
    *    (::1)    - localhost (IPv6)
    *
    * If none of these is detected, this method returns the value passed to {@link
    * #setAddress}, or <code>null</code> if {@link #setAddress} has not been called.
    *
    * @return  the address for this listener in a form that can be displayed in a user
    * interface
    */
   public String getDisplayAddress() {

      // Check for no address.
      if (_address == null) {
         return null;
      }

      // See if we have an address we recognize.
      String localizedKey;
      switch (_address) {

         case SAListener.ADDRESS_ALL_IPV4:
            localizedKey = "LISTENER_ADDRESS_ALL_IPV4";
            break;

         case SAListener.ADDRESS_ALL_IPV6:
            // On Unix the "(::)" address is described as covering both IPv4 and IPv6.
            localizedKey = _server.isUnix()
                           ? "LISTENER_ADDRESS_ALL_IPV4_AND_IPV6"
                           : "LISTENER_ADDRESS_ALL_IPV6";
            break;

         case SAListener.ADDRESS_LOCALHOST_IPV4:
            localizedKey = "LISTENER_ADDRESS_LOCALHOST_IPV4";
            break;

         case SAListener.ADDRESS_LOCALHOST_IPV6:
            localizedKey = _server.isUnix()
                             ? "LISTENER_ADDRESS_LOCALHOST_IPV4_AND_IPV6"
                             : "LISTENER_ADDRESS_LOCALHOST_IPV6";
            break;

         default:
            localizedKey = null;
            break;
      }

      // The raw address is passed as the format argument, so localized strings can show it
      // alongside the description.
      return localizedKey != null
             ? MessageText.format(SAUtils.getLocalizedString(localizedKey), new Object[] { _address })
             : _address;
   }

   /**
    * Returns the address for this listener as passed to {@link #setAddress} or loaded from
    * the server, or <code>null</code> if there is none.
    *
    * @return  the address for this listener.
    */
   public String getAddress() {
      return _address;
   }

   /**
    * Sets the address for this listener.
    *
    * @param  address  the address
    */
   public void setAddress(final String address) {
      if (_isLoaded) {
         throw new UnsupportedOperationException("Can't modify an existing listener");
      }
      _address = address;
   }

   /**
    * Returns the port for this listener.
    *
    * @return  the port for this listener
    */
   public Integer getPort() {
      return _port;
   }

   /**
    * Sets the port for this listener.
    *
    * @param  port  the port
    */
   public void setPort(final Integer port) {
      if (_isLoaded) {
         throw new UnsupportedOperationException("Can't modify an existing listener");
      }
      _port = port;
   }

   public Map<Option, String> getOptions() {
      return _options;
   }

   public void setOptions(final Map<Option, String> options) {
      // A null map throws NullPointerException. The result is a read-only view, so later changes
      // to the caller's map still show through it.
      _options = Collections.unmodifiableMap(options);
   }




   /**
    * Loads this listener.
    */
   public void load(final SAQuery sa) throws SAException {

      // Column 1 holds the type constant name and column 2 holds "address:port".
      String type = sa.getString(1);
      String value = sa.getString(2);

      // Get the type and address/port.
      _type = Type._decode(type);

      int last_colon;
      // lastIndexOf keeps IPv6 colons in the address. For example, "(::1):2638" splits into the
      // address "(::1)" and the port 2638. With no colon, or for SHMEM, address and port stay
      // null.
      if (_type != Type.SHMEM && (last_colon = value.lastIndexOf(':')) != -1) {
         _address = value.substring(0, last_colon);
         try {
            // A non-numeric port leaves _port null but keeps the parsed address.
            _port = Integer.valueOf(value.substring(last_colon + 1));
         }
         catch (NumberFormatException e) {
            // Ignored - port will remain invalid (i.e., null).
         }
      }

      // Set the string.
      _setStringValues();

      // Remember we're loaded.
      _isLoaded = true;
   }

   /**
    * Creates this listener on the database server.
    */
   public void create() throws SAException {

      // Set the string.
      _setStringValues();

      // Start listener on server.
      _executeStartListener();

      // Remember we're loaded.
      _isLoaded = true;

      // Add this listener to the server list.
      _server.getListenerSet()._addObject(this);
   }

   /**
    * Deletes this listener from the database server.
    */
   public void delete() throws SAException {

      // Stop the listener on the server.
      _executeStopListener();

      // Remove this listener from the server list.
      _server.getListenerSet()._removeObject(this);

      // Call destroy.
      destroy();
   }

   /**
    *
    * Returns the command-line option string for this listener.  If there is no command-line
    * option for this listener type, this method will return <code>null</code>.
    *
    * @param wantParm If true the string is returned with passwords obfuscated.
    *
    * @return  the command-line option string for this listener if there is one
    */
   public String getCmdOptionString(boolean wantParm) throws SAException {

      // A destroyed listener has no server and yields null.
      if (_server == null) {
         return null;
      }

      OutputParm<String> outParm = wantParm ? new OutputParm<String>() : null;

      String script = _getCmdOptionString(outParm);

      // When wantParm is true, the masked text is returned. Otherwise the raw text, including any
      // passwords, is returned.
      return (outParm != null && outParm.value != null) ? outParm.value : script;
   }

   // Methods - Overridden

   public boolean equals(final Object object) {
      if (object == this) {
         return true;
      }
      if (object == null ||
          !object.getClass().equals(this.getClass()))
      {
         return false;
      }
      // Equality uses type plus identity string, matching compareTo and hashCode.
      return compareTo((SAListener)object) == 0;
   }

   public int hashCode() {
      int result = 17;
      // This relies on _stringValue being set by load or create. Only the identity string feeds
      // the hash, which keeps it consistent with equals.
      result = 31 * result + _stringValue.hashCode();
      return result;
   }

   public String toString() {
      return _stringValue;
   }

   public int compareTo(final SAListener listener) {

      if (listener == this) {
         return 0;
      }

      // Ordering is by declaration order of Type first, then by the unlocalized identity string.
      // The ordinal difference is small, so it cannot overflow.
      int result = _type.ordinal() - listener._type.ordinal();
      if (result != 0) {
         return result;
      }

      return _stringValue.compareTo(listener._stringValue);
   }

   // Methods - SQLAnySemanticObject Implementation

   public Icon getIcon(final boolean isSmall) {
      return SAUtils.getIcon("listener", isSmall);
   }

   public String getDisplayName() {
      return _localizedStringValue;
   }

   public String getDisplayType() {
      return SAUtils.getLocalizedString("LISTENER_TYPE_LISTENER");
   }

   public Object getKey() {
      return _stringValue;
   }

   public String getKeyString() {
      return null;
   }

   public String getScript() throws SAException {
      return getScript(false);
   }

   /**
    * Returns an SQL script for this listener.
    *
    * @param wantParm If true the script is returned with passwords obfuscated.
    *
    * @return  an SQL script for this listener
    */
   public String getScript(boolean wantParm) throws SAException {

      if (_server == null) {
         return null;
      }

      OutputParm<String> outParm = wantParm ? new OutputParm<String>() : null;

      String script = _getStartListenerStatement(outParm);

      // The masked statement is used only when wantParm is true and one was produced.
      return SQLAnyUtils.buildScript(new String[] { (outParm != null && outParm.value != null) ? outParm.value : script });
   }

   // Methods - Protected

   /**
    * Sets the <code>_stringValue</code> and <code>_localizedStringValue</code> variables.
    */
   protected void _setStringValues() {
      // Both forms are rebuilt from the current type, address and port, so they must be recomputed
      // if those change before loading.
      _stringValue = _type.toString(this, false);
      _localizedStringValue = _type.toString(this, true);
   }

   /**
    * Starts this listener on the server.
    */
   protected void _executeStartListener() throws SAException {

      OutputParm<String> outParm = new OutputParm<String>();

      // The statement is built with a masked copy so that the password-free text can be passed to
      // execute alongside the real one.
      String script = _getStartListenerStatement(outParm);

      try {
         // The raw script is executed. outParm.value is the masked version with passwords hidden.
         _server.execute(script, outParm.value, null);
      }
      catch (SAException e) {
         // Set a more human-friendly message.
         e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("LISTENER_ERRM_START_FAILED"),
                                                  new Object[] { getDisplayName() }));
         throw e;
      }
   }

   /**
    *
    * Returns the command-line option string for this listener.
    *
    * @param  obfParm If non-null, set to a version of the string with passwords obfuscated.
    *
    * @return  the command-line option string for this listener, or <code>null</code> if
    *          this listener type has no command-line option
    */
   protected String _getCmdOptionString(OutputParm<String> obfParm) {

      // Check if this listener type can be used in a command-line option.
      if (!_type.hasCommandOption()) {
         // SHMEM and ODATA have no command option, so both return null here.
         return null;
      }

      StringBuilder result = new StringBuilder(128);

      // The masked options text is only requested when the caller wants a masked result.
      OutputParm<String> unobfParm = (obfParm != null)  ? new OutputParm<String>() : null;

      String o1 = "";
      String o2 = "";

      // Build the command-line option which looks like:
      //
      //    -{option} "{TYPE}(MyIP={address};Port={port};{key}={value};...)"
      //
      result.append('-');
      result.append(_type._cmdOption);
      result.append(" \"");
      result.append(_type.name());
      result.append('(');

      // Add the address/port if relevant.
      if (_type._isAddressSupported) {

         result.append("MyIP=");
         result.append(_address);

         if (_type._isPortSupported) {

            result.append(';');
            result.append("Port=");
            result.append(String.valueOf(_port));
         }
      }

      // sb1 is the common prefix shared by the raw and masked results. Only the options part
      // differs between them.
      String sb1 = result.toString();

      // Add the options if relevant.
      if (_type._areOptionsSupported) {

         if (_options != null &&
             !_options.isEmpty())
         {

            // The options section starts with ';' because MyIP always comes before it. Every type
            // that supports options also supports an address.
            o1 = ';' + Option._buildOptionsSQL(_options, unobfParm);
            if (unobfParm != null)
               o2 = ';' + unobfParm.value;
         }
      }

      String sb2 = ")\"";

      if (obfParm != null) {
         // When there are no options, o2 is empty and the masked string equals the raw one.
         obfParm.value = sb1 + o2 + sb2;
      }

      return sb1 + o1 + sb2;
   }

   /**
    *
    * Returns an SQL dbo.sp_start_listener statement for this listener.
    *
    * @param obfParm Set to an obfuscated version of the statement, if non null.
    *
    * @return  an SQL dbo.sp_start_listener statement for this listener
    */
   protected String _getStartListenerStatement(OutputParm<String> obfParm) {

      // Build the statement manually.
      StringBuilder result = new StringBuilder(128);

      OutputParm<String> unobfParm = obfParm != null ? new OutputParm<String>() : null;

      String o1 = "";
      String o2 = "";

      result.append("CALL dbo.sp_start_listener( ");
      // The type constant name is passed quoted, for example "TCPIP", followed by the quoted
      // "address:port".
      result.append(_server.quoteString(_type.name()));
      result.append(", ");

      String sb1;

      if (_type._isAddressSupported) {

         if (_type._isPortSupported) {
            result.append(_server.quoteString(_address + ':' + String.valueOf(_port)));
         }
         else {
            result.append(_server.quoteString(_address));
         }
      }
      else {
         // SHMEM has no address, so SQL NULL is passed unquoted.
         result.append("NULL");
      }

      // The prefix is captured before options are added, so the raw and masked statements differ
      // only in the options argument.
      sb1 = result.toString();

      // Add the options if relevant.
      if (_type._areOptionsSupported) {

         if (_options != null &&
             !_options.isEmpty())
         {
            // The whole options string is quoted as a single SQL argument. Without options the
            // call has only two arguments.
            o1 = ", " + _server.quoteString(Option._buildOptionsSQL(_options, unobfParm));
            if (unobfParm != null)
               o2 = ", " + _server.quoteString(unobfParm.value);
         }
      }

      String sb2 = " )";

      if (obfParm != null) {

         // This always includes the prefix and closing parenthesis, so the masked statement is
         // complete even with no options.
         obfParm.value = sb1 + o2 + sb2;

      }

      return sb1 + o1 + sb2;
   }

   /**
    * Stops this listener on the server.
    */
   protected void _executeStopListener() throws SAException {

      // Pass {type}, {address}:{port} and a third argument of 1.
      StringBuilder result = new StringBuilder(128);

      result.append("CALL dbo.sp_stop_listener( ");
      result.append(_server.quoteString(_type.name()));
      result.append(", ");
      // The type and address must match how the listener was started, or the server cannot
      // identify which listener to stop.
      if (_type._isAddressSupported) {

         if (_type._isPortSupported) {
            result.append(_server.quoteString(_address + ':' + String.valueOf(_port)));
         }
         else {
            result.append(_server.quoteString(_address));
         }
      }
      else {
         result.append("NULL");
      }

      // Options are never passed here. The stop call always has exactly three arguments.
      result.append(", 1 )");

      try {
         _server.execute(result.toString());
      }
      catch (SAException e) {
         // The message uses the display name, which destroy has not yet cleared, because delete
         // calls destroy only after this succeeds.
         e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("LISTENER_ERRM_STOP_FAILED"),
                                                  new Object[] { getDisplayName() }));
         throw e;
      }
   }

   // Variables

   /** The parent server. */
   protected SAServer _server;
   /** The listener type. */
   protected Type _type;
   /** The address for this listener. */
   protected String _address;
   /** The port number for this listener. */
   protected Integer _port;
   /** The string value of this object. */
   protected String _stringValue;
   /** The string value of this object (localized). */
   protected String _localizedStringValue;
   /** The set of options for this listener. */
   protected Map<Option, String> _options;
   /** Is this listener loaded? */
   protected boolean _isLoaded;
   /** Has this listener been destroyed? */
   protected boolean _isDestroyed;
}
