package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/// POJO that defines collation tailorings.
public class SACollationTailorings {
    /// Describes the sensitivity of a collation to the case of data.
    public enum CaseSensitivity {
        //---------------
        // Enum constants
        //---------------

        /// Case is ignored in the result.
        IGNORE(SAUtils.getLocalizedString("COLLATION_CASE_SENS_IGNORE"),    "Ignore",       true,  true),
        /// Case is respected in the result.
        RESPECT(SAUtils.getLocalizedString("COLLATION_CASE_SENS_RESPECT"),   "Respect",      false, true),
        /// The result has uppercase before lowercase.
        UPPER_FIRST(SAUtils.getLocalizedString("COLLATION_CASE_SENS_UPPERFIRST"), "UpperFirst",   true,  false),
        /// The result has lowercase before uppercase.
        LOWER_FIRST(SAUtils.getLocalizedString("COLLATION_CASE_SENS_LOWERFIRST"), "LowerFirst",   true,  false);

        //---------------
        // Data members
        //---------------
        protected boolean _isICU;
        protected boolean _isNonICU;
        protected String _localizedName;
        protected String _sqlKeyword;

        //-----------------
        // Static utilities
        //-----------------

        /// Returns the ICU case sensitivity default.
        public static CaseSensitivity getICUCaseSensitivityDefault() {
            // ICU collations default to upper-first, whereas getDefaults picks RESPECT as the
            // case-sensitive default for non-ICU collations.
            return UPPER_FIRST;
        }

        /// Converts the keyword to a CaseSensitivity enum constant.
        public static CaseSensitivity decode(String sqlKeyword) {
            // Lookup is exact and case-sensitive on the SQL keyword, e.g. "UpperFirst". An unknown
            // keyword returns null when assertions are disabled.
            CaseSensitivity ret = CASE_SENSITIVITY_MAP.get(sqlKeyword);
            assert ret != null : "Unexpected case sensitivity: \"" + sqlKeyword + '"';
            return ret;
        }

        //---------------
        // Properties
        //---------------

        /// The name to be displayed.
        public String getLocalizedName() { return _localizedName; }
        /// Returns true if the case sensitivity applies when the collation is ICU (locale-aware).
        public boolean isICU() { return _isICU; }
        /// Returns true if the case sensitivity applies when the collation is not ICU (locale-aware).
        public boolean isNonICU() { return _isNonICU; }

        //---------------
        // Implementation
        //---------------
        CaseSensitivity(String localizedName, String sqlKeyword, boolean isICU, boolean isNonICU) {
            _localizedName = localizedName;
            _sqlKeyword = sqlKeyword;
            _isICU = isICU;
            _isNonICU = isNonICU;
        }
    }

    /**
     * This map is declared in the outer class, so decode depends on the outer class's static block
     * having filled it. It maps each SQL keyword to its constant, e.g. "Ignore" to IGNORE.
     */
    protected static final Map<String, CaseSensitivity> CASE_SENSITIVITY_MAP = new HashMap<>();

    //---------------------
    // Static initialization
    //---------------------
    static {
        // Keywords must stay unique across constants, because a duplicate would overwrite an
        // earlier entry.
        for (CaseSensitivity cs : CaseSensitivity.values()) {
            CASE_SENSITIVITY_MAP.put(cs._sqlKeyword, cs);
        }
    }

    //------------------
    // Enum: AccentSensitivity
    //------------------
    /// Describes the sensitivity of a collation to the accents of data.
    public enum AccentSensitivity {
        /// Accents are ignored.
        IGNORE(SAUtils.getLocalizedString("COLLATION_ACCENT_SENS_IGNORE"),  "Ignore", null, null),
        /// Accents are respected.
        RESPECT(SAUtils.getLocalizedString("COLLATION_ACCENT_SENS_RESPECT"), "Respect", "ACCENT RESPECT", "-a"),
        /// Accents are respected, with French ordering.
        FRENCH(SAUtils.getLocalizedString("COLLATION_ACCENT_SENS_FRENCH"),  "French", "ACCENT FRENCH", "-af");

        //-------------
        // Enum members
        //-------------
        protected String _cmdLineSwitchForDbinit;
        protected String _localizedName;
        protected String _sqlKeyword;
        protected String _sqlKeywordsForCreateDatabase;

        //---------------
        // Static helpers
        //---------------

        /// Returns the default accent sensitivity, i.e., {@link #IGNORE}.
        public static AccentSensitivity getDefault() { return IGNORE; }

        //------------------
        // Implementation
        //------------------

