/*
 * Models one SQL Anywhere web service: it holds the service's catalog properties, decodes them
 * from a query row, and turns edits back into CREATE SERVICE, ALTER SERVICE, COMMENT ON SERVICE
 * and DROP SERVICE statements. The nested enums map catalog codes (service_type, url_path and the
 * FORMAT, DATATYPE, GROUP and METHODS entries of the parameter string) to values through static
 * lookup maps filled when the class initializes. load(SAQuery) sets every property and copies each
 * into a matching cache field. Setters change only the live fields, so modify() emits clauses only
 * where live and cache values differ, and revert() copies the caches back. create() and modify()
 * reload the service after their statements run, while load and delete keep the database's web
 * service set up to date.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

/**
 * Each instance is either new (not loaded, name settable, ids unavailable) or loaded from the
 * catalog, as tracked by the inherited _isLoaded flag that most methods branch on.
 */
public class SAWebService extends SAObject<SAWebService> {
   public static void forceLoad() {}   // Forces SAWebService's static initializers to execute.

   /**
    * Values of the URL clause. Each constant links a catalog url_path character to the keyword
    * written after URL; CREATE never writes OFF.
    */
   public static enum URLPath {
      OFF     ("WEBSERVICE_URL_PATH_OFF",     "Off",      'N', "OFF"),
      ON      ("WEBSERVICE_URL_PATH_ON",      "On",       'Y', "ON"),
      ELEMENTS("WEBSERVICE_URL_PATH_ELEMENTS","Elements", 'E', "ELEMENTS");

      /**
       * Localization keys are resolved once, when the enum initializes, so the names follow the
       * locale active at that moment.
       */
      private URLPath(String localizedName, String exprString, char urlPath, String sqlKeyword) {
         _localizedName = SAUtils.getLocalizedString(localizedName);
         _exprString    = exprString;
         _urlPath       = urlPath;
         _sqlKeyword    = sqlKeyword;
      }

      public String getLocalizedName() {
         return _localizedName;
      }

      public String getExprString() {
         return _exprString; // A string used for SQL expressions.
      }

      public static String getLocalizedName(URLPath urlPath) {
         return (urlPath!=null) ? urlPath._localizedName : null;
      }

      /**
       * Returns null for service types without a URL path (SOAP and DISH), whatever character is
       * stored. Otherwise it looks the character up, so 'E' gives ELEMENTS. An unknown character
       * yields null, which the assertion reports only when assertions are enabled.
       */
      protected static URLPath _decode(ServiceType serviceType, char urlPathChar) {
         if (!serviceType.isURLPathApplicable())
            return null;
         URLPath urlPath = URL_PATH_MAP.get(urlPathChar);
         assert urlPath != null : "Unexpected SYS.ISYSWEBSERVICE.url_path: '" + urlPathChar + '\'';
         return urlPath;
      }

      protected String  _localizedName; // Localized.
      protected String  _exprString;    // A string used for SQL expressions.
      protected char    _urlPath;       // From SYS.ISYSWEBSERVICE.url_path.
      protected String  _sqlKeyword;
   }
   
   /**
    * FORMAT options, which only SOAP and DISH services use. DEFAULT has no catalog value, so it is
    * stored in FORMAT_MAP under a null key, and its SQL keyword NULL is what ALTER writes to reset
    * the format.
    */
   public static enum Format {
      DEFAULT ("WEBSERVICE_FORMAT_NAME_DEFAULT",  "WEBSERVICE_FORMAT_DESC_DEFAULT",  "Default",  null,       "NULL",       false), // Pseudo enum!
      DNET    ("WEBSERVICE_FORMAT_NAME_DNET",     "WEBSERVICE_FORMAT_DESC_DNET",     ".NET",     "DNET",     "'DNET'",     false),
      CONCRETE("WEBSERVICE_FORMAT_NAME_CONCRETE", "WEBSERVICE_FORMAT_DESC_CONCRETE", "Concrete", "CONCRETE", "'CONCRETE'", true),
      XML     ("WEBSERVICE_FORMAT_NAME_XML",      "WEBSERVICE_FORMAT_DESC_XML",      "XML",      "XML",      "'XML'",      false);

      private Format(String localizedName, String localizedDescription, String exprString, 
                     String parameterValue, String sqlKeyword, boolean isExplicitApplicable) {
         _localizedName        = SAUtils.getLocalizedString(localizedName);
         _localizedDescription = SAUtils.getLocalizedString(localizedDescription);
         _exprString           = exprString;
         _parameterValue       = parameterValue;
         _sqlKeyword           = sqlKeyword;
         _isExplicitApplicable = isExplicitApplicable;
      }

      public String getLocalizedName() {
         return _localizedName;
      }

      public String getExprString() {
         return _exprString; // A string used for SQL expressions.
      }

      public boolean isExplicitApplicable() {
         return _isExplicitApplicable;
      }

      /**
       * Returns the same flag as isExplicitApplicable; CREATE and ALTER test this one before
       * writing an EXPLICIT clause.
       */
      public boolean isExplicitConfigurable() {
         return _isExplicitApplicable;
      }

      /**
       * CONCRETE gives TRUE and every other format gives null; when SQL is built, both values mean
       * EXPLICIT ON.
       */
      public Boolean getDefaultExplicitValue() {
         return _isExplicitApplicable ? Boolean.TRUE : null;
      }

      public static String getLocalizedName(Format format) {
         return (format!=null) ? format._localizedName : null;
      }

      public static String getLocalizedDescription(Format format) {
         return (format!=null) ? format._localizedDescription : null;
      }

      /**
       * Splits a FORMAT value at ",EXPLICIT=". For "CONCRETE,EXPLICIT=OFF" the split index is 8,
       * so the format part is "CONCRETE" and the flag part "OFF", giving CONCRETE with isExplicit
       * FALSE. For "DNET" there is no split, so DNET is returned and isExplicit gets DNET's
       * default, null. The format comes back as the result and the EXPLICIT flag through the
       * output parameter.
       */
      protected static Format _decode(String parameterValue, OutputParm<Boolean> isExplicit) {
         int indexOfExplicit = parameterValue.indexOf(STR_COMMA_EXPLICIT_EQUALS);

         String  thisParameterValue      = null;
         String  thisExplicitOOOValue    = null;
         if (indexOfExplicit != -1) {
            thisParameterValue   = parameterValue.substring(0, indexOfExplicit);
            thisExplicitOOOValue = parameterValue.substring(indexOfExplicit+STR_COMMA_EXPLICIT_EQUALS.length());
         }
         else {
            thisParameterValue   = parameterValue;
            thisExplicitOOOValue = null;
         }

         // An unmatched format text returns null, and the assertion reports it only when
         // assertions are enabled.
         Format  format = FORMAT_MAP.get(thisParameterValue);
         assert  format != null : "Unexpected SYS.ISYSWEBSERVICE.parameter \"FORMAT=<_parameterValue>\": \"" + parameterValue + '"';
         Boolean explicit;
         // Only flag text starting with ON gives TRUE; OFF or any other text gives FALSE.
         if (thisExplicitOOOValue != null)
            explicit = Boolean.valueOf(thisExplicitOOOValue.regionMatches(0,STR_ON,0,STR_ON.length()));
         else {
            // No EXPLICIT setting given: use the format's default.
            explicit = format.getDefaultExplicitValue();
         }
         isExplicit.value = explicit;

         return format;
      }

      protected String  _localizedName;        // Localized.
      protected String  _localizedDescription; // Localized.
      protected String  _exprString;           // A string used for SQL expressions.
      protected String  _parameterValue;       // From SYS.ISYSWEBSERVICE.parameter \"FORMAT=<_parameterValue>\".
      protected String  _sqlKeyword;
      protected boolean _isExplicitApplicable;
   }
   
   /**
    * DATATYPE options, which only SOAP services use. OFF has no catalog value, so it is keyed by
    * null in DATA_TYPE_MAP and never written by CREATE.
    */
   public static enum DataType {
      OFF  ("WEBSERVICE_DATA_TYPE_NAME_OFF", "WEBSERVICE_DATA_TYPE_DESC_OFF", "Off", null, "OFF"),
      ON   ("WEBSERVICE_DATA_TYPE_NAME_ON",  "WEBSERVICE_DATA_TYPE_DESC_ON",  "On",  "ON", "ON"),
      IN   ("WEBSERVICE_DATA_TYPE_NAME_IN",  "WEBSERVICE_DATA_TYPE_DESC_IN",  "In",  "IN", "IN"),
      OUT  ("WEBSERVICE_DATA_TYPE_NAME_OUT", "WEBSERVICE_DATA_TYPE_DESC_OUT", "Out", "OUT", "OUT");

      private DataType(String localizedName, String localizedDescription, String exprString, 
                       String parameterValue, String sqlKeyword) {
         _localizedName        = SAUtils.getLocalizedString(localizedName);
         _localizedDescription = SAUtils.getLocalizedString(localizedDescription);
         _exprString           = exprString;
         _parameterValue       = parameterValue;
         _sqlKeyword           = sqlKeyword;
      }

      public String getLocalizedName() {
         return _localizedName;
      }

      public String getExprString() {
         return _exprString;  // A string used for SQL expressions.
      }

      public static String getLocalizedName(DataType dataType) {
         return (dataType!=null) ? dataType._localizedName : null;
      }

      public static String getLocalizedDescription(DataType dataType) {
         return (dataType!=null) ? dataType._localizedDescription : null;
      }

      /**
       * An unknown value returns null; the assertion reports it only when assertions are enabled.
       */
      protected static DataType _decode(String parameterValue) {
         DataType dataType = DATA_TYPE_MAP.get(parameterValue);
         assert dataType != null : "Unexpected SYS.ISYSWEBSERVICE.parameter: \"DATATYPE=<_parameterValue>\": \"" 
                                 + parameterValue + '"';
         return dataType;
      }

      protected String  _localizedName;        // Localized.
      protected String  _localizedDescription; // Localized.
      protected String  _exprString;           // A string used for SQL expressions.
      protected String  _parameterValue;       // From SYS.ISYSWEBSERVICE.parameter \"DATATYPE=<_parameterValue>\".
      protected String  _sqlKeyword;
   }
   
   /**
    * HTTP methods a service accepts. They are kept in EnumSets, whose iteration follows
    * declaration order, and that order sets the order of every method list built here.
    */
   public enum Method {
      NONE, HEAD, GET, POST, PUT, DELETE;

      protected static String _encode(Method method) {
         return method.name();
      }

      // (EnumSet is not thread-safe.)
      protected static EnumSet<Method> _decode(String methodNames) {
         EnumSet<Method> methods = EnumSet.noneOf(Method.class);
         Matcher         matcher = PATTERN_METHOD_NAME.matcher(methodNames);

         while (matcher.find()) {
            String methodName = matcher.group(1);
            Method method     = Enum.valueOf(Method.class, methodName);
            methods.add(method);
         }

         return methods;
      }

      /**
       * Joins the names in enum order with commas, so {POST, HEAD} becomes "HEAD,POST". An empty
       * set gives "" and null gives null.
       */
      protected static String _buildMethodsString(EnumSet<Method> methods) {
         if (methods == null)
            return null;

         StringBuilder builder = new StringBuilder(32);
         for (Method method : methods) {
            builder.append(method._methodName);
            builder.append(',');
         }
         if (builder.length() > 0)
            builder.setLength(builder.length()-1); // Trim the last comma.

         return builder.toString();
      }
      
      /**
       * Cached constant name that _buildMethodsString appends.
       */
      protected String _methodName = _encode(this);
   }
   