        AccentSensitivity(String localizedName, String sqlKeyword,
                          String sqlKeywordsForCreateDatabase, String cmdLineSwitchForDbinit) {
            // IGNORE has no CREATE DATABASE keywords and no dbinit switch, so both are null for
            // it.
            _localizedName = localizedName;
            _sqlKeyword = sqlKeyword;
            _sqlKeywordsForCreateDatabase = sqlKeywordsForCreateDatabase;
            _cmdLineSwitchForDbinit = cmdLineSwitchForDbinit;
        }

        /// Property getter. The name to be displayed.
        public String getLocalizedName() { return _localizedName; }
    }

    //------------------
    // Enum: PunctuationSensitivity
    //------------------
    /// Describes the sensitivity of a collation to the punctuation of data.
    public enum PunctuationSensitivity {
        /// Punctuation not respected.
        IGNORE(SAUtils.getLocalizedString("COLLATION_PUNCT_SENS_IGNORE"), "Ignore"),
        /// Punctuation sorted at the primary level.
        PRIMARY(SAUtils.getLocalizedString("COLLATION_PUNCT_SENS_PRIMARY"), "Primary"),
        /// Punctuation sorted at the quaternary level.
        QUATERNARY(SAUtils.getLocalizedString("COLLATION_PUNCT_SENS_QUATERNARY"), "Quaternary");

        //-------------
        // Enum members
        //-------------
        protected String _localizedName;
        protected String _sqlKeyword;

        //---------------
        // Static helpers
        //---------------

        /// Returns the default punctuation sensitivity, i.e., {@link #PRIMARY}.
        public static PunctuationSensitivity getDefault() { return PRIMARY; }

        //------------------
        // Implementation
        //------------------

        PunctuationSensitivity(String localizedName, String sqlKeyword) {
            _localizedName = localizedName;
            _sqlKeyword = sqlKeyword;
        }
        /// The name to be displayed in the UI.
        public String getLocalizedName() { return _localizedName; }
    }

    //------------------
    // Enum: SortType
    //------------------
    /// Sort type for the collation.
    public enum SortType {
        /// Default sort type.
        DEFAULT(SAUtils.getLocalizedString("COLLATION_SORT_TYPE_DEFAULT"), null),
        /// Phonebook sort type.
        PHONEBOOK(SAUtils.getLocalizedString("COLLATION_SORT_TYPE_PHONEBOOK"), "Phonebook"),
        /// Traditional sort type.
        TRADITIONAL(SAUtils.getLocalizedString("COLLATION_SORT_TYPE_TRADITIONAL"), "Traditional"),
        /// Standard sort type.
        STANDARD(SAUtils.getLocalizedString("COLLATION_SORT_TYPE_STANDARD"), "Standard"),
        /// Pinyin order.
        PINYIN(SAUtils.getLocalizedString("COLLATION_SORT_TYPE_PINYIN"), "Pinyin"),
        /// Stroke order.
        STROKE(SAUtils.getLocalizedString("COLLATION_SORT_TYPE_STROKE"), "Stroke"),
        /// Direct order.
        DIRECT(SAUtils.getLocalizedString("COLLATION_SORT_TYPE_DIRECT"), "Direct"),
        /// POSIX order.
        POSIX(SAUtils.getLocalizedString("COLLATION_SORT_TYPE_POSIX"), "Posix"),
        /// Big5 order.
        BIG5HAN(SAUtils.getLocalizedString("COLLATION_SORT_TYPE_BIG5HAN"), "Big5han"),
        /// GB2312 order.
        GB2312HAN(SAUtils.getLocalizedString("COLLATION_SORT_TYPE_GB2312HAN"), "Gb2312han");

        //--------------
        // Static constants
        //--------------

        protected static final String SQL_TEST_COLLATION_SORT_TYPE =
            "SELECT SORTKEY( 'a', '{0}({1}SortType={2})' )";

        //-------------
        // Enum members
        //-------------
        protected String _localizedName;
        protected String _sqlKeyword;

        //---------------
        // Static helpers
        //---------------

        /// Returns the default sort type, i.e., {@link #DEFAULT}.
        public static SortType getDefault() { return DEFAULT; }

        /// Return the sort types supported by the specified collation and locale.
        ///
        /// @param collation  Collation for which the supported sort types
        ///                   should be returned.
        /// @param locale     Locale to test with; null or empty for none.
        /// @return Sort types supported by <var>collation</var>;
        ///         {@link #DEFAULT} is always included.
        ///
        /// @throws SAException  If a database error occurs.
        public static SortType[] getSupportedSortTypes(SAServer server, String collation, String locale)
                throws SAException
        {
            // The query template expands to, for example, SELECT SORTKEY( 'a',
            // 'UCA(Locale=de;SortType=Phonebook)' ), and a sort type counts as supported when that
            // statement produces no warning.
            List<SortType> supportedSortTypes = new ArrayList<>();

            // The trailing ';' separates the locale from the SortType setting inside the template.
            // With no locale the clause is empty, so the result is 'coll(SortType=X)'.
            String collClause = (locale != null && !locale.isEmpty()) ? "Locale=" + locale + ';' : "";

            // Check each type.
            // For each type that generates a warning, it must not be supported by the collation.
            SAQuery query = server.createQuery();
            for (SortType st : SortType.values()) {
                // Always include the default sort type.
                if (st == SortType.getDefault()) {
                    // DEFAULT has a null keyword, so it is never tested; it is added
                    // unconditionally and is therefore always first in the result.
                    supportedSortTypes.add(st);
                } else {
                    try {
                        // A new statement is created for each type, so the warnings read below
                        // belong to this query only.
                        Statement stmt = server.createStatement();
                        query.open(MessageText.format(SQL_TEST_COLLATION_SORT_TYPE,
                                new Object[] {collation, collClause, st._sqlKeyword}), null, stmt);
                        SQLWarning warning = stmt.getWarnings();
                        if (warning == null) {
                            supportedSortTypes.add(st);
                        }
                    } catch (final SQLException e) {
                        // Any database error aborts the whole probe rather than just dropping that
                        // sort type. The message names the collation and the locale, or the
                        // default label when no locale was given.
                        SAException saex = new SAException(e, server.getSAConnection());
                        saex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("COLLATION_ERRM_LOAD_SORT_TYPES_FAILED"),
                            new Object[] {collation, ((locale != null && !locale.isEmpty()) ? locale : SAUtils.getLocalizedString("COLLATION_SORT_TYPE_DEFAULT"))}));
                        throw saex;
                    } finally {
                        // Runs for both success and failure, so the shared query is closed before
                        // the next type is probed.
                        query.close();
                    }
                }
            }