   /**
    * Service types with their per-type rules: which clauses apply, the default FORMAT and
    * DATATYPE, the supported, default and required method sets, and whether an AS statement is
    * allowed. Each constant's catalog type string is also its key in SERVICE_TYPE_MAP.
    */
   public static enum ServiceType {
      RAW (SAUtils.getLocalizedString("WEBSERVICE_SERVICE_TYPE_NAME_RAW"),
           SAUtils.getLocalizedString("WEBSERVICE_SERVICE_TYPE_DESC_RAW"),
           "Raw",  "RAW",  true,  null,        null,            false, OTHER_SUPPORTED_METHODS, OTHER_DEFAULT_METHODS, OTHER_REQUIRED_METHODS, true,  false),
      XML (SAUtils.getLocalizedString("WEBSERVICE_SERVICE_TYPE_NAME_XML"),
           SAUtils.getLocalizedString("WEBSERVICE_SERVICE_TYPE_DESC_XML"),
           "XML",  "XML",  true,  null,        null,            false, OTHER_SUPPORTED_METHODS, OTHER_DEFAULT_METHODS, OTHER_REQUIRED_METHODS, true,  false),
      HTML(SAUtils.getLocalizedString("WEBSERVICE_SERVICE_TYPE_NAME_HTML"),
           SAUtils.getLocalizedString("WEBSERVICE_SERVICE_TYPE_DESC_HTML"),
           "HTML", "HTML", true,  null,        null,            false, OTHER_SUPPORTED_METHODS, OTHER_DEFAULT_METHODS, OTHER_REQUIRED_METHODS, true,  false),
      JSON(SAUtils.getLocalizedString("WEBSERVICE_SERVICE_TYPE_NAME_JSON"),
           SAUtils.getLocalizedString("WEBSERVICE_SERVICE_TYPE_DESC_JSON"),
           "JSON", "JSON", true,  null,        null,            false, OTHER_SUPPORTED_METHODS, OTHER_DEFAULT_METHODS, OTHER_REQUIRED_METHODS, true,  false),
      SOAP(SAUtils.getLocalizedString("WEBSERVICE_SERVICE_TYPE_NAME_SOAP"),
           SAUtils.getLocalizedString("WEBSERVICE_SERVICE_TYPE_DESC_SOAP"),
           "SOAP", "SOAP", false, Format.DEFAULT,  DataType.OFF,    false, SOAP_SUPPORTED_METHODS,  SOAP_DEFAULT_METHODS,  SOAP_REQUIRED_METHODS,  true,  true),
      DISH(SAUtils.getLocalizedString("WEBSERVICE_SERVICE_TYPE_NAME_DISH"),
           SAUtils.getLocalizedString("WEBSERVICE_SERVICE_TYPE_DESC_DISH"),
           "DISH", "DISH", false, Format.DEFAULT,  null,            true,  DISH_SUPPORTED_METHODS, DISH_DEFAULT_METHODS, DISH_REQUIRED_METHODS, false, false);
      
      /**
       * A null defaultFormat or defaultDataType marks that option as not applicable. Only SOAP and
       * DISH get a format, and only SOAP gets a data type.
       */
      private ServiceType(String localizedName, String localizedDescription, String exprString, String serviceType, 
                          boolean isURLPathApplicable, Format  defaultFormat, DataType defaultDataType,
                          boolean isServiceNamePrefixApplicable, EnumSet<Method> supportedMethods, 
                          EnumSet<Method> defaultMethods, EnumSet<Method>  requiredMethods, 
                          boolean isSQLStatementSupported, boolean isSQLStatementRequired) {
         _localizedName                  = localizedName;
         _localizedDescription           = localizedDescription;
         _exprString                     = exprString;
         _serviceType                    = serviceType;
         _isURLPathApplicable            = isURLPathApplicable;
         _defaultFormat                  = defaultFormat;
         _defaultDataType                = defaultDataType;
         _isServiceNamePrefixApplicable  = isServiceNamePrefixApplicable;
         _supportedMethods               = supportedMethods;
         _defaultMethods                 = defaultMethods;
         _requiredMethods                = requiredMethods;
         _isSQLStatementSupported        = isSQLStatementSupported;
         _isSQLStatementRequired         = isSQLStatementRequired;
      }
      
      /**
       * The name must match a constant's catalog string exactly, such as "JSON". Any other name
       * gives null, which the assertion reports only when assertions are enabled.
       */
      protected static ServiceType _decode(String serviceTypeName) {
         ServiceType serviceType = SERVICE_TYPE_MAP.get(serviceTypeName);
         assert serviceType != null : "Unexpected SYS.ISYSWEBSERVICE.service_type: \"" + serviceTypeName + '"';
         return serviceType;
      }

      public String getLocalizedName() {
         return _localizedName;
      }

      public String getLocalizedDescription() {
         return _localizedDescription;
      }

      public String getExprString() {
         return _exprString;
      }

      public boolean isURLPathApplicable() {
         return _isURLPathApplicable;
      }

      public boolean isFormatApplicable() {
         // True only for SOAP and DISH, whose default format is DEFAULT; CREATE and ALTER skip
         // FORMAT entirely for the other types.
         return (_defaultFormat != null);
      }

      public Format getDefaultFormat() {
         return isFormatApplicable() ? _defaultFormat : null;
      }

      public boolean isDataTypeApplicable() {
         return (_defaultDataType != null);
      }

      public DataType getDefaultDataType() {
         return isDataTypeApplicable() ? _defaultDataType : null;
      }

      public boolean isServiceNamePrefixApplicable() {
         return _isServiceNamePrefixApplicable;
      }

      /**
       * Returns the set held by the constant itself. SOAP's supported and default sets are one
       * object, and so are DISH's, so a change made through one getter would show through the
       * other.
       */
      public EnumSet<Method>  getSupportedMethods() {
         return _supportedMethods;
      }

      public EnumSet<Method>  getDefaultMethods() {
         return _defaultMethods;
      }

      public EnumSet<Method> getRequiredMethods() {
         return _requiredMethods;
      }

      public boolean isSQLStatementSupported() {
         return _isSQLStatementSupported;
      }

      /**
       * Rules for the SQL statement by type: DISH never needs one and SOAP always does. RAW, XML,
       * HTML and JSON need one on create (isAlter false) but not on alter.
       */
      public boolean isSQLStatementRequired(boolean isAlter) {
         if (!_isSQLStatementSupported)
            return false;
         if (_isSQLStatementRequired)
            return true;
         return !isAlter;
      }
      
      protected String           _localizedName;           // Localized.
      protected String           _localizedDescription;    // Localized.
      protected String           _exprString;              // A string used for SQL expressions.
      protected String           _serviceType;             // From SYS.ISYSWEBSERVICE.service_type.
      protected boolean          _isURLPathApplicable;
      protected Format           _defaultFormat;
      protected DataType         _defaultDataType;
      protected boolean          _isServiceNamePrefixApplicable;
      protected EnumSet<Method>  _supportedMethods;
      protected EnumSet<Method>  _defaultMethods;
      protected EnumSet<Method>  _requiredMethods;
      protected boolean          _isSQLStatementSupported;
      protected boolean          _isSQLStatementRequired;
   }
   