            return supportedSortTypes.toArray(new SortType[supportedSortTypes.size()]);
        }

        //------------------
        // Implementation
        //------------------

        SortType(String localizedName, String sqlKeyword) {
            _localizedName = localizedName;
            _sqlKeyword = sqlKeyword;
        }

        public String getLocalizedName() { return _localizedName; }
    }

    //--------------
    // Static data
    //--------------
    /// The localized name of the default locale.
    public static final String LOCALE_DEFAULT;

    /// The supported locales. Note that not all locales support all sort types.
    public static final String[] LOCALES;

    // Static initialization
    static {
        // Resolved once at class load; this is the display label, not a locale code.
        LOCALE_DEFAULT = SAUtils.getLocalizedString("COLLATION_LOCALE_DEFAULT");
        // Hard-coded list of locales, including sort-type variants such as de__PHONEBOOK.
        LOCALES = new String[] {
            "ar",
            "ar_AE",
            "ar_BH",
            "ar_DZ",
            "ar_EG",
            "ar_IN",
            "ar_IQ",
            "ar_JO",
            "ar_KW",
            "ar_LB",
            "ar_LY",
            "ar_MA",
            "ar_OM",
            "ar_QA",
            "ar_SA",
            "ar_SD",
            "ar_SY",
            "ar_TN",
            "ar_YE",
            "be",
            "be_BY",
            "bg",
            "bg_BG",
            "ca",
            "ca_ES",
            "cs",
            "cs_CZ",
            "da",
            "da_DK",
            "de",
            "de_AT",
            "de_BE",
            "de_CH",
            "de_DE",
            "de_LU",
            "de__PHONEBOOK",
            "el",
            "el_GR",
            "en",
            "en_AU",
            "en_BE",
            "en_BW",
            "en_CA",
            "en_GB",
            "en_HK",
            "en_IE",
            "en_IN",
            "en_MT",
            "en_NZ",
            "en_PH",
            "en_SG",
            "en_US",
            "en_US_POSIX",
            "en_VI",
            "en_ZA",
            "en_ZW",
            "eo",
            "es",
            "es_AR",
            "es_BO",
            "es_CL",
            "es_CO",
            "es_CR",
            "es_DO",
            "es_EC",
            "es_ES",
            "es_GT",
            "es_HN",
            "es_MX",
            "es_NI",
            "es_PA",
            "es_PE",
            "es_PR",
            "es_PY",
            "es_SV",
            "es_US",
            "es_UY",
            "es_VE",
            "es__TRADITIONAL",
            "et",
            "et_EE",
            "fa",
            "fa_AF",
            "fa_IR",
            "fi",
            "fi_FI",
            "fo",
            "fo_FO",
            "fr",
            "fr_BE",
            "fr_CA",
            "fr_CH",
            "fr_FR",
            "fr_LU",
            "ga",
            "ga_IE",
            "gu",
            "gu_IN",
            "he",
            "he_IL",
            "hi",
            "hi_IN",
            "hi__DIRECT",
            "hr",
            "hr_HR",
            "hu",
            "hu_HU",
            "id",
            "id_ID",
            "is",
            "is_IS",
            "it",
            "it_CH",
            "it_IT",
            "ja",
            "ja_JP",
            "kk",
            "kk_KZ",
            "kl",
            "kl_GL",
            "kn",
            "kn_IN",
            "ko",
            "ko_KR",
            "lt",
            "lt_LT",
            "lv",
            "lv_LV",
            "mk",
            "mk_MK",
            "ml",
            "mr",
            "mr_IN",
            "ms",
            "ms_BN",
            "ms_MY",
            "mt",
            "mt_MT",
            "nb",
            "nb_NO",
            "nl",
            "nl_BE",
            "nl_NL",
            "nn",
            "nn_NO",
            "om",
            "om_ET",
            "om_KE",
            "or",
            "pa",
            "pa_IN",
            "pl",
            "pl_PL",
            "ps",
            "ps_AF",
            "pt",
            "pt_BR",
            "pt_PT",
            "ro",
            "ro_RO",
            "ru",
            "ru_RU",
            "ru_UA",
            "sh",
            "sh_BA",
            "sh_YU",
            "sk",
            "sk_SK",
            "sl",
            "sl_SI",
            "sq",
            "sq_AL",
            "sr",
            "sr_BA",
            "sr_Cyrl",
            "sr_Cyrl_BA",
            "sr_Cyrl_YU",
            "sr_YU",
            "sv",
            "sv_FI",
            "sv_SE",
            "ta",
            "ta_IN",
            "te",
            "te_IN",
            "th",
            "th_TH",
            "tr",
            "tr_TR",
            "uk",
            "uk_UA",
            "vi",
            "vi_VN",
            "zh",
            "zh_CN",
            "zh_HK",
            "zh_Hant",
            "zh_MO",
            "zh_SG",
            "zh_TW",
            "zh_TW_STROKE",
            "zh__PINYIN"
        };
    }

    //-------------------------
    // Static helper functions
    //-------------------------
    public static SACollationTailorings getDefaults(SAServer server, boolean useFirstCollation, String firstColl,
                                                    String secondColl, boolean defaultCaseSensitivity, AccentSensitivity defaultAccentSensitivity) {
        CaseSensitivity cs;
        AccentSensitivity as;
        PunctuationSensitivity ps;
        String locale;
        SortType st;

        // The flag chooses which collation drives the defaults, but the Japanese check below
        // always inspects firstColl regardless of the flag.
        String coll = useFirstCollation ? firstColl : secondColl;
        // Both values are compared with equals, so a null language or character set from the
        // server throws.
        String encoding = server.getLanguage();
        String charset = server.getCharSet();

        if (SACollation.isICU(coll)) {
            cs = (defaultCaseSensitivity ? CaseSensitivity.UPPER_FIRST : CaseSensitivity.IGNORE);
            as = defaultAccentSensitivity;
            // Japanese servers and collations always use upper-first, accent-respecting defaults.
            if (encoding.equals("japanese") || charset.equals("Windows-31J") ||
                charset.equals("Shift_JIS") || charset.equals("Extended_UNIX_Code_Packed_Format_for_Japanese") ||
                SACollation.isJapanese(firstColl)) {
                // This override ignores both defaultCaseSensitivity and defaultAccentSensitivity.
                cs = CaseSensitivity.UPPER_FIRST;
                as = AccentSensitivity.RESPECT;
            }
            ps = PunctuationSensitivity.getDefault();
            // ICU defaults carry no locale, so any non-empty locale set on an instance is always
            // emitted by buildSQLString.
            locale = null;
            st = SortType.getDefault();
        } else {
            // For non-ICU collations only case sensitivity has a default; with the other settings
            // null, any non-null value for them counts as non-default.
            cs = (defaultCaseSensitivity ? CaseSensitivity.RESPECT : CaseSensitivity.IGNORE);
            as = null;
            ps = null;
            locale = null;
            st = null;
        }

        return new SACollationTailorings(cs, as, ps, locale, st);
    }

    //------------------
    // Instance members
    //------------------

    /// Create a tailorings object with no settings.
    public SACollationTailorings() {
    }

    /// Create a tailorings object with the specified case sensitivity.
    public SACollationTailorings(CaseSensitivity cs) {
        _caseSensitivity = cs;
    }

    /// Create a tailorings object with the specified settings.
    public SACollationTailorings(CaseSensitivity cs, AccentSensitivity as,
                                 PunctuationSensitivity ps, String locale, SortType st) {
        _caseSensitivity = cs;
        _accentSensitivity = as;
        _punctuationSensitivity = ps;
        _locale = locale;
        _sortType = st;
    }

    /**
     * After this call, buildSQLString returns null unless new settings are assigned.
     */
    public void destroy() {
        _caseSensitivity = null;
        _accentSensitivity = null;
        _punctuationSensitivity = null;
        _locale = null;
        _sortType = null;
    }

    // Properties
    public SACollationTailorings.CaseSensitivity getCaseSensitivity() {
        return _caseSensitivity;
    }
    public void setCaseSensitivity(SACollationTailorings.CaseSensitivity cs) {
        _caseSensitivity = cs;
    }

    public SACollationTailorings.AccentSensitivity getAccentSensitivity() {
        return _accentSensitivity;
    }
    public void setAccentSensitivity(SACollationTailorings.AccentSensitivity as) {
        _accentSensitivity = as;
    }

    public SACollationTailorings.PunctuationSensitivity getPunctuationSensitivity() {
        return _punctuationSensitivity;
    }
    public void setPunctuationSensitivity(SACollationTailorings.PunctuationSensitivity ps) {
        _punctuationSensitivity = ps;
    }

    public String getLocale() {
        return _locale;
    }
    public void setLocale(String locale) {
        _locale = locale;
    }

    public SACollationTailorings.SortType getSortType() {
        return _sortType;
    }
    public void setSortType(SACollationTailorings.SortType st) {
        _sortType = st;
    }

    public String buildSQLString(SAServer server, boolean useFirstCollation,
        String firstColl, String secondColl, boolean defaultCaseSensitivity,
        AccentSensitivity defaultAccentSensitivity) {

        // Only settings that differ from the computed defaults are written out, which keeps the
        // clause minimal; null settings are skipped.
        SACollationTailorings defaults = getDefaults(server, useFirstCollation, firstColl, secondColl,
                defaultCaseSensitivity, defaultAccentSensitivity);
        List<String> tailorings = new ArrayList<>(5);

        CaseSensitivity caseSens = getCaseSensitivity();
        if (caseSens != null && caseSens != defaults.getCaseSensitivity()) {
            // Enum identity is used for comparison, so the SQL keyword is what gets emitted. For
            // example, RESPECT against an ICU default of UPPER_FIRST gives
            // "CaseSensitivity=Respect".
            tailorings.add("CaseSensitivity=" + caseSens._sqlKeyword);
        }

        AccentSensitivity accentSens = getAccentSensitivity();
        if (accentSens != null && accentSens != defaults.getAccentSensitivity()) {
            tailorings.add("AccentSensitivity=" + accentSens._sqlKeyword);
        }

        PunctuationSensitivity punctSens = getPunctuationSensitivity();
        if (punctSens != null && punctSens != defaults.getPunctuationSensitivity()) {
            tailorings.add("PunctuationSensitivity=" + punctSens._sqlKeyword);
        }

        String locale = getLocale();
        if (locale != null && !locale.isEmpty() && !locale.equals(defaults.getLocale())) {
            tailorings.add("Locale=" + locale);
        }

        SortType sortType = getSortType();
        // A DEFAULT sort type matches the ICU default and is skipped. Against a non-ICU null
        // default, however, it would emit "SortType=null", because DEFAULT has a null keyword.
        if (sortType != null && sortType != defaults.getSortType()) {
            tailorings.add("SortType=" + sortType._sqlKeyword);
        }

        String ret;
        if (!tailorings.isEmpty()) {
            // Entries are joined with ';' and wrapped in parentheses, e.g.
            // "(CaseSensitivity=Respect;Locale=de)". The '\0' arguments are passed for both quote
            // characters.
            ret = '(' + SQLAnyUtils.buildStringList(tailorings, ";", '\0', '\0', false, false) + ')';
        }
        else ret = null;

        // Null, rather than an empty string or "()", means that every setting matches the
        // defaults.
        return ret;
    }

    protected CaseSensitivity _caseSensitivity;
    protected AccentSensitivity _accentSensitivity;
    protected PunctuationSensitivity _punctuationSensitivity;
    protected String _locale;
    protected SortType _sortType;
}