   /**
    * Live properties, set by load(SAQuery) and the setters and read by the SQL builders.
    * _serviceId, _objectId and _userId come only from the catalog and have no setters.
    */
   protected long   _serviceId;
   protected BigDecimal _objectId;
   protected String _name;
   protected ServiceType _serviceType;
   protected boolean _isEnabled;
   protected boolean _isAuthorizationRequired;
   protected boolean _isSecurityRequired;
   protected Long _userId;
   protected String _userName;
   protected URLPath _urlPath;
   protected Format _format;
   protected Boolean _isExplicit;
   protected DataType _dataType;
   protected String        _serviceNamePrefix;
   /**
    * A null or empty set stands for the type's default methods when SQL is built.
    */
   protected EnumSet<Method> _methods;
   protected String _sqlStatement;
   protected String _comment;
   /**
    * Cache fields hold each property as last loaded or altered. ALTER compares the live fields
    * against them, and revert copies them back. Ids and name have no cache because they cannot
    * change on a loaded service.
    */
   protected ServiceType _serviceTypeCache;
   protected boolean _isEnabledCache;
   protected boolean _isAuthorizationRequiredCache;
   protected boolean _isSecurityRequiredCache;
   protected String _userNameCache;
   protected URLPath _urlPathCache;
   protected Format _formatCache;
   protected Boolean _isExplicitCache;
   protected DataType _dataTypeCache;
   protected String _serviceNamePrefixCache;
   protected EnumSet<Method> _methodsCache;
   protected String _sqlStatementCache;
   protected String _commentCache;


   /**
    * Method sets by type: SOAP accepts HEAD and POST, and DISH adds GET. The other types accept
    * every method but NONE (HEAD, GET, POST, PUT, DELETE) and default to HEAD, GET, POST. No type
    * requires any method.
    */
   protected static final EnumSet<Method> SOAP_SUPPORTED_METHODS  = EnumSet.of(Method.HEAD, Method.POST);
   protected static final EnumSet<Method> SOAP_DEFAULT_METHODS    = SOAP_SUPPORTED_METHODS;
   protected static final EnumSet<Method> SOAP_REQUIRED_METHODS   = EnumSet.noneOf(Method.class);
   protected static final EnumSet<Method> DISH_SUPPORTED_METHODS  = EnumSet.of(  Method.HEAD, Method.GET, Method.POST);
   protected static final EnumSet<Method> DISH_DEFAULT_METHODS    = DISH_SUPPORTED_METHODS;
   protected static final EnumSet<Method> DISH_REQUIRED_METHODS   = EnumSet.noneOf(Method.class);
   protected static final EnumSet<Method> OTHER_SUPPORTED_METHODS = EnumSet.complementOf(EnumSet.of(Method.NONE));
   protected static final EnumSet<Method> OTHER_DEFAULT_METHODS   = EnumSet.of(  Method.HEAD, Method.GET, Method.POST);
   protected static final EnumSet<Method> OTHER_REQUIRED_METHODS  = EnumSet.noneOf(Method.class);

   // Service type map: map string value of SYS.ISYSWEBSERVICE.service_type to ServiceType.
   protected static final Map<String,   ServiceType> SERVICE_TYPE_MAP = new HashMap<>();
   // URL path map: map character value of SYS.ISYSWEBSERVICE.url_path to URLPath.
   protected static final Map<Character, URLPath   > URL_PATH_MAP     = new HashMap<>();
   // Format map: map string value of "FORMAT" in SYS.ISYSWEBSERVICE.parameter to Format.
   protected static final Map<String,   Format     > FORMAT_MAP       = new HashMap<>();
   // Data type map: map string value of "DATATYPE" in SYS.ISYSWEBSERVICE.parameter to DataType.
   protected static final Map<String,   DataType   > DATA_TYPE_MAP    = new HashMap<>();

   // Method parsing regular expression.
   protected static final Pattern PATTERN_METHOD_NAME = Pattern.compile("(?:([^,]+))"); // Stop at comma.
   // Parameter parsing regular expression: "name=value" pairs separated by semicolons.
   protected static final Pattern PATTERN_PARAMETER   = Pattern.compile("(?:([^=;]+))=(?:([^;]+))");
   /**
    * For example "FORMAT=CONCRETE,EXPLICIT=OFF;GROUP=g" matches PATTERN_PARAMETER twice, giving
    * (FORMAT, "CONCRETE,EXPLICIT=OFF") and (GROUP, "g"). This works because the value group stops
    * only at a semicolon, so the inner comma and equals sign stay in the value.
    */
   protected static final String  STR_FORMAT               = "FORMAT";
   protected static final String  STR_DATATYPE             = "DATATYPE";
   protected static final String  STR_GROUP                = "GROUP";
   protected static final String  STR_METHODS              = "METHODS";
   protected static final String  STR_COMMA_EXPLICIT_EQUALS= ",EXPLICIT=";
   protected static final String  STR_ON                   = "ON";

   static {
      // Static initialize service type map.
      for (ServiceType serviceType : ServiceType.values()) {
         // Each constant's catalog code becomes its key. Within each map the codes are distinct,
         // so no entry overwrites another.
         SERVICE_TYPE_MAP.put(serviceType._serviceType, serviceType);
      }
      // Static initialize URL path map.
      for (URLPath urlPath : URLPath.values()) {
         URL_PATH_MAP.put(urlPath._urlPath, urlPath);
      }
      // Static initialize format map.
      for (Format format : Format.values()) {
         // DEFAULT's null parameter value puts it under a null key, which HashMap allows.
         FORMAT_MAP.put(format._parameterValue, format);
      }
      // Static initialize data type map.
      for (DataType dataType : DataType.values()) {
         // OFF likewise sits under the null key.
         DATA_TYPE_MAP.put(dataType._parameterValue, dataType);
      }
   }
   
   /**
    * The database may be null, as in the detached copies made by duplicate(). Such a copy can only
    * hand back its stored script.
    */
   public SAWebService(SADatabase database) {
      super(database);
   }
   
   @Override
   public void destroy() {
      // Repeat calls return early. Only reference fields are cleared; the primitive flags and
      // _serviceId keep their values.
      if (_isDestroyed)
         return;

      _objectId              = null;
      _name                  = null;
      _serviceType           = null;
      _userId                = null;
      _userName              = null;
      _urlPath               = null;
      _format                = null;
      _isExplicit            = null;
      _dataType              = null;
      _serviceNamePrefix     = null;
      _methods               = null;
      _sqlStatement          = null;
      _comment               = null;
      _serviceTypeCache             = null;
      _userNameCache                = null;
      _urlPathCache                 = null;
      _formatCache                  = null;
      _isExplicitCache              = null;
      _dataTypeCache                = null;
      _serviceNamePrefixCache       = null;
      _methodsCache                 = null;
      _sqlStatementCache            = null;
      _commentCache                 = null;

      super.destroy();
   }

   public long getServiceId() {
      // Only a loaded service has a catalog id; a new service that has not been created has none
      // to return.
      if (!_isLoaded)
         throw new UnsupportedOperationException("Can't obtain a new web service's service id");
      return _serviceId;
   }

   public BigDecimal getObjectId() {
      if (!_isLoaded)
         throw new UnsupportedOperationException("Can't obtain a new web service's object id");
      return _objectId;
   }

   public String getName() {
      return _name;
   }
   
   public void setName(String name) {
      // The name identifies the service in load's query and in every ALTER, COMMENT and DROP
      // statement, so it is fixed once the service is loaded.
      if (_isLoaded)
         throw new UnsupportedOperationException("Can't modify an existing web service's name");
      _name = name;
   }
   
   public ServiceType getServiceType() {
      return _serviceType;
   }
   
   public void setServiceType(ServiceType serviceType) {
      // Changing the type changes which clauses CREATE and ALTER emit; ALTER also repeats TYPE
      // when it differs from the cache.
      _serviceType = serviceType;
   }
   
   public boolean isEnabled() {
      return _isEnabled;
   }
   
   public void setEnabled(boolean isEnabled) {
      _isEnabled = isEnabled;
   }
   
   public boolean isAuthorizationRequired() {
      return _isAuthorizationRequired;
   }
   
   public void setAuthorizationRequired(boolean isAuthorizationRequired) {
      _isAuthorizationRequired = isAuthorizationRequired;
   }
   
   public boolean isSecurityRequired() {
      return _isSecurityRequired;
   }
   
   public void setSecurityRequired(boolean isSecurityRequired) {
      _isSecurityRequired = isSecurityRequired;
   }
   
   public Long getUserId() {
      if (!_isLoaded)
         throw new UnsupportedOperationException("Can't obtain a new web service's user id");
      return _userId;
   }
   
   public String getUserName() {
      return _userName;
   }
   
   public void setUserName(String userName) {
      _userName = userName;
   }
   
   public URLPath getURLPath() {
      return _urlPath;
   }
   
   public void setURLPath(URLPath urlPath) {
      _urlPath = urlPath;
   }
   
   public Format getFormat() {
      return _format;
   }
   
   public void setFormat(Format format) {
      _format = format;
   }
   
   public Boolean isExplicit() {
      return _isExplicit;
   }
   
   public void setExplicit(Boolean isExplicit) {
      _isExplicit = isExplicit;
   }
   
   public DataType getDataType() {
      return _dataType;
   }
   
   public void setDataType(DataType dataType) {
      _dataType = dataType;
   }
   
   public String getServiceNamePrefix() {
      return _serviceNamePrefix;
   }
   
   public void setServiceNamePrefix(String serviceNamePrefix) {
      _serviceNamePrefix = serviceNamePrefix;
   }
   
   public String getDisplayMethods() {
      // Returns the method names comma-joined in enum order, or null when no set is held.
      return Method._buildMethodsString(_methods);
   }

   public EnumSet<Method> getMethods() {
      return _methods;
   }
   
   public void setMethods(EnumSet<Method> methods) {
      _methods = methods;
   }

   public String getSQLStatement() {
      return _sqlStatement;
   }
   
   public void setSQLStatement(String sqlStatement) {
      _sqlStatement = sqlStatement;
   }

   public String getComment() {
      return _comment;
   }
   
   public void setComment(String comment) {
      _comment = comment;
   }
   
   @Override
   public void load(boolean inTransaction) throws SAException {
      // wasLoaded is captured before unload() clears the flag, so the later notification can tell
      // a first load from a reload.
      boolean       wasLoaded = _isLoaded;
      SAQuery       query = _database.createQuery();
      SAWebServiceSet services = _database.getWebServiceSet();

      // Unload the web service if it's already loaded.
      if (inTransaction && wasLoaded)
         unload();

      try {
         // Looks the service up by _name. load(SAQuery) sets _isLoaded when a row comes back.
         query.open(SAWebServiceSet.getQuerySQL(_database, _name));
         if (query.next())
            load(query);
         else
            _isLoaded = false;
      }
      catch (SAException ex) {
         // Errors keep their SAException but get a message naming the service. The finally block
         // closes the query on success and on failure alike.
         ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("WEBSERVICE_ERRM_LOAD_FAILED"), new Object[]{getDisplayName()}));
         throw ex;
      }
      finally {
         query.close();
      }

      // A reload notifies the set of a change, and a first load notifies it of an addition. When
      // no row is found, a previously loaded service is removed from the set, and the call throws
      // for new and loaded services alike.
      if (_isLoaded) {
         if (wasLoaded)
            services.objectChanged(this);
         else
            services.objectAdded(this);
      }
      else {
         if (wasLoaded)
            services.objectRemoved(this);
         throw new SAException(MessageText.format(SAUtils.getLocalizedString("WEBSERVICE_ERRM_WAS_DELETED"), new Object[]{getDisplayName()}));
      }
   }

   @Override
   public void load(SAQuery query) throws SAException {
      // Columns are read by position, 1 to 13, so the query must return them in this order.
      _serviceId           =  query.getLong(1);
      _objectId            =  query.getBigDecimal(2);
      _name                =  query.getString(3);
      final String serviceTypeString=query.getString(4);
      _isEnabled           =  query.isYes(5);
      _isAuthorizationRequired  =  query.isYes(6);
      _isSecurityRequired  =  query.isYes(7);
      _userId              =  query.getLongObject(8);
      _userName            =  query.getString(9);
      final char urlPathChar = query.getChar(10);
      final String parameter=  query.getString(11);
      _sqlStatement        =  query.getString(12);
      _comment             =  query.getString(13);

      // The service type is decoded first because URLPath._decode and _parseParameter both branch
      // on it.
      _serviceType         = ServiceType._decode(serviceTypeString);
      _urlPath             = URLPath._decode(_serviceType, urlPathChar);
      _parseParameter(parameter);

      // From here on, each cache matches the value just read, so a following modify() finds no
      // changes.
      _isLoaded                        = true;
      _serviceTypeCache             = _serviceType;
      _isEnabledCache               = _isEnabled;
      _isAuthorizationRequiredCache = _isAuthorizationRequired;
      _isSecurityRequiredCache      = _isSecurityRequired;
      _userNameCache                = _userName;
      _urlPathCache                 = _urlPath;
      _formatCache                  = _format;
      _isExplicitCache              = _isExplicit;
      _dataTypeCache                = _dataType;
      _serviceNamePrefixCache       = _serviceNamePrefix;
      // The cache gets its own copy of the method set, so changes made to _methods in place leave
      // the cache as loaded.
      _methodsCache                 = _duplicateMethods(_methods);
      _sqlStatementCache            = _sqlStatement;
      _commentCache                 = _comment;
   }
   
   @Override
   public void unload() throws SAException {
      // No resources to deallocate.
      _isLoaded = false;
   }

   @Override
   public void create() throws SAException {
      // _executeCreateWebService either returns true or throws, so createOccurred is true only
      // when CREATE SERVICE ran.
      boolean createOccurred = false;
      try {
         createOccurred = _executeCreateWebService();
         // In create mode a comment statement runs only when the comment is non-empty.
         _executeSetComment(false);
      }
      finally {
         // Once the web service exists, load it, even if setting its comment failed.
         if (createOccurred)
            load(false);
      }
   }

   @Override
   public boolean modify() throws SAException {
      // The non-short-circuit | runs the comment step even when ALTER already ran, for example
      // when both the user and the comment changed; with || the comment step would be skipped.
      boolean modifyOccurred = _executeAlterWebService() | _executeSetComment(true);
      if (!modifyOccurred)
         return false;

      // Reloading refreshes every field and cache from the catalog and tells the web service set
      // that the object changed.
      load(false);
      return true;
   }

   @Override
   public void revert() {
      // Restore the web service's cached (old) properties.
      _serviceType      = _serviceTypeCache;
      _isEnabled        = _isEnabledCache;
      _isAuthorizationRequired = _isAuthorizationRequiredCache;
      _isSecurityRequired    = _isSecurityRequiredCache;
      _userName         = _userNameCache;
      _urlPath          = _urlPathCache;
      _format           = _formatCache;
      _isExplicit       = _isExplicitCache;
      _dataType         = _dataTypeCache;
      _serviceNamePrefix= _serviceNamePrefixCache;
      // A fresh copy keeps later changes to _methods from reaching the cache again.
      _methods          = _duplicateMethods(_methodsCache);
      _sqlStatement     = _sqlStatementCache;
      _comment          = _commentCache;
   }
   
   @Override
   public void delete() throws SAException {
      // If DROP fails, this throws before any of the following lines run, so the service stays in
      // the set and stays loaded.
      _executeDropWebService();

      // The web service has been successfully dropped. Update our database's cache.
      SAWebServiceSet pSet = _database.getWebServiceSet();
      pSet.objectRemoved(this);
      unload();
      destroy();
   }
   
   @Override
   public SAWebService duplicate() throws SAException {
      // Makes a detached copy with no database, so its getScript returns the script captured
      // below. Properties are copied through the setters; setName works because the copy is not
      // loaded.
      final SAWebService webService = new SAWebService(null);
      webService.setDatabaseKey(_databaseKey);
      webService.setName(_name);
      webService.setServiceType(_serviceType);
      webService.setEnabled(_isEnabled);
      webService.setAuthorizationRequired(_isAuthorizationRequired);
      webService.setSecurityRequired(_isSecurityRequired);
      webService.setUserName(_userName);
      webService.setURLPath(_urlPath);
      webService.setFormat(_format);
      webService.setExplicit(_isExplicit);
      webService.setDataType(_dataType);
      webService.setServiceNamePrefix(_serviceNamePrefix);
      // The copy gets its own method set, so changes on either side stay separate.
      webService.setMethods(_duplicateMethods(_methods));
      webService.setSQLStatement(_sqlStatement);
      webService.setComment(_comment);
      // Captured from this service at this point. While the copy has no database, its script is
      // not rebuilt when its properties change.
      webService._script               = getScript();

      return webService;
   }

   @Override
   public Icon getIcon(boolean largeImage) {
      // Disabled services get a separate icon.
      return SAUtils.getIcon(_isEnabled ? "webservice" : "webservicedisabled", largeImage);
   }

   @Override
   public String getDisplayName() {
      return _name;
   }

   public String getDisplayType() {
      return SAUtils.getLocalizedString("WEBSERVICE_TYPE_WEBSERVICE");
   }

   @Override
   public Object getKey() {
      // Autoboxes the catalog id; getKeyString uses the name instead.
      return _serviceId;
   }

   @Override
   public String getKeyString() {
      return SAUtils.buildKeyString(_name);
   }

   @Override
   public String getScript() throws SAException {
      // Building the statements needs _database for quoting, so a detached, unloaded copy returns
      // the script that duplicate() stored.
      if (!_isLoaded && _database == null)
         return _script;

      // The comment statement is null when there is no comment.
      _script = SQLAnyUtils.buildScript(new String[]{
         _getCreateWebServiceStatement(),
         _getSetCommentStatement(false)
      });

      return _script;
   }
   
   protected static EnumSet<Method> _duplicateMethods(EnumSet<Method> methods) {
      // EnumSet.copyOf of an EnumSet also works when the set is empty; null stays null.
      return (methods==null) ? null : EnumSet.copyOf(methods);
   }
   
   /**
    * Defaults come first, so keys missing from the string fall back to the type's values. For
    * example, a SOAP service with "DATATYPE=IN" ends with format DEFAULT, isExplicit null, data
    * type IN and methods HEAD, POST.
    */
   protected void _parseParameter(final String parameters) {
      // Clear all parameter variables to their defaults.
      _format            = _serviceType.getDefaultFormat();
      _isExplicit        = _format!=null ? _format.getDefaultExplicitValue() : null;
      _dataType          = _serviceType.getDefaultDataType();
      _serviceNamePrefix = null;
      _methods           = _serviceType.getDefaultMethods();

      // Null, empty or blank text leaves the defaults in place.
      if (parameters==null || parameters.trim().isEmpty())
         return;

      // Parse and override the defaults with the web service's parameters.
      Matcher matcher = PATTERN_PARAMETER.matcher(parameters);
      // Each name=value match overrides one property, so a repeated name keeps its last value.
      while (matcher.find()) {
         String name  = matcher.group(1);
         String value = matcher.group(2);
         
         switch (name) {
            case STR_FORMAT:
               final OutputParm<Boolean> isExplicit = new OutputParm<Boolean>();
               _format = Format._decode(value, isExplicit);
               _isExplicit = isExplicit.value;
               break;
            case STR_DATATYPE:
               _dataType = DataType._decode(value);
               break;
            case STR_GROUP:
               _serviceNamePrefix = value;
               break;
            case STR_METHODS:
               // _methods now refers to a newly built set rather than the type's default set.
               _methods = Method._decode(value);
               break;
            default:
               // Thrown even when assertions are disabled, so an unknown parameter name aborts the
               // load.
               throw new AssertionError("Unexpected parameter name: \"" + name + '"');
         }
      }
   }

   protected boolean _executeCreateWebService() throws SAException {
      // Note: This method must NOT initialize cached values; this is left to load(SAQuery).
      try {
         // Returns true only on success; failures are rethrown with a create-failed message naming
         // the service.
         _database.execute(_getCreateWebServiceStatement());
         return true;
      }
      catch (SAException ex) {
         ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("WEBSERVICE_ERRM_CREATE_FAILED"), new Object[]{getDisplayName()}));
         throw ex;
      }
   }

   /**
    * Writes only the clauses that differ from what CREATE assumes: DISABLE, AUTHORIZATION OFF and
    * SECURE ON. It omits URL OFF, FORMAT DEFAULT, DATATYPE OFF and a method set equal to the
    * type's default. For example, an enabled JSON service requiring authorization, with URL ON,
    * methods {GET} and statement SELECT 1, yields CREATE SERVICE, the quoted name, TYPE with
    * quoted JSON, URL ON, METHODS with quoted GET, then AS SELECT 1.
    */
   protected String _getCreateWebServiceStatement() {
      StringBuilder builder = new StringBuilder(128);
      builder.append("CREATE SERVICE ");
      builder.append(_database.quoteIdentifier(_name));
      builder.append(" TYPE ");
      builder.append(_database.quoteString(_serviceType._serviceType));
      if (!_isEnabled)
         builder.append(" DISABLE");
      if (!_isAuthorizationRequired)
         builder.append(" AUTHORIZATION OFF");
      if (_isSecurityRequired)
         builder.append(" SECURE ON");
      if (_userName!=null && !_userName.isEmpty()) {
         builder.append(" USER ");
         builder.append(_database.quoteIdentifier(_userName));
      }
      if (_urlPath!=null && _urlPath!=URLPath.OFF) {
         builder.append(" URL ");
         builder.append(_urlPath._sqlKeyword);
      }
      // Format and EXPLICIT apply only to SOAP and DISH. EXPLICIT OFF is written only for CONCRETE
      // with isExplicit FALSE, since null and TRUE both mean on.
      if (_serviceType.isFormatApplicable() && _format!=null && _format!=Format.DEFAULT) {
         builder.append(" FORMAT ");
         builder.append(_format._sqlKeyword);
         if (_format.isExplicitConfigurable() && _isExplicit!=null && !_isExplicit) // null => TRUE
            builder.append(" EXPLICIT OFF");
      }
      if (_serviceType.isDataTypeApplicable() && _dataType!=null && _dataType!=DataType.OFF) {
         builder.append(" DATATYPE ");
         builder.append(_dataType._sqlKeyword);
      }
      if (_serviceType.isServiceNamePrefixApplicable() && _serviceNamePrefix!=null && !_serviceNamePrefix.isEmpty()) {
         builder.append(" GROUP ");
         builder.append(_database.quoteIdentifier(_serviceNamePrefix));
      }
      // An empty set is treated like the default and omitted.
      if (_methods!=null && !_methods.isEmpty() && !_methods.equals(_serviceType._defaultMethods)) {
         builder.append(" METHODS ");
         builder.append(_database.quoteString(Method._buildMethodsString(_methods)));
      }
      if (_sqlStatement!=null && !_sqlStatement.isEmpty()) {
         builder.append(" AS ");
         // The statement is appended as it stands, without quoting.
         builder.append(_sqlStatement);
      }

      return builder.toString();
   }
   
   protected boolean _executeAlterWebService() throws SAException {
      // Compares each live property to its cache and returns false without touching the database
      // when nothing differs. Options that do not apply to the current type never count as
      // changed.
      boolean typeModified            = _serviceType != _serviceTypeCache;
      boolean enabilityModified       = _isEnabled != _isEnabledCache;
      boolean authorizationModified   = _isAuthorizationRequired != _isAuthorizationRequiredCache;
      boolean securityModified        = _isSecurityRequired != _isSecurityRequiredCache;
      boolean userModified            = !SQLAnyUtils.equals(_userName, _userNameCache);
      // The three-argument comparisons also receive each option's neutral value: OFF, DEFAULT or
      // TRUE.
      boolean urlPathModified         = _serviceType.isURLPathApplicable() && 
                                        !SQLAnyUtils.equals(_urlPath, _urlPathCache, URLPath.OFF);
      boolean formatModified          = _serviceType.isFormatApplicable() &&
                                        !SQLAnyUtils.equals(_format, _formatCache, Format.DEFAULT); // Note: Do NOT use _isExplicit here!
      // EXPLICIT is judged against the current format only, so a format without the EXPLICIT
      // option never reports it as changed.
      boolean explicitModified        =  _format!=null && _format.isExplicitConfigurable() && 
                                        !SQLAnyUtils.equals(_isExplicit, _isExplicitCache, Boolean.TRUE);
      boolean dataTypeModified        = _serviceType.isDataTypeApplicable() &&
                                        !SQLAnyUtils.equals(_dataType, _dataTypeCache, DataType.OFF);
      boolean groupModified           = _serviceType.isServiceNamePrefixApplicable() &&
                                        !SQLAnyUtils.equals(_serviceNamePrefix, _serviceNamePrefixCache);
      // Methods and statement are compared for every type.
      boolean methodsModified         = !SQLAnyUtils.equals(_methods, _methodsCache);
      boolean sqlStatementModified    = !SQLAnyUtils.equals(_sqlStatement, _sqlStatementCache);

      if (!(typeModified | enabilityModified | authorizationModified | securityModified | userModified | urlPathModified |
            formatModified | explicitModified | dataTypeModified | groupModified | methodsModified | sqlStatementModified))
         return false;

      StringBuilder builder = new StringBuilder(128);
      // Only changed properties become clauses. For example, if only enabled went from true to
      // false, the statement is ALTER SERVICE, the quoted name and DISABLE.
      builder.append("ALTER SERVICE ");
      builder.append(_database.quoteIdentifier(_name));
      if (typeModified) {
         builder.append(" TYPE ");
         builder.append(_database.quoteString(_serviceType._serviceType));
      }
      if (enabilityModified)
         builder.append(_isEnabled ? " ENABLE" : " DISABLE");
      if (authorizationModified) {
         builder.append(" AUTHORIZATION ");
         builder.append(_isAuthorizationRequired ? "ON" : "OFF");
      }
      if (securityModified) {
         builder.append(" SECURE ");
         builder.append(_isSecurityRequired ? "ON" : "OFF");
      }
      if (userModified) {
         builder.append(" USER ");
         // A null or empty user is written as NULL to clear it.
         builder.append((_userName!=null && !_userName.isEmpty()) ? _database.quoteIdentifier(_userName) : "NULL");
      }
      if (urlPathModified) {
         builder.append(" URL ");
         builder.append(_urlPath._sqlKeyword);
      }
      if (formatModified || explicitModified) {
         builder.append(" FORMAT ");
         // A null format writes DEFAULT's keyword, NULL. If only EXPLICIT changed, the unchanged
         // format is repeated: CONCRETE with isExplicit now FALSE gives FORMAT 'CONCRETE' EXPLICIT
         // OFF.
         builder.append((_format!=null) ? _format._sqlKeyword : Format.DEFAULT._sqlKeyword); 
         if (explicitModified) {
            builder.append(" EXPLICIT ");
            builder.append((_isExplicit!=null && !_isExplicit) ? "OFF" : "ON"); // null => ON
         }
      }
      if (dataTypeModified) {
         builder.append(" DATATYPE ");
         builder.append(_dataType._sqlKeyword);
      }
      if (groupModified) {
         builder.append(" GROUP ");
         builder.append((_serviceNamePrefix!=null && !_serviceNamePrefix.isEmpty()) ? _database.quoteIdentifier(_serviceNamePrefix) : "NULL");
      }
      if (methodsModified) {
         builder.append(" METHODS ");
         // A null or empty set writes the type's default list, for example HEAD,GET,POST for RAW,
         // XML, HTML or JSON.
         builder.append(_database.quoteString(Method._buildMethodsString((_methods!=null && !_methods.isEmpty()) ? _methods : _serviceType._defaultMethods))); // Defaults!
      }
      // The AS clause is omitted for DISH services.
      if (sqlStatementModified && _serviceType!=ServiceType.DISH) {
         builder.append(" AS ");
         // A null or empty statement is written as NULL.
         builder.append((_sqlStatement!=null && !_sqlStatement.isEmpty()) ? _sqlStatement : "NULL");
      }

      try {
         // On failure the caches are left as they were, so the edits stay pending for a retry or
         // for revert().
         _database.execute(builder.toString());
      }
      catch (SAException ex) {
         ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("WEBSERVICE_ERRM_MODIFY_FAILED"), new Object[]{getDisplayName()}));
         throw ex;
      }

      // The web service has been successfully altered. Update its cached values.
      _serviceTypeCache             = _serviceType;
      _isEnabledCache               = _isEnabled;
      _isAuthorizationRequiredCache = _isAuthorizationRequired;
      _isSecurityRequiredCache      = _isSecurityRequired;
      _userNameCache                = _userName;
      _urlPathCache                 = _urlPath;
      _formatCache                  = _format;
      _isExplicitCache              = _isExplicit;
      _dataTypeCache                = _dataType;
      _serviceNamePrefixCache       = _serviceNamePrefix;
      _methodsCache                 = _duplicateMethods(_methods);
      _sqlStatementCache            = _sqlStatement;
      return true;
   }
   
   protected boolean _executeSetComment(boolean isChanging) throws SAException {
      // Returns false when no statement is needed, and updates _commentCache only after the
      // statement succeeds.
      final String statement = _getSetCommentStatement(isChanging);
      if (statement==null)
         return false;

      try {
         _database.execute(statement);
      }
      catch (SAException ex) {
         ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("WEBSERVICE_ERRM_SET_COMMENT_FAILED"), new Object[]{getDisplayName()}));
         throw ex;
      }
      // The comment on the web service has been successfully altered. Update its cached values.
      _commentCache = _comment;
      return true;
   }

   protected String _getSetCommentStatement(boolean isChanging) {
      // In create mode (isChanging false) a null or empty comment needs no statement. In change
      // mode nothing is needed when the comment equals its cache; otherwise an empty comment
      // writes IS NULL to clear it, so changing "old" to "" gives COMMENT ON SERVICE, the quoted
      // name and IS NULL.
      if (!isChanging && (_comment==null || _comment.isEmpty()))
         return null;
      if (isChanging && SQLAnyUtils.equals(_comment, _commentCache))
         return null;

      StringBuilder builder = new StringBuilder(128);
      builder.append("COMMENT ON SERVICE ");
      builder.append(_database.quoteIdentifier(_name));
      builder.append(" IS ");
      if (_comment!=null && !_comment.isEmpty())
         builder.append(_database.quoteString(_comment));
      else
         builder.append("NULL");

      return builder.toString();
   }

   protected void _executeDropWebService() throws SAException {
      // Note: This method must NOT free or destroy web service resources; this is left to delete().
      StringBuilder builder = new StringBuilder(128);
      // Drops by name only; the service's other properties play no part.
      builder.append("DROP SERVICE ");
      builder.append(_database.quoteIdentifier(_name));

      // The changing event fires before DROP runs, and the changed event fires only after it
      // succeeds, so a failed drop leaves just the changing event.
      _database.fireDatabaseObjectChanging(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.WEBSERVICE, this);

      try {
         _database.execute(builder.toString());
      }
      catch (SAException ex) {
         ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("WEBSERVICE_ERRM_DELETE_FAILED"), new Object[]{getDisplayName()}));
         throw ex;
      }

      _database.fireDatabaseObjectChanged(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.WEBSERVICE, this);
   }
}
