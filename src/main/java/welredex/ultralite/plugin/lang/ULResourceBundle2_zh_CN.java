/*
 * Supplies the UltraLite plugin's wizard, dialog and property-sheet texts for the zh_CN locale as
 * a fixed table of key/value pairs. ResourceBundle.getBundle picks this class when the requested
 * locale is zh_CN, because the class name ends in that suffix. ListResourceBundle then calls
 * getContents once and copies the pairs into its own lookup map, and later getString or getObject
 * calls read from that map. The only state is the static table, which every instance shares, so
 * there is no call order to keep beyond loading the bundle before looking up keys.
 */
package welredex.ultralite.plugin.lang;

import java.util.ListResourceBundle;

/**
 * Relies on the ListResourceBundle naming rule: the base name plus "_zh_CN" ties this bundle to
 * that locale. getBundle sets the parent bundle, and any key missing here is looked up there. If
 * no bundle in that chain has the key, the lookup throws MissingResourceException. Renaming the
 * class or moving it out of its package breaks that lookup.
 */
public class ULResourceBundle2_zh_CN extends ListResourceBundle
        implements ULResourceConstants {

    /**
     * Each row must hold exactly two elements: a String key and a non-null value.
     * ListResourceBundle reads element 0 as the key and element 1 as the value, and it throws
     * NullPointerException if either is null. The rows are hashed, so the order and grouping of
     * rows have no effect on lookup. If a key appears twice, the later row wins, because each pair
     * is put into a map in turn. Some values carry {0} or {1} slots, and the caller must supply
     * those arguments before the text is shown. Keys must match the base bundle's keys exactly,
     * since a key that differs in spelling or case is simply a different key.
     */
    static final Object[][] contents = {
        // Utility wizard messages
        {"UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN",
            "\u4EE5\u540E\u4E0D\u518D\u663E\u793A\u6B64\u9875(&I)"},
        {"UTILITY_MESSAGES_DLG_LBCM_MESSAGES",
            "\u6D88\u606F(&M):"},
        {"UTILITY_MESSAGES_DLG_CHKB_CLOSE_WHEN_COMPLETED",
            "\u64CD\u4F5C\u5B8C\u6210\u540E\u5173\u95ED\u6B64\u7A97\u53E3(&C)"},
        {"UTILITY_MESSAGES_DLG_SENE_WORKING",
            "\u6B63\u5728\u5904\u7406..."},
        {"UTILITY_MESSAGES_DLG_SENT_COMPLETED",
            "\u5DF2\u5B8C\u6210\u3002"},
        {"UTILITY_MESSAGES_DLG_SENT_FAILED",
            "\u5931\u8D25\u3002"},
        {"UTILITY_MESSAGES_DLG_SENT_COMMAND_LINE",
            "\u547D\u4EE4\u884C:"},
        
        // Common wizard messages
        {"COMMON_WIZ_RADB_SELECTED_DATABASE",
            "\u4F7F\u7528\u5DF2\u7ECF\u8FDE\u63A5\u7684\u6570\u636E\u5E93(&C)"},
        {"COMMON_WIZ_SNCM_CONNECTED_DATABASE",
            "\u6570\u636E\u5E93\u540D(&A):"},
        {"COMMON_WIZ_RADB_EXISTING_DATABASE",
            "\u4F7F\u7528\u60A8\u672A\u8FDE\u63A5\u5230\u7684\u73B0\u6709\u6570\u636E\u5E93(&E)"},
        {"COMMON_WIZ_RADB_NEW_DATABASE",
            "\u65B0\u6570\u636E\u5E93(&D)"},
        {"COMMON_WIZ_BTTN_EXIST_DB_INFO",
            "\u6570\u636E\u5E93(&S)..."},
        
        // Create database wizard messages
        
        // Welcome page
        {"DATABASE_WIZ_WINT",
            "\u521B\u5EFA\u6570\u636E\u5E93\u5411\u5BFC"},
        {"DATABASE_WIZ_TITLE_WELCOME",
            "\u6B22\u8FCE"},
        {"DATABASE_WIZ_DESCR_WELCOME",
            "\u5229\u7528\u6B64\u5411\u5BFC\u53EF\u65B0\u5EFA SQL Anywhere UltraLite "
            + "\u6570\u636E\u5E93\u3002"},
        {"DATABASE_WIZ_SENT_WELCOME",
            "\u521B\u5EFA\u65B0\u6570\u636E\u5E93\u65F6\uFF0C\u53EF\u6307\u5B9A"
            + "\u8BB8\u591A\u6570\u636E\u5E93\u5C5E\u6027\uFF0C\u4F8B\u5982\uFF0C"
            + "\u6570\u636E\u5E93\u662F\u5426\u533A\u5206\u5927\u5C0F\u5199\u6216"
            + "\u52A0\u5BC6\u3001\u65E5\u671F\u548C\u65F6\u95F4\u683C\u5F0F\u4EE5\u53CA"
            + "\u6570\u5B57\u8BA1\u7B97\u7684\u7CBE\u5EA6\u3002"},
        
        // Intro to filename page
        {"DATABASE_WIZ_SENT_INTRO",
            "\u8981\u521B\u5EFA\u65B0\u6570\u636E\u5E93\uFF0C\u5FC5\u987B"
            + "\u6307\u5B9A\u5B58\u50A8\u6570\u636E\u5E93\u7684\u64CD"
            + "\u4F5C\u7CFB\u7EDF\u6587\u4EF6\u3002"},
            
        // Filename page
        {"DATABASE_WIZ_TITLE_DATABASE_FILE",
            "\u65B0\u6570\u636E\u5E93\u6587\u4EF6\u540D"},
        {"DATABASE_WIZ_DESCR_DATABASE_FILE",
            "\u6307\u5B9A\u8981\u4FDD\u5B58\u4E0E\u6B64\u8BA1\u7B97\u673A\u76F8"
            + "\u5173\u7684\u6570\u636E\u5E93\u6587\u4EF6\u7684\u76EE\u5F55\u548C"
            + "\u6587\u4EF6\u540D\u3002"},
        {"DATABASE_WIZ_SENT_DATABASE_FILE",
            "\u672C\u5411\u5BFC\u5C06\u5728\u4E0E\u6B64\u8BA1\u7B97\u673A\u76F8\u5173"
            + "\u7684\u6587\u4EF6\u5939\u4E2D\u521B\u5EFA\u6570\u636E\u5E93\u3002"
            + "\u5982\u679C\u60A8\u8FDE\u63A5\u5230 Microsoft Windows Mobile \u8bbe"
            + "\u5907\uff0c\u5219\u53EF\u901A\u8FC7\u7ED9\u6587\u4EF6\u540D\u52A0\u524d\u7F00 {0} ("
            + "\u4F8B\u5982 \"{1}\\Temp\\mydb.udb\")\u76F4\u63A5\u5728\u8BBE\u5907\u4E0A\u521B\u5EFA\u6587\u4EF6\u3002"},
        {"DATABASE_WIZ_SNCM_DATABASE_FILE",
            "\u6570\u636E\u5E93\u6587\u4EF6\u540D(&D):"},
        {"DATABASE_WIZ_BTTE_BROWSE_DATABASE_FILE",
            "\u6D4F\u89C8(&R)..."},

        // Storage settings page
        {"DATABASE_WIZ_TITLE_SETTINGS",
            "\u65B0\u6570\u636E\u5E93\u5B58\u50A8\u8BBE\u7F6E"},
        {"DATABASE_WIZ_DESCR_SETTINGS",
            "\u6307\u5B9A\u521B\u5EFA\u65B0\u6570\u636E\u5E93 '{0}' \u8981"
            + "\u4F7F\u7528\u7684\u5B58\u50A8\u8BBE\u7F6E\u3002"},
        {"DATABASE_WIZ_CHKB_ENCRYPT",
            "\u52A0\u5BC6\u6570\u636E\u5E93(&E)"},
        {"DATABASE_WIZ_RADB_USE_SIMPLE_ENCRYPTION",
            "\u4F7F\u7528\u7B80\u5355\u52A0\u5BC6\uFF08\u6DF7\u6DC6\uFF09(&S)"},
        {"DATABASE_WIZ_RADB_USE_STRONG_ENCRYPTION",
            "\u4F7F\u7528\u9AD8\u5EA6\u52A0\u5BC6(&T)"},
        {"DATABASE_WIZ_RADB_AES",
            "AES(&A)"},
        {"DATABASE_WIZ_RADB_AES_FIPS",
            "\u7ECF AES FIPS \u8BA4\u8BC1(&P)"},
        {"DATABASE_WIZ_LBCM_ENCRYPTION_KEY",
            "\u52A0\u5BC6\u5BC6\u94A5(&K):"},
        {"DATABASE_WIZ_LBCM_CONFIRM_ENCRYPTION_KEY",
            "\u786E\u8BA4\u52A0\u5BC6\u5BC6\u94A5(&Y):"},
        {"DATABASE_WIZ_BTTN_UL_DEFAULTS",
            "UltraLite \u7F3A\u7701\u503C(&U)"},
        {"DATABASE_WIZ_QUES_PAGE_SIZE",
            "\u60A8\u5E0C\u671B\u6570\u636E\u5E93\u4F7F\u7528\u54EA\u79CD\u9875\u9762"
            + "\u5927\u5C0F\uFF1F"},
        {"DATABASE_WIZ_RADB_1024_BYTES",
            "1024 \u5B57\u8282(&1)"},
        {"DATABASE_WIZ_RADB_2048_BYTES",
            "2048 \u5B57\u8282(&2)"},
        {"DATABASE_WIZ_RADB_4096_BYTES",
            "4096 \u5B57\u8282(&4)"},
        {"DATABASE_WIZ_RADB_8192_BYTES",
            "8192 \u5B57\u8282(&8)"},
        {"DATABASE_WIZ_RADB_16384_BYTES",
            "16384 \u5B57\u8282(&6)"},
        {"DATABASE_WIZ_LBCM_MAX_HASH_SIZE",
            "\u7D22\u5F15\u7684\u7F3A\u7701\u6700\u5927\u6563\u5217\u5927\u5C0F(&D):"},
        {"DATABASE_WIZ_LBCM_CHECKSUM_LEVEL",
            "\u6570\u636E\u5E93\u9875\u7684\u6821\u9A8C\u548C\u7EA7\u522B(&C):"},
            
        // Collation page
        {"DATABASE_WIZ_TITLE_COLLATION",
            "\u65B0\u6570\u636E\u5E93\u5F52\u7C7B\u548C\u5B57\u7B26\u96C6"},
        {"DATABASE_WIZ_DESCR_COLLATION",
            "\u6307\u5B9A\u65B0\u6570\u636E\u5E93 '{0}' \u5982\u4F55\u5B58"
            + "\u50A8\u548C\u6BD4\u8F83\u5B57\u7B26\u4E32\u3002"},
        {"DATABASE_WIZ_QUES_COLLATION",
            "\u60A8\u5E0C\u671B\u6570\u636E\u5E93\u4F7F\u7528\u54EA\u79CD"
            + "\u5F52\u7C7B\u5E8F\u5217\uFF1F"},
        {"DATABASE_WIZ_RADC_DEFAULT_COLLATION",
            "\u4F7F\u7528\u7F3A\u7701\u5F52\u7C7B(&D):"},
        {"DATABASE_WIZ_RADC_SUPPLIED_COLLATION",
            "\u4F7F\u7528\u4EE5\u4E0B\u5F52\u7C7B(&C):"},
        {"DATABASE_WIZ_CHKB_CASE_SENSITIVE_VALUES",
            "\u4F7F\u7528\u533A\u5206\u5927\u5C0F\u5199\u5B57\u7B26\u4E32\u6BD4\u8F83(&S)"},
        {"DATABASE_WIZ_QUES_CHAR_SET",
            "UltraLite \u8981\u6C42\u6570\u636E\u5E93\u7684\u5B57\u7B26\u96C6"
            + "\u4E0E\u76EE\u6807\u5E73\u53F0\u7684\u5B57\u7B26\u96C6\u76F8"
            + "\u5339\u914D\u3002\u5982\u679C\u76EE\u6807\u5E73\u53F0\u4F7F\u7528 "
            + "Unicode \u6216 UTF-8 \u7F16\u7801\uFF0C\u6216\u8005"
            + "\u8981\u5B58\u50A8\u5F52\u7C7B\u5B57\u7B26\u96C6\u4E2D\u4E0D"
            + "\u5305\u542B\u7684\u5B57\u7B26\uFF0C\u5219\u5E94\u5BF9\u6570"
            + "\u636E\u5E93\u4F7F\u7528 UTF-8 \u7F16\u7801\u3002"},
        {"DATABASE_WIZ_RADB_DEFAULT_CHAR_SET",
            "\u5BF9\u6570\u636E\u5E93\u4E2D\u7684\u5B57\u7B26\u4E0D\u4F7F\u7528"
            + " UTF-8 \u7F16\u7801(&O)\u3002"},
        {"DATABASE_WIZ_RADB_UTF8_CHAR_SET",
            "\u5BF9\u6570\u636E\u5E93\u4E2D\u7684\u5B57\u7B26\u4F7F\u7528 UTF-8 "
            + "\u7F16\u7801(&U)\u3002"},
            
        // Creation options page
        {"DATABASE_WIZ_TITLE_OPTIONS",
            "\u65B0\u6570\u636E\u5E93\u521B\u5EFA\u53C2\u6570"},
        {"DATABASE_WIZ_DESCR_OPTIONS",
            "\u6307\u5B9A\u7528\u6765\u521D\u59CB\u5316\u65B0\u6570\u636E\u5E93 "
            + "'{0}' \u7684\u521B\u5EFA\u53C2\u6570\u8BBE\u7F6E\u3002"},
        {"DATABASE_WIZ_LBCM_DATE_FORMAT",
            "\u65E5\u671F\u683C\u5F0F(&D):"},
        {"DATABASE_WIZ_LBCM_DATE_ORDER",
            "\u65E5\u671F\u987A\u5E8F(&O):"},
        {"DATABASE_WIZ_LBCM_NEAREST_CENTURY",
            "\u6700\u63A5\u8FD1\u7684\u4E16\u7EAA\u503C(&C):"},
        {"DATABASE_WIZ_LBCM_PRECISION",
            "\u7CBE\u5EA6(&P):"},
        {"DATABASE_WIZ_LBCM_SCALE",
            "\u5C0F\u6570\u4F4D\u6570(&S):"},
        {"DATABASE_WIZ_LBCM_TIME_FORMAT",
            "\u65F6\u95F4\u683C\u5F0F(&T):"},
        {"DATABASE_WIZ_LBCM_TIMESTAMP_FORMAT",
            "\u65F6\u95F4\u6233\u683C\u5F0F(&M):"},
        {"DATABASE_WIZ_LBCM_TIMESTAMPZ_FORMAT",
            "\u5E26\u65F6\u533A\u7684\u65F6\u95F4\u6233\u683C\u5F0F(&Z):"},
        {"DATABASE_WIZ_LBCM_TIMESTAMP_INCREMENT",
            "\u65F6\u95F4\u6233\u589E\u91CF(&I):"},
        {"DATABASE_WIZ_CHKB_DATABASE_ID",
            "\u6307\u5B9A\u521D\u59CB\u6570\u636E\u5E93 ID(&A)"},
        {"DATABASE_WIZ_LBCM_DATABASE_ID",
            "\u6570\u636E\u5E93 ID(&E):"},
            
        // Certificate information page
        {"DATABASE_WIZ_TITLE_CERTIFICATES",
            "\u65B0\u6570\u636E\u5E93\u5B89\u5168\u540C\u6B65\u8BBE\u7F6E"},
        {"DATABASE_WIZ_DESCR_CERTIFICATES",
            "\u5982\u679C\u6B64\u6570\u636E\u5E93\u9700\u8981\u5B89\u5168"
            + "\u540C\u6B65\uFF0C\u8BF7\u6307\u5B9A\u53D7\u4FE1\u4EFB"
            + "\u7684\u6839\u8BC1\u4E66\u6587\u4EF6\u3002\u53D7\u4FE1"
            + "\u4EFB\u7684\u6839\u8BC1\u4E66\u7528\u4E8E\u670D\u52A1"
            + "\u5668\u9A8C\u8BC1\u3002"},
        {"DATABASE_WIZ_TITLE2_CERTIFICATES",
            "\u66FF\u6362\u5B89\u5168\u540C\u6B65\u8BBE\u7F6E"},
        {"DATABASE_WIZ_DESCR2_CERTIFICATES",
            "\u8981\u66FF\u6362\u6B63\u5728\u5378\u8F7D\u7684\u6570\u636E\u5E93"
            + "\u4E2D\u7684\u5B89\u5168\u540C\u6B65\u9009\u9879\uFF0C"
            + "\u8BF7\u6307\u5B9A\u53D7\u4FE1\u4EFB\u7684\u6839\u8BC1\u4E66"
            + "\u6587\u4EF6\u3002\u53D7\u4FE1\u4EFB\u7684\u6839\u8BC1\u4E66"
            + "\u7528\u4E8E\u670D\u52A1\u5668\u9A8C\u8BC1\u3002"},
        {"DATABASE_WIZ_SNCM_CERTIFICATE_FILE",
            "\u4ECE\u4EE5\u4E0B\u6587\u4EF6\u4E2D\u88C5\u8F7D\u53D7\u4FE1\u4EFB"
            + "\u7684\u6839\u8BC1\u4E66(&T):"},
        {"DATABASE_WIZ_BTTE_BROWSE_CERTIFICATE_FILE",
            "\u6D4F\u89C8(&R)..."},
        {"DATABASE_WIZ_SNCM_IDENTITY_FILE",
            "\u4ECE\u4EE5\u4E0B\u6587\u4EF6\u88C5\u8F7D SSL \u6807\u8BC6(&I):"},
        {"DATABASE_WIZ_BTTE_BROWSE_IDENTITY_FILE",
            "\u6D4F\u89C8(&E)..."},
        {"DATABASE_WIZ_LBCM_IDENTITY_PWD",
            "\u8F93\u5165 SSL \u6807\u8BC6\u53E3\u4EE4(&P):"},

        // Finish page
        {"DATABASE_WIZ_TITLE_CONNECT",
            "\u8FDE\u63A5\u5230\u65B0\u6570\u636E\u5E93"},
        {"DATABASE_WIZ_DESCR_CONNECT",
            "\u9009\u4E2D\u6B64\u590D\u9009\u6846\uFF0C\u4EE5\u4FBF\u65B0"
            + "\u6570\u636E\u5E93\u4E00\u7ECF\u521B\u5EFA\u5373\u4F1A\u4E0E"
            + "\u4E4B\u76F8\u8FDE\u3002"},
        {"DATABASE_WIZ_CHKB_CONNECT",
            "\u8FDE\u63A5\u5230\u65B0\u6570\u636E\u5E93(&C)"},
        {"DATABASE_WIZ_LBCM_DATABASE_NAME",
            "\u6570\u636E\u5E93\u540D(&D):"},
        {"DATABASE_WIZ_SENT_FINISH",
            "\u5355\u51FB\u201C\u5B8C\u6210\u201D\u521B\u5EFA\u6570\u636E"
            + "\u5E93\u3002"},
        
        // Create database messages
        {"DATABASE_MESSAGES_DLG_WINT",
            "\u521B\u5EFA\u6570\u636E\u5E93"},
        {"DATABASE_MESSAGES_DLG_ERRM_CREATE_FAILED",
            "\u65E0\u6CD5\u521B\u5EFA\u6570\u636E\u5E93\u6587\u4EF6 '{0}'\u3002"},
            
        // Backup dialog
        {"BACKUP_WIZ_CHKB_BACKUP",
            "\u521B\u5EFA\u76EE\u6807\u6570\u636E\u5E93\u7684\u5907"
            + "\u4EFD(&C)"},
        {"BACKUP_WIZ_BTTE_BROWSE_BACKUP_FILE",
            "\u6D4F\u89C8(&R)..."},
        {"BACKUP_WIZ_SNCM_BACKUP_FILE",
            "\u5907\u4EFD\u6587\u4EF6(&K):"},
            
        // Load database messages
        {"LOAD_DATABASE_WIZ_WINT",
            "\u88C5\u8F7D\u6570\u636E\u5E93\u5411\u5BFC"},
        {"LOAD_DATABASE_WIZ_SENT_INTRO",
            "\u53EF\u521B\u5EFA\u5E26\u6709 XML \u6570\u636E\u7684\u65B0\u6570\u636E"
            + "\u5E93\uFF0C\u6216\u8005\u5C06 XML \u6570\u636E\u88C5\u8F7D\u5230\u73B0\u6709"
            + "\u6570\u636E\u5E93\u4E2D\u3002\u5982\u679C\u8981\u66F4\u6539\u5F52\u7C7B\u3001"
            + "\u9009\u9879\u6216\u6DFB\u52A0 SSL \u8BC1\u4E66\uFF0C\u8BF7\u9000"
            + "\u51FA\u672C\u5411\u5BFC\u5E76\u521B\u5EFA\u5E26\u6709\u6240\u9700\u5F52\u7C7B"
            + "\u548C\u9009\u9879\u7684\u65B0\u6570\u636E\u5E93\uFF0C\u7136\u540E\u5C06 "
            + "XML \u6570\u636E\u88C5\u8F7D\u5230\u65B0\u521B\u5EFA\u7684\u6570\u636E\u5E93"
            + "\u4E2D\u3002\n\n\u88C5\u8F7D\u6570\u636E\u5E93\u65F6\uFF0C\u60A8\u5FC5\u987B"
            + "\u6307\u5B9A\u6570\u636E\u5E93\u548C SQL Central \u8981\u4ECE\u4E2D\u88C5"
            + "\u8F7D\u7684 XML\u3002"},
        {"LOAD_DATABASE_WIZ_TITLE_INTRO",
            "\u6B22\u8FCE"},
        {"LOAD_DATABASE_WIZ_DESCR_INTRO",
            "\u5229\u7528\u6B64\u5411\u5BFC\u53EF\u5C06\u6570\u636E\u4ECE "
            + "XML \u6587\u4EF6\u88C5\u8F7D\u5230 UltraLite \u6570\u636E\u5E93"
            + "\u4E2D\u3002"},
        {"LOAD_DATABASE_WIZ_BTTE_BROWSE_XML_FILE",
            "\u6D4F\u89C8(&R)..."},
        {"LOAD_DATABASE_WIZ_SNCM_XML_FILE",
            "\u542B\u6709 XML \u6570\u636E\u7684\u6587\u4EF6\u7684\u540D\u79F0\u662F"
            + "\u4EC0\u4E48(&W)\uFF1F"},
        {"LOAD_DATABASE_WIZ_TITLE_XML",
            "XML \u6587\u4EF6"},
        {"LOAD_DATABASE_WIZ_DESCR_XML",
            "\u53EF\u4EE5\u4F7F\u7528 XML \u683C\u5F0F\u5B58\u50A8 UltraLite "
            + "\u6570\u636E\u5E93\u3002\u6307\u5B9A\u8981\u88C5\u8F7D\u7684 "
            + "XML \u6587\u4EF6\u7684\u4F4D\u7F6E\u3002"},
        {"LOAD_DATABASE_WIZ_TITLE_DBF",
            "\u76EE\u6807\u6570\u636E\u5E93"},
        {"LOAD_DATABASE_WIZ_DESCR_DBF",
            "\u9009\u62E9 {0} \u4E2D\u6570\u636E\u7684\u76EE\u6807\u3002"
            + "\u60A8\u53EF\u4EE5\u88C5\u8F7D\u5230\u65B0\u6570\u636E\u5E93"
            + "\u4E2D\uFF0C\u6216\u8005\u88C5\u8F7D\u5230\u73B0\u6709\u6570"
            + "\u636E\u5E93\u4E2D\u3002"},
        {"LOAD_DATABASE_WIZ_QUEM_DATABASE",
            "\u6307\u5B9A\u8981\u88C5\u8F7D\u5230\u7684\u6570\u636E\u5E93"
            + ":"},
        {"LOAD_DATABASE_WIZ_EXIST_DB_INFO_WINT",
            "\u88C5\u8F7D\u6570\u636E\u5E93"},
        {"LOAD_DATABASE_WIZ_TITLE_OPTIONS",
            "XML \u9009\u9879"},
        {"LOAD_DATABASE_WIZ_DESCR_OPTIONS",
            "\u6307\u5B9A\u7528\u6765\u63A7\u5236\u5982\u4F55\u5C06 XML "
            + "\u6587\u4EF6\u88C5\u8F7D\u5230\u76EE\u6807\u6570\u636E\u5E93"
            + "\u4E2D\u7684\u9009\u9879\u3002"},
        {"LOAD_DATABASE_WIZ_SNCM_DIRECTORY",
            "\u6307\u5B9A\u5B58\u50A8\u5728\u5916\u90E8\u6587\u4EF6\u4E2D"
            + "\u7684\u6570\u636E\u7684\u76EE\u5F55(&T)\u3002"},
        {"LOAD_DATABASE_WIZ_SENT_LOAD_MODE",
            "\u60A8\u5E0C\u671B\u4ECE XML \u6587\u4EF6\u5C06\u54EA\u79CD\u7C7B"
            + "\u578B\u7684\u4FE1\u606F\u88C5\u8F7D\u5230\u6570\u636E\u5E93\u4E2D"
            + "\u3002"},
        {"LOAD_DATABASE_WIZ_RADB_LOAD_DATA",
            "\u4EC5\u6570\u636E(&D)"},
        {"LOAD_DATABASE_WIZ_RADB_LOAD_SCHEMA",
            "\u4EC5\u6A21\u5F0F(&S)"},
        {"LOAD_DATABASE_WIZ_RADB_LOAD_BOTH",
            "\u6570\u636E\u548C\u6A21\u5F0F(&O)"},
        {"LOAD_DATABASE_WIZ_CHKB_INSERT_FOR_UPLOAD",
            "\u5728\u4E0B\u4E00\u6B21\u4E0A\u8F7D\u540C\u6B65\u4E2D"
            + "\u5305\u62EC\u5DF2\u63D2\u5165\u884C(&I)\u3002"},
        {"LOAD_DATABASE_WIZ_SENT_CONNECT",
            "\u662F\u5426\u5E0C\u671B\u6570\u636E\u5E93\u88C5\u8F7D"
            + "\u540E\u5373\u4E0E\u4E4B\u76F8\u8FDE\uFF1F"},
        {"LOAD_DATABASE_WIZ_CHKB_CONNECT",
            "\u8FDE\u63A5\u5230\u6570\u636E\u5E93(&C)"},
        {"LOAD_DATABASE_WIZ_SENT_FINISH",
            "\u5355\u51FB\u201C\u5B8C\u6210\u201D\u88C5\u8F7D\u6570\u636E"
            + "\u5E93\u3002"},

        // Load database messages
        {"LOAD_DATABASE_MESSAGES_DLG_WINT",
            "\u6B63\u5728\u88C5\u8F7D\u6570\u636E\u5E93"},
        {"LOAD_DATABASE_MESSAGES_DLG_ERRM_LOAD_FAILED",
            "\u65E0\u6CD5\u88C5\u8F7D\u6570\u636E\u5E93\u6587\u4EF6 '{0}'\u3002"},
        {"LOAD_DATABASE_WIZ_TITLE_CONNECT",
            "\u8FDE\u63A5\u5230\u5DF2\u88C5\u8F7D\u6570\u636E\u5E93"},
        {"LOAD_DATABASE_WIZ_DESCR_CONNECT",
            "\u4E00\u65E6\u88C5\u8F7D\u4E86\u6570\u636E\u5E93\uFF0C\u60A8\u5C31"
            + "\u53EF\u4EE5\u9009\u62E9\u8FDE\u63A5\u5230\u8BE5\u6570\u636E\u5E93"
            + "\u3002"},

        // Synchronize database messages
        {"SYNC_DATABASE_WIZ_WINT",
            "\u540C\u6B65\u6570\u636E\u5E93\u5411\u5BFC"},
        {"SYNC_DATABASE_WIZ_TITLE_INTRO",
            "\u6B22\u8FCE"},
        {"SYNC_DATABASE_WIZ_DESCR_INTRO",
            "\u5229\u7528\u6B64\u5411\u5BFC\u53EF\u4F7F UltraLite \u6570"
            + "\u636E\u5E93\u4E0E\u7EDF\u4E00\u6570\u636E\u5E93\u540C\u6B65"
            + "\u3002"},
        {"SYNC_DATABASE_WIZ_SENT_INTRO",
            "\u540C\u6B65\u8981\u6C42\u60A8\u786E\u5B9A\u5FC5\u987B\u540C"
            + "\u6B65\u54EA\u4E9B\u6570\u636E\uFF08\u5168\u90E8\u6216\u90E8"
            + "\u5206\u6570\u636E\u5E93\uFF09\u4EE5\u53CA\u8981\u6210\u529F"
            + "\u8054\u7CFB MobiLink \u670D\u52A1\u5668\u9700\u8981\u4F55\u79CD"
            + "\u7F51\u7EDC\u534F\u8BAE\u548C\u6D41\u4FE1\u606F\u3002"},
        {"SYNC_DATABASE_MESSAGES_DLG_WINT",
            "\u6B63\u5728\u540C\u6B65\u6570\u636E\u5E93"},
        {"SYNC_DATABASE_MESSAGES_DLG_ERRM_SYNC_FAILED",
            "\u65E0\u6CD5\u540C\u6B65\u6570\u636E\u5E93 '{0}'\u3002"},
        {"SYNC_DATABASE_WIZ_TITLE_DATABASE",
            "\u8981\u540C\u6B65\u7684\u6570\u636E\u5E93"},
        {"SYNC_DATABASE_WIZ_DESCR_DATABASE",
            "\u6307\u5B9A\u8981\u540C\u6B65\u7684 UltraLite \u6570\u636E\u5E93"
            + "\u3002"},
        {"SYNC_DATABASE_WIZ_QUEM_DATABASE",
            "\u60A8\u8981\u540C\u6B65\u54EA\u4E2A\u6570\u636E\u5E93\uFF1F"},
        {"SYNC_DATABASE_WIZ_BTTN_EXIST_DB_INFO",
            "\u6570\u636E\u5E93(&S)"},
        {"SYNC_DATABASE_WIZ_EXIST_DB_INFO_WINT",
            "\u540C\u6B65\u6570\u636E\u5E93"},
        {"SYNC_DATABASE_WIZ_TITLE_PROFILE",
            "\u540C\u6B65\u914D\u7F6E\u6587\u4EF6"},
        {"SYNC_DATABASE_WIZ_DESCR_PROFILE",
            "\u60A8\u53EF\u4EE5\u9009\u62E9\u9884\u914D\u7F6E\u7684\u540C\u6B65\u914D"
            + "\u7F6E\u6587\u4EF6\u3002\u540E\u7EED\u5411\u5BFC\u9875\u5141\u8BB8"
            + "\u60A8\u6DFB\u52A0\u6216\u66F4\u65B0\u9009\u5B9A\u914D\u7F6E\u6587"
            + "\u4EF6\u7684\u5B57\u6BB5\u3002"},
        {"SYNC_DATABASE_WIZ_RADB_PROFILE",
            "\u4F7F\u7528\u6765\u81EA\u4E0B\u5217\u540C\u6B65\u914D\u7F6E\u6587\u4EF6"
            + "\u7684\u53C2\u6570(&U):"},
        {"SYNC_DATABASE_WIZ_RADB_NO_PROFILE",
            "\u4E0D\u4F7F\u7528\u540C\u6B65\u914D\u7F6E\u6587\u4EF6(&D)"},
        {"SYNC_DATABASE_WIZ_TITLE_OPTIONS1",
            "\u6570\u636E\u540C\u6B65\u53C2\u6570"},
        {"SYNC_DATABASE_WIZ_DESCR_OPTIONS1",
            "\u4E0B\u9762\u5217\u51FA\u7684\u9009\u9879\u63A7\u5236\u540C\u6B65\u4EC0\u4E48"
            + "\u6570\u636E\u4EE5\u53CA\u5982\u4F55\u8FDB\u884C\u540C\u6B65\u3002\u5982\u679C"
            + "\u9009\u62E9\u4E86\u540C\u6B65\u914D\u7F6E\u6587\u4EF6\uFF0C\u5219\u5728"
            + "\u6B64\u8BBE\u7F6E\u7684\u9009\u9879\u5C06\u8986\u76D6\u548C\u8865\u5145"
            + "\u914D\u7F6E\u6587\u4EF6\u4E2D\u7684\u9009\u9879\u3002"},
        {"SYNC_DATABASE_WIZ_TITLE_CONNECT",
            "\u8FDE\u63A5\u5230\u540C\u6B65\u6570\u636E\u5E93"},
        {"SYNC_DATABASE_WIZ_DESCR_CONNECT",
            "\u4E00\u65E6\u540C\u6B65\u4E86\u6570\u636E\u5E93\uFF0C\u60A8\u5C31"
            + "\u53EF\u4EE5\u9009\u62E9\u8FDE\u63A5\u5230\u8BE5\u6570\u636E\u5E93"
            + "\u3002"},
        {"SYNC_DATABASE_WIZ_CHKB_CONNECT",
            "\u8FDE\u63A5\u5230\u6570\u636E\u5E93(&C)"},
        {"SYNC_DATABASE_WIZ_SENT_FINISH",
            "\u5355\u51FB\u201C\u5B8C\u6210\u201D\u540C\u6B65\u6570\u636E\u5E93"
            + "\u3002"},

        // Erase wizard messages
        {"ERASE_DATABASE_WIZ_WINT",
            "\u6D88\u9664\u6570\u636E\u5E93\u5411\u5BFC"},
        {"ERASE_DATABASE_WIZ_SENT_INTRO",
            "\u6D88\u9664\u6570\u636E\u5E93\u65F6\uFF0C\u60A8\u5FC5\u987B\u6307\u5B9A"
            + "\u8BE5\u6570\u636E\u5E93\u7684\u6570\u636E\u5E93\u4FE1\u606F\u3002\u60A8\u65E0"
            + "\u6CD5\u6D88\u9664\u6B63\u5728\u4F7F\u7528\u4E2D\u7684\u6570\u636E\u5E93\u3002"},
        {"ERASE_DATABASE_WIZ_TITLE_INTRO",
            "\u6B22\u8FCE"},
        {"ERASE_DATABASE_WIZ_DESCR_INTRO",
            "\u5229\u7528\u6B64\u5411\u5BFC\u53EF\u6D88\u9664 UltraLite \u6570\u636E"
            + "\u5E93\u6587\u4EF6\u3002"},
        {"ERASE_DATABASE_WIZ_TITLE_FILE",
            "\u6570\u636E\u5E93\u6587\u4EF6"},
        {"ERASE_DATABASE_WIZ_DESCR_FILE",
            "\u6307\u5B9A\u8981\u6D88\u9664\u7684 UltraLite \u6570\u636E\u5E93\u6587"
            + "\u4EF6\u3002\u7136\u540E\uFF0C\u8BE5\u5411\u5BFC\u5C06\u6D88\u9664\u4E0E\u6B64"
            + "\u6587\u4EF6\u76F8\u5173\u8054\u7684\u6240\u6709\u6587\u4EF6\u3002"},
        {"ERASE_DATABASE_WIZ_QUEM_FILE",
            "\u60A8\u8981\u6D88\u9664\u54EA\u4E2A\u6570\u636E\u5E93\uFF1F"},
        {"ERASE_DATABASE_WIZ_SENT_FINISH",
            "\u5355\u51FB\u201C\u5B8C\u6210\u201D\u6D88\u9664\u6570\u636E\u5E93\u6587"
            + "\u4EF6\u3002"},
        {"ERASE_DATABASE_WIZ_EXIST_DB_INFO_WINT",
            "\u6D88\u9664\u6570\u636E\u5E93"},
        {"ERASE_DATABASE_WIZ_BTTE_BROWSE",
            "\u6D4F\u89C8(&R)..."},
        {"ERASE_MESSAGES_DLG_ERRM_DROP_FAILED",
            "\u65E0\u6CD5\u6D88\u9664\u6570\u636E\u5E93\u6587\u4EF6 '{0}': {1}"},
            
        // Unload database messages
        {"UNLOAD_WIZ_WINT",
            "\u5378\u8F7D\u6570\u636E\u5E93\u5411\u5BFC"},
        {"UNLOAD_WIZ_TITLE_INTRO",
            "\u6B22\u8FCE"},
        {"UNLOAD_WIZ_DESCR_INTRO",
            "\u5229\u7528\u6B64\u5411\u5BFC\u53EF\u5378\u8F7D\u6570\u636E\u5E93\u7684\u5185"
            + "\u5BB9\u3002"},
        {"UNLOAD_WIZ_SENT_INTRO",
            "\u5378\u8F7D\u6570\u636E\u5E93\u4F1A\u521B\u5EFA\u4E00\u4E2A\u79F0\u4E3A"
            + "\u91CD\u88C5\u6587\u4EF6\u7684 XML \u6587\u4EF6\uFF0C\u8BE5\u6587\u4EF6\u4E2D"
            + "\u5305\u542B\u91CD\u5EFA\u6570\u636E\u5E93\u6A21\u5F0F\u548C\u91CD\u88C5\u5176"
            + "\u6570\u636E\u6240\u5FC5\u9700\u7684\u4FE1\u606F\u3002\u6B64\u5916\uFF0C"
            + "\u8FD8\u4F1A\u521B\u5EFA\u4E00\u7CFB\u5217 BLOB \u6587\u4EF6\uFF0C\u6BCF\u4E2A"
            + "\u6587\u4EF6\u4E2D\u90FD\u5305\u542B\u8D85\u51FA\u6700\u5927 BLOB \u5927\u5C0F"
            + "\u7684\u5217\u7684\u5185\u5BB9\u3002\n\n\u6216\u8005\uFF0C\u60A8\u53EF\u4EE5"
            + "\u4F7F\u7528\u8BE5\u5411\u5BFC\u5378\u8F7D\u5230 SQL \u547D\u4EE4\u6587\u4EF6\u6216"
            + "\u76F4\u63A5\u5C06\u6570\u636E\u5E93\u5378\u8F7D\u548C\u91CD\u88C5\u5230\u53E6"
            + "\u4E00\u4E2A\u6570\u636E\u5E93\u4E2D\uFF0C\u800C\u4E0D\u521B\u5EFA\u4EFB\u4F55"
            + "\u91CD\u88C5\u6216 BLOB \u6587\u4EF6\u3002"},
        {"UNLOAD_WIZ_TITLE_FROM_ULDB",
            "\u8981\u5378\u8F7D\u7684\u6570\u636E\u5E93"},
        {"UNLOAD_WIZ_DESCR_FROM_ULDB",
            "\u6307\u5B9A\u8981\u5378\u8F7D\u54EA\u4E2A UltraLite \u6570\u636E\u5E93\u3002"},
        {"UNLOAD_WIZ_SENT_SELECT_FROM_DB",
            "\u60A8\u8981\u5378\u8F7D\u54EA\u4E2A\u6570\u636E\u5E93\uFF1F"},
        {"UNLOAD_WIZ_EXIST_DB_INFO_WINT",
            "\u5378\u8F7D\u6570\u636E\u5E93"},
        {"UNLOAD_WIZ_TITLE_TYPE",
            "\u5378\u8F7D\u7C7B\u578B"},
        {"UNLOAD_WIZ_DESCR_TYPE",
            "\u6307\u5B9A\u662F\u5C06\u6570\u636E\u5E93\u5378\u8F7D\u5230\u91CD\u88C5\u6587"
            + "\u4EF6\u3001SQL \u547D\u4EE4\u6587\u4EF6\u8FD8\u662F\u53E6\u4E00\u4E2A"
            + "\u6570\u636E\u5E93\u3002"},
        {"UNLOAD_WIZ_SENT_RELOAD_TYPE",
            "\u60A8\u8981\u5378\u8F7D\u5230\u4F55\u5904\uFF1F"},
        {"UNLOAD_WIZ_RADB_RELOAD_FILE",
            "\u5378\u8F7D\u5230 XML \u91CD\u88C5\u6587\u4EF6(&X)"},
        {"UNLOAD_WIZ_SENT_RELOAD_FILE",
            "\u8FD9\u4F1A\u521B\u5EFA\u4E00\u4E2A XML \u6587\u4EF6\uFF0C\u53EF"
            + "\u7528\u6765\u91CD\u5EFA\u6570\u636E\u5E93\u548C\u91CD\u88C5\u5176"
            + "\u6570\u636E\u3002"},
        {"UNLOAD_WIZ_RADB_RELOAD_SQL",
            "\u5378\u8F7D\u5230 SQL \u547D\u4EE4\u6587\u4EF6(&S)"},
        {"UNLOAD_WIZ_SENT_RELOAD_SQL",
            "\u5C06\u4F1A\u521B\u5EFA\u4E00\u4E2A SQL \u6587\u4EF6\uFF0C\u53EF\u7528"
            + "\u6765\u91CD\u5EFA\u6570\u636E\u5E93\u548C\u91CD\u88C5\u5176\u6570\u636E"
            + "\u3002\u5C06\u4E0D\u8BB0\u5F55\u6570\u636E\u5E93\u9009\u9879\u3001"
            + "\u5F52\u7C7B\u5E8F\u5217\u548C\u5B57\u7B26\u96C6\u3002"},
        {"UNLOAD_WIZ_RADB_NEW_DATABASE",
            "\u5378\u8F7D\u5E76\u91CD\u88C5\u5230\u65B0\u6570\u636E\u5E93(&W)"},
        {"UNLOAD_WIZ_SENT_NEW_DATABASE",
            "\u8FD9\u4F1A\u5728\u672C\u5730\u8BA1\u7B97\u673A\u4E0A\u521B\u5EFA"
            + "\u4E00\u4E2A\u6570\u636E\u5E93\uFF0C\u7136\u540E\u76F4\u63A5\u5C06"
            + "\u8BE5\u6570\u636E\u5E93\u91CD\u88C5\u5230\u65B0\u6570\u636E\u5E93"
            + "\u4E2D\u3002"},
        {"UNLOAD_WIZ_RADB_EXISTING_DATABASE",
            "\u5378\u8F7D\u5E76\u91CD\u88C5\u5230\u73B0\u6709\u6570\u636E\u5E93(&E)"},
        {"UNLOAD_WIZ_SENT_EXISTING_DATABASE",
            "\u8FD9\u4F1A\u76F4\u63A5\u5C06\u6570\u636E\u5E93\u91CD\u88C5\u5230"
            + "\u53E6\u4E00\u4E2A\u6570\u636E\u5E93\u4E2D\u3002"},
        {"UNLOAD_WIZ_TITLE_TOPTIONS",
            "\u5378\u8F7D\u8868\u9009\u9879"},
        {"UNLOAD_WIZ_DESCR_TOPTIONS",
            "\u9009\u62E9\u8981\u5378\u8F7D\u7684\u9009\u9879\u3002\n\n\u6CE8\u610F:"
            + "\u4E0D\u53EF\u4EE5\u5C06\u201C\u4EC5\u6570\u636E\u201D\u5378\u8F7D\u5230"
            + "\u6CA1\u6709\u76F8\u540C\u6570\u636E\u5E93\u6A21\u5F0F\u7684\u73B0\u6709"
            + "\u6570\u636E\u5E93\u3002"},
        {"UNLOAD_WIZ_QUES_STRUCTURE_OR_DATA",
            "\u60A8\u8981\u5378\u8F7D\u6570\u636E\u5E93\u7684\u6A21\u5F0F\u3001\u6570"
            + "\u636E\uFF0C\u8FD8\u662F\u4E24\u8005\u90FD\u5378\u8F7D\uFF1F"},
        {"UNLOAD_WIZ_RADB_STRUCTURE_AND_DATA",
            "\u6570\u636E\u548C\u6A21\u5F0F(&O)"},
        {"UNLOAD_WIZ_RADB_STRUCTURE_ONLY",
            "\u4EC5\u6A21\u5F0F(&S)"},
        {"UNLOAD_WIZ_RADB_DATA_ONLY",
            "\u4EC5\u6570\u636E(&D)"},
        {"UNLOAD_WIZ_QUES_TABLES",
            "\u8981\u5378\u8F7D\u6240\u6709\u6570\u636E\u5E93\u8868\u7684\u884C"
            + "\u6570\u636E\uFF0C\u8FD8\u662F\u4EC5\u5378\u8F7D\u8868\u5B50\u96C6"
            + "\u7684\u884C\u6570\u636E\uFF1F"},
        {"UNLOAD_WIZ_RADB_UNLOAD_ALL_OBJECTS",
            "\u5378\u8F7D\u6240\u6709\u6570\u636E\u5E93\u8868(&U)"},
        {"UNLOAD_WIZ_RADC_UNLOAD_SELECTED_TABLES",
            "\u53EA\u5378\u8F7D\u6240\u9009\u8868(&T):"},
        {"UNLOAD_WIZ_SNCM_AVAILABLE_TABLES",
            "\u53EF\u7528\u8868(&V):"},
        {"UNLOAD_WIZ_BTTN_ADD_ARROWS",
            "\u6DFB\u52A0(&A) >>"},
        {"UNLOAD_WIZ_BTTN_ADD_ALL_ARROWS",
            "\u5168\u90E8\u6DFB\u52A0(&L) >>"},
        {"UNLOAD_WIZ_BTTN_REMOVE_ARROWS",
            "<< \u5220\u9664(&R)"},
        {"UNLOAD_WIZ_BTTN_REMOVE_ALL_ARROWS",
            "<< \u5168\u90E8\u5220\u9664(&M)"},
        {"UNLOAD_WIZ_SNCM_SELECTED_TABLES",
            "\u6240\u9009\u8868(&E):"},
        {"UNLOAD_WIZ_TITLE_XMLFILE",
            "\u8F93\u51FA\u6587\u4EF6"},
        {"UNLOAD_WIZ_DESCR_XMLFILE",
            "\u6307\u5B9A\u4FDD\u5B58\u91CD\u88C5 XML \u6587\u4EF6\u7684\u4F4D\u7F6E"
            + "\u3002"},
        {"UNLOAD_WIZ_DESCR_SQLFILE",
            "\u6307\u5B9A\u4FDD\u5B58 SQL \u547D\u4EE4\u6587\u4EF6\u7684\u4F4D\u7F6E"
            + "\u3002"},
        {"UNLOAD_WIZ_SENT_RELOAD_FILE_NAME",
            "\u5FC5\u987B\u6307\u5B9A\u8981\u4FDD\u5B58\u6587\u4EF6\u7684"
            + "\u76EE\u5F55\u548C\u6587\u4EF6\u540D\u3002"},
        {"UNLOAD_WIZ_SNCM_RELOAD_FILE_NAME",
            "\u5C06\u6570\u636E\u5378\u8F7D\u5230\u4EE5\u4E0B\u6587\u4EF6(&U):"},
        {"UNLOAD_WIZ_BTTE_BROWSE_RELOAD_FILE_NAME",
            "\u6D4F\u89C8(&R)..."},
        {"UNLOAD_WIZ_TITLE_BOPTIONS",
            "\u5378\u8F7D\u5230 XML \u9009\u9879"},
        {"UNLOAD_WIZ_DESCR_BOPTIONS",
            "\u6307\u5B9A\u5185\u7F6E\u5230\u91CD\u88C5\u6587\u4EF6 '{0}' \u4E2D"
            + "\u7684\u5B57\u7B26\u4E32\u548C\u4E8C\u8FDB\u5236\u7684\u6700\u5927"
            + "\u5927\u5C0F\uFF0C\u5E76\u4E3A\u8FC7\u5927\u7684\u6570\u636E\u6307"
            + "\u5B9A\u76EE\u5F55\u3002"},
        {"UNLOAD_MESSAGES_DLG_ERRM_BLOB_SIZE",
            "\u65E0\u6548\u7684 blob \u5927\u5C0F\u3002"},
        {"UNLOAD_WIZ_QUES_BLOB_SIZE",
            "\u5B58\u50A8\u5728 XML \u91CD\u88C5\u6587\u4EF6\u5185\u7684"
            + "\u6570\u636E\u7684\u6700\u5927\u5927\u5C0F\uFF08\u4EE5\u5B57\u8282"
            + "\u4E3A\u5355\u4F4D\uFF09(&M):"},
        {"UNLOAD_WIZ_QUES_BLOB_DIR",
            "\u8FC7\u5927\u6570\u636E\u7684\u76EE\u5F55(&D):"},
        {"UNLOAD_WIZ_SENT_FINISH",
            "\u5355\u51FB\u201C\u5B8C\u6210\u201D\u5378\u8F7D\u6570\u636E\u5E93"},
        {"UNLOAD_WIZ_TITLE_EXISTDBF",
            "\u73B0\u6709\u91CD\u88C5\u6570\u636E\u5E93\u6587\u4EF6"},
        {"UNLOAD_WIZ_DESCR_EXISTDBF",
            "\u6307\u5B9A\u8981\u5C06\u6570\u636E\u91CD\u88C5\u5230\u5176\u4E2D"
            + "\u7684\u73B0\u6709\u6570\u636E\u5E93\u3002"},
        {"UNLOAD_WIZ_QUEM_EXISTING_DATABASE",
            "\u60A8\u8981\u5C06\u6570\u636E\u91CD\u88C5\u5230\u54EA\u4E2A"
            + "\u6570\u636E\u5E93\uFF1F"},
        {"UNLOAD_WIZ_ERRM_CANNOT_RELOAD_INTO_SAME_DATABASE",
            "\u4E0D\u80FD\u5378\u8F7D\u5E76\u91CD\u88C5\u5230\u540C\u4E00\u4E2A"
            + "\u6570\u636E\u5E93\u3002\u8BF7\u9009\u62E9\u53E6\u4E00\u4E2A"
            + "\u6570\u636E\u5E93\u3002"},
        {"UNLOAD_WIZ_TITLE_BACKUPDB",
            "\u5907\u4EFD\u73B0\u6709\u6570\u636E\u5E93"},
        {"UNLOAD_WIZ_DESCR_BACKUPDB",
            "\u5982\u679C\u8981\u5378\u8F7D\u7684\u6570\u636E\u5E93\u4E0D\u4E3A"
            + "\u7A7A\uFF0C\u5F3A\u70C8\u5EFA\u8BAE\u60A8\u5907\u4EFD\u8BE5\u6570"
            + "\u636E\u5E93\u3002"},
        {"UNLOAD_WIZ_SENT_BACKUP_DATABASE",
            "\u5982\u679C\u91CD\u88C5\u5931\u8D25\uFF0C\u76EE\u6807\u6570\u636E"
            + "\u5E93\u53EF\u80FD\u4F1A\u65E0\u6548\uFF0C\u60A8\u5C06\u9700\u8981"
            + "\u4ECE\u6B64\u6587\u4EF6\u6062\u590D\u6570\u636E\u5E93\u3002\u5982"
            + "\u679C\u60A8\u5F53\u524D\u6CA1\u6709\u76EE\u6807\u6570\u636E\u5E93"
            + "\u5907\u4EFD\uFF0C\u8BE5\u5411\u5BFC\u53EF\u4E3A\u60A8\u521B\u5EFA"
            + "\u4E00\u4E2A\u5907\u4EFD\u3002"},
        {"UNLOAD_WIZ_TITLE_CONNECT",
            "\u8FDE\u63A5\u5230\u5DF2\u91CD\u88C5\u7684\u6570\u636E\u5E93"},
        {"UNLOAD_WIZ_DESCR_CONNECT",
            "\u9009\u4E2D\u6B64\u590D\u9009\u6846\uFF0C\u4EE5\u4FBF\u64CD"
            + "\u4F5C\u5B8C\u6210\u540E\u5373\u8FDE\u63A5\u5230\u91CD\u88C5"
            + "\u6570\u636E\u5E93\u3002"},
        {"UNLOAD_WIZ_CHKB_CONNECT",
            "\u8FDE\u63A5\u5230\u91CD\u88C5\u6570\u636E\u548C/\u6216\u6A21\u5F0F\u7684"
            + "\u6570\u636E\u5E93(&C)\u3002"},

        // Unload messages
        {"UNLOAD_MESSAGES_DLG_WINT",
            "\u5378\u8F7D\u6570\u636E\u5E93"},
        {"UNLOAD_MESSAGES_DLG_ERRM_WORKDIR_FAILED",
            "\u5378\u8F7D\u5931\u8D25: \u65E0\u6CD5\u521B\u5EFA\u4E34\u65F6\u5DE5\u4F5C\u76EE\u5F55 '{0}'\u3002"},
        {"UNLOAD_MESSAGES_DLG_ERRM_UNLOAD_FAILED",
            "\u65E0\u6CD5\u5378\u8F7D\u6570\u636E\u5E93\u6587\u4EF6 '{0}'\u3002"},
            
        // Backup messages
        {"BACKUP_MESSAGES_DLG_DOING_BACKUP",
            "\u6B63\u5728\u5C06\u6570\u636E\u5E93\u6587\u4EF6 '{0}'\uFF0C"
            + "\u5907\u4EFD\u5230\u6587\u4EF6 '{1}'\u3002"},

        // Extract wizard messages
        {"EXTRACT_DATABASE_WIZ_WINT",
            "\u62BD\u53D6\u6570\u636E\u5E93\u5411\u5BFC"},
        {"EXTRACT_DATABASE_WIZ_TITLE_INTRO",
            "\u6B22\u8FCE"},
        {"EXTRACT_DATABASE_WIZ_DESCR_INTRO",
            "\u6B64\u5411\u5BFC\u5141\u8BB8\u60A8\u521B\u5EFA\u4E00\u4E2A UltraLite "
            + "\u6570\u636E\u5E93\uFF0C\u5176\u521D\u59CB\u6A21\u5F0F\u57FA\u4E8E\u73B0\u6709"
            + "\u7684 SQL Anywhere \u6570\u636E\u5E93\u3002"},
        {"EXTRACT_DATABASE_WIZ_SENT_INTRO",
            "\u6B64\u5411\u5BFC\u5C06\u8FDE\u63A5\u5230 SQL Anywhere "
            + "\u6570\u636E\u5E93\uFF0C\u5E76\u5141\u8BB8\u60A8\u57FA\u4E8E\u5B83"
            + "\u521B\u5EFA UltraLite \u6570\u636E\u5E93\u3002\u5B9E\u7528"
            + "\u7A0B\u5E8F\u4F1A\u590D\u5236\u8868\u3001\u7D22\u5F15\u548C\u53D1\u5E03"
            + "\u5B9A\u4E49(\u5B83\u4EEC\u4E0E UltraLite \u517C\u5BB9)\u3002"
            + "\n\n\u8FD8\u5141\u8BB8\u60A8\u8BBE\u7F6E UltraLite \u6570\u636E\u5E93\u521B"
            + "\u5EFA\u53C2\u6570\u3002"},
        {"EXTRACT_DATABASE_WIZ_TITLE_REFERENCE",
            "\u53C2\u8003 SQL Anywhere \u6570\u636E\u5E93"},
        {"EXTRACT_DATABASE_WIZ_DESCR_REFERENCE",
            "\u8FDE\u63A5\u5230\u5305\u542B\u60A8\u60F3\u5728\u65B0 UltraLite"
            + " \u6570\u636E\u5E93\u4E2D\u521B\u5EFA\u7684\u6A21\u5F0F\u7684 "
            + "SQL Anywhere \u6570\u636E\u5E93\u3002"},
        {"EXTRACT_DATABASE_WIZ_TITLE_PUBLICATION",
            "\u65B0\u6570\u636E\u5E93\u6A21\u5F0F"},
        {"EXTRACT_DATABASE_WIZ_DESCR_PUBLICATION",
            "\u6307\u5B9A\u8981\u4E3A UltraLite \u6570\u636E\u5E93\u62BD\u53D6\u7684\u8868"
            + "\u3002\u53EF\u4F7F\u7528\u53D1\u5E03\u6765\u9009\u62E9\u8868\u548C"
            + "\u5217\u7684\u5B50\u96C6\uFF0C\u4E5F\u53EF\u62BD\u53D6\u6240\u6709"
            + "\u8868\u3002"},
        {"EXTRACT_DATABASE_WIZ_QUES_TABLES",
            "\u60A8\u8981\u62BD\u53D6\u54EA\u4E9B\u8868\uFF1F"},
        {"EXTRACT_DATABASE_WIZ_RADC_ALL_TABLES",
            "\u6240\u6709\u8868(&A)"},
        {"EXTRACT_DATABASE_WIZ_RADC_FROM_PUBS",
            "\u4EE5\u4E0B\u53D1\u5E03\u4E2D\u7684\u8868(&T):"},
        {"EXTRACT_DATABASE_WIZ_QUEM_PUBLICATION",
            "\u53D1\u5E03"},
        {"EXTRACT_DATABASE_WIZ_QUEM_TABLES",
            "\u8868"},
        {"EXTRACT_DATABASE_WIZ_QUEM_EXTRACT",
            "\u62BD\u53D6"},
        {"EXTRACT_DATABASE_WIZ_SNCM_AVAILABLE_PUBS",
            "\u53EF\u7528\u53D1\u5E03(&V):"},
        {"EXTRACT_DATABASE_WIZ_BTTN_SELECT_ALL",
            "\u9009\u62E9\u6240\u6709\u53D1\u5E03(&S)"},
        {"EXTRACT_DATABASE_WIZ_NOT_CONN_DB",
            "\u672A\u8FDE\u63A5\u5230\u6570\u636E\u5E93\uFF01"},
        {"EXTRACT_DATABASE_WIZ_REF_TITLE",
            "SQL Anywhere \u53C2\u8003\u6570\u636E\u5E93"},
        {"EXTRACT_DATABASE_WIZ_TITLE_SYNC",
            "\u53D1\u5E03"},
        {"EXTRACT_DATABASE_WIZ_DESCR_SYNC",
            "\u60A8\u53EF\u4EE5\u4ECE SQL Anywhere \u6570\u636E\u5E93\u4E2D\u590D"
            + "\u5236\u53D1\u5E03\u5B9A\u4E49\u3002\u53EF\u5728 UltraLite \u4E2D"
            + "\u5C06\u5176\u7528\u4E8E\u914D\u7F6E\u4E0E MobiLink \u7684\u540C"
            + "\u6B65\u3002"},
        {"EXTRACT_DATABASE_WIZ_QUEM_SYNCHRONIZE",
            "\u540C\u6B65"},
        {"EXTRACT_DATABASE_WIZ_INVALID_PUBS",
            "\u8B66\u544A: \u5FFD\u7565\u6CA1\u6709\u552F\u4E00\u540D\u79F0\u7684"
            + " {0} \u4E2A\u53D1\u5E03\u3002"},
        {"EXTRACT_DATABASE_WIZ_TITLE_TABLES",
            "\u6307\u5B9A\u8868"},
        {"EXTRACT_DATABASE_WIZ_DESCR_TABLES",
            "\u60A8\u5728\u524D\u4E00\u9875\u4E2D\u8FDB\u884C\u7684\u9009\u62E9"
            + "\u5305\u62EC\u4EE5\u4E0B\u8868\u3002\u5728\u6B64\uFF0C"
            + "\u60A8\u53EF\u4EE5\u6392\u9664\u5217\u8868\u4E2D\u7684\u67D0"
            + "\u4E9B\u8868\u3002"},
        {"EXTRACT_DATABASE_WIZ_INFO_TABLES",
            "SQL Anywhere \u5141\u8BB8\u590D\u5236\u901A\u8FC7\u6240\u6709\u8005"
            + "\u533A\u5206\u7684\u8868\u540D\u79F0\u3002"
            + "UltraLite \u65E0\u6CD5\u62BD\u53D6\u8FD9\u4E9B"
            + "\u8868\uFF0C\u56E0\u6B64\u5B83\u4EEC\u5C06\u5728"
            + "\u5217\u8868\u4E2D\u663E\u793A\u4E3A\u4E0D\u53EF\u9009"
            + "\u62E9\u3002\n\n\u8BF7\u6CE8\u610F\uFF0C\u62BD\u53D6"
            + "\u67D0\u4E2A\u8868\u65F6\uFF0C\u5FC5\u987B\u786E\u4FDD"
            + "\u5B83\u6240\u5F15\u7528\u7684\u4EFB\u4F55\u8868\u4E5F"
            + "\u5728\u5217\u8868\u4E2D\u3002"},
        {"EXTRACT_DATABASE_WIZ_SNCM_SELECTED_TABLES",
            "\u9009\u62E9\u8981\u62BD\u53D6\u7684\u8868(&T):"},
        {"EXTRACT_DATABASE_WIZ_QUEM_INCLUDE",
            "\u5305\u62EC"},
        {"EXTRACT_DATABASE_WIZ_QUEM_TABLE",
            "\u8868"},
        {"EXTRACT_DATABASE_MESSAGES_DLG_WINT",
            "\u6B63\u5728\u62BD\u53D6\u6570\u636E\u5E93"},
        {"EXTRACT_DATABASE_MESSAGES_DLG_ERRM_EXTRACT_FAILED",
            "\u65E0\u6CD5\u62BD\u53D6\u6570\u636E\u5E93\u6587\u4EF6 '{0}'\u3002"},

        // Create table wizard messages
        {"TABLE_WIZ_WINT_TABLE",
            "\u521B\u5EFA\u8868\u5411\u5BFC"},
        {"TABLE_WIZ_SENT_INTRO_TABLE",
            "\u8868\u7528\u4E8E\u4FDD\u5B58\u6301\u4E45\u6570\u636E\u3002\u5728"
            + "\u60A8\u663E\u5F0F\u5220\u9664\u6570\u636E\u6216\u5220\u9664\u8868"
            + "\u4E4B\u524D\uFF0C\u8BE5\u8868\u53CA\u5176\u6570\u636E\u4E00\u76F4"
            + "\u5B58\u5728\u3002"},
        {"TABLE_WIZ_QUEM_NAME",
            "\u60A8\u8981\u7ED9\u65B0\u8868\u6307\u5B9A\u4EC0\u4E48\u540D\u79F0"
            + "(&W)\uFF1F"},
        {"TABLE_WIZ_TITLE_NAME",
            "\u6B22\u8FCE"},
        {"TABLE_WIZ_DESCR_NAME",
            "\u6B64\u5411\u5BFC\u5C06\u5E2E\u52A9\u60A8\u521B\u5EFA\u65B0\u8868"
            + "\u3002UltraLite \u4F7F\u7528\u8868\u5728\u6570\u636E\u5E93\u4E2D"
            + "\u5B58\u50A8\u6570\u636E\u3002"},

        // Create primary key wizard messages
        {"PKEY_WIZ_WINT",
            "\u8BBE\u7F6E\u4E3B\u952E\u5411\u5BFC"},
        {"PKEY_WIZ_TITLE_COLUMNS",
            "\u6B22\u8FCE"},
        {"PKEY_WIZ_DESCR_COLUMNS",
            "\u6B64\u5411\u5BFC\u5C06\u5E2E\u52A9\u60A8\u4E3A UltraLite \u8868"
            + "\u8BBE\u7F6E\u4E3B\u952E\u3002\n\n\u6307\u5B9A\u5217\u53CA\u5176"
            + "\u7D22\u5F15\u65B9\u5411\u3002\u53EA\u6709\u4E0D\u5141\u8BB8\u4E3A"
            + "\u7A7A\u503C\u4E14\u4E0D\u5C5E\u4E8E long varchar \u6216 long "
            + "binary \u7C7B\u578B\u7684\u5217\u624D\u80FD\u6210\u4E3A\u4E3B\u952E"
            + "\u7684\u90E8\u5206\u3002"},
        {"PKEY_WIZ_QUEM_COLUMNS",
            "\u5E0C\u671B\u54EA\u4E9B\u5217\u5C5E\u4E8E\u8BE5\u552F\u4E00\u7EA6"
            + "\u675F(&W)\uFF1F"},
        {"PKEY_WIZ_TITLE_MAX_HASH_SIZE",
            "\u4E3B\u952E\u7684\u6700\u5927\u6563\u5217\u5927\u5C0F"},
        {"PKEY_WIZ_DESCR_MAX_HASH_SIZE",
            "\u6563\u5217\u662F\u5C06\u7D22\u5F15\u6761\u76EE\u8F6C\u6362\u5230\u952E"
            + "\u4E2D\u7684\u7D22\u5F15\u4F18\u5316\u3002\u4F46\u662F\uFF0C\u6563\u5217"
            + "\u5927\u5C0F\u8D8A\u5927\uFF0C\u6240\u9700\u7684\u7D22\u5F15\u9875\u6570"
            + "\u5C31\u8D8A\u5927\u3002\u5728\u4E00\u4E9B\u8BBE\u5907\u4E0A\uFF0C"
            + "\u5927\u91CF\u7684\u7D22\u5F15\u9875\u6570\u4F1A\u5BF9\u6570\u636E\u5E93"
            + "\u6027\u80FD\u6709\u6D88\u6781\u7684\u5F71\u54CD\uFF0C\u800C\u4E14"
            + "\u4F7F\u5728\u5176\u5B83\u65B9\u9762\u83B7\u5F97\u7684\u4F18\u5316\u90FD"
            + "\u65E0\u6548\u3002"},
        {"PKEY_WIZ_LBCM_MAX_HASH_SIZE",
            "\u4E3B\u952E\u7684\u6700\u5927\u6563\u5217\u5927\u5C0F(&H):"},
        {"PKEY_WIZ_SENT_FINISH",
            "\u5355\u51FB\u201C\u5B8C\u6210\u201D\u521B\u5EFA\u4E3B\u952E\u3002"},
            
        // Create foreign key wizard messages
        {"FKEY_WIZ_WINT",
            "\u521B\u5EFA\u5916\u952E\u5411\u5BFC"},
        {"FKEY_WIZ_TITLE_NAME",
            "\u6B22\u8FCE"},
        {"FKEY_WIZ_DESCR_NAME",
            "\u6B64\u5411\u5BFC\u5C06\u5E2E\u52A9\u60A8\u521B\u5EFA\u65B0\u5916"
            + "\u952E\u3002UltraLite \u4F7F\u7528\u5916\u952E\u6765\u5EFA\u7ACB"
            + "\u8868\u4E0E\u8868\u4E4B\u95F4\u7684\u5173\u7CFB\u3002"},
        {"FKEY_WIZ_SENT_INTRO",
            "\u5916\u952E\u662F\u5BF9\u4E00\u5217\u6216\u8005\u5217\u96C6\u7684\u9650"
            + "\u5236\uFF0C\u5B83\u6307\u5B9A\u4E00\u4E2A\u8868\u4E2D\u7684\u6570\u636E\u4E0E"
            + "\u53E6\u4E00\u8868\u6216\u540C\u4E00\u8868\u4E2D\u7684\u6570\u636E\u5982\u4F55"
            + "\u76F8\u5173\u3002\u5C06\u5916\u952E\u7EA6\u675F\u5F3A\u52A0\u5230\u5217\u96C6"
            + "\u4E0A\u5373\u53EF\u4F7F\u8FD9\u4E9B\u5217\u6210\u4E3A\u5916\u952E\u3002"},
        {"FKEY_WIZ_QUEM_TABLE",
            "\u5E0C\u671B\u6B64\u5916\u952E\u5F15\u7528\u54EA\u4E2A\u8868(&T)"
            + "\uFF1F"},
        {"FKEY_WIZ_QUEM_NAME",
            "\u60A8\u8981\u7ED9\u65B0\u5916\u952E\u6307\u5B9A\u4EC0\u4E48\u540D"
            + "\u79F0(&H)\uFF1F"},
        {"FKEY_WIZ_TITLE_REFERENCE",
            "\u6B63\u5728\u5F15\u7528\u7EA6\u675F\u548C\u5217"},
        {"FKEY_WIZ_DESCR_REFERENCE",
            "\u5C3D\u7BA1\u60A8\u53EF\u4EE5\u521B\u5EFA\u5F15\u7528\u552F\u4E00"
            + "\u7EA6\u675F\u7684\u5916\u952E\uFF0C\u4F46\u662F\u591A\u6570\u60C5"
            + "\u51B5\u4E0B\uFF0C\u5916\u952E\u5C06\u5F15\u7528\u4E3B\u952E\u3002"},
        {"FKEY_WIZ_QUES_REFERENCES",
            "\u60A8\u5E0C\u671B\u6B64\u5916\u952E\u5F15\u7528\u4E3B\u952E\u8FD8\u662F"
            + "\u5F15\u7528\u552F\u4E00\u7EA6\u675F\uFF1F"},
        {"FKEY_WIZ_RADB_PRIMARY_KEY",
            "\u4E3B\u952E(&P)"},
        {"FKEY_WIZ_RADC_UNIQUE_CONSTRAINT",
            "\u552F\u4E00\u7EA6\u675F(&U):"},
        {"FKEY_WIZ_SENT_COLUMNS",
            "\u60A8\u5FC5\u987B\u9009\u62E9\u6B64\u8868\u4E2D\u7684\u54EA\u4E9B\u5217\u0028"
            + "\u5916\u5217\u0029\u5F15\u7528\u53D7\u88AB\u5F15\u7528\u8868\u7EA6\u675F"
            + "\u7684\u5217\u0028\u4E3B\u5217\u0029\u3002\u5355\u51FB\u4EE5\u4E0B\u7684"
            + "\u5217\u540D\u79F0\u6216\u987A\u5E8F\u66F4\u6539\u503C\u3002\u5982\u679C"
            + "\u672A\u5217\u51FA\u5916\u5217\uFF0C\u5219\u6CA1\u6709\u4E0E\u4E3B\u5217"
            + "\u7C7B\u578B\u5339\u914D\u7684\u5217\u5E76\u4E14\u65E0\u6CD5\u4E3A\u8BE5"
            + "\u7EA6\u675F\u521B\u5EFA\u5916\u952E\u3002"},
        {"FKEY_WIZ_TITLE_OPTIONS",
            "\u5916\u952E\u9009\u9879"},
        {"FKEY_WIZ_DESCR_OPTIONS",
            "\u6307\u5B9A\u65B0\u5916\u952E\u7684\u9009\u9879"},
        {"FKEY_WIZ_SENT_ALLOWS_NULL",
            "\u60A8\u53EF\u4EE5\u9009\u62E9\u5728\u5916\u952E\u5217\u4E2D\u4E0D\u5141"
            + "\u8BB8\u7A7A\u503C\u3002\u5916\u952E\u4E2D\u7684\u7A7A\u503C\u610F\u5473"
            + "\u7740\u5728\u4E3B\u8868\u4E2D\u6CA1\u6709\u4EFB\u4F55\u884C\u4E0E\u5916\u8868"
            + "\u4E2D\u7684\u6B64\u884C\u76F8\u5BF9\u5E94\u3002"},
        {"FKEY_WIZ_QUES_ALLOWS_NULL",
            "\u662F\u5426\u5141\u8BB8\u4EFB\u610F\u6216\u5168\u90E8\u5916\u952E\u5217"
            + "\u5305\u542B\u7A7A\u503C\uFF1F"},
        {"FKEY_WIZ_CHKB_ALLOWS_NULL",
            "\u5141\u8BB8\u7A7A\u503C(&A)"},
        {"FKEY_WIZ_NOTE_ALLOWS_NULL_MUST_BE_TRUE",
            "\u6CE8\u610F: \u5916\u952E\u5FC5\u987B\u5141\u8BB8\u7A7A\u503C\uFF0C"
            + "\u56E0\u4E3A\u60A8\u5DF2\u9009\u62E9\u5411\u975E\u7A7A\u8868\u4E2D"
            + "\u6DFB\u52A0\u4E00\u5217\u6216\u591A\u5217\u3002"},
        {"FKEY_WIZ_NOTE_ALLOWS_NULL_MUST_BE_FALSE",
            "\u6CE8\u610F: \u5916\u952E\u5FC5\u987B\u7981\u6B62\u7A7A\u503C\uFF0C"
            + "\u56E0\u4E3A\u6240\u6709\u9009\u4E2D\u7684\u5916\u5217\u5747\u7981"
            + "\u6B62\u7A7A\u503C\u3002"},
        {"FKEY_WIZ_SENT_CHECK_ON_COMMIT",
            "\u60A8\u4E0D\u7528\u5728\u66F4\u65B0\u5916\u952E\u4E2D\u7684\u5217"
            + "\u4E4B\u540E\u7ACB\u5373\u68C0\u67E5\uFF0C\u53EF\u4EE5\u5C06\u6B64"
            + "\u5916\u952E\u7684\u5B8C\u6574\u6027\u68C0\u67E5\u63A8\u8FDF\u5230"
            + "\u63D0\u4EA4\u6570\u636E\u5E93\u64CD\u4F5C\u4E4B\u65F6\u3002"},
        {"FKEY_WIZ_CHKB_CHECK_ON_COMMIT",
            "\u53EA\u5728\u63D0\u4EA4\u65F6\u68C0\u67E5(&C)"},
        {"FKEY_WIZ_SENT_FINISH",
            "\u5355\u51FB\u201C\u5B8C\u6210\u201D\u521B\u5EFA\u5916\u952E\u3002"},

        // Create unique constraint wizard messages
        {"UNIQUE_WIZ_WINT",
            "\u521B\u5EFA\u552F\u4E00\u7EA6\u675F\u5411\u5BFC"},
        {"UNIQUE_WIZ_TITLE_INTRO",
            "\u6B22\u8FCE"},
        {"UNIQUE_WIZ_DESCR_INTRO",
            "\u6B64\u5411\u5BFC\u5C06\u5E2E\u52A9\u60A8\u5728\u8868\u4E0A\u521B\u5EFA"
            + "\u65B0\u552F\u4E00\u7EA6\u675F\u3002UltraLite \u4F7F\u7528\u552F\u4E00"
            + "\u7EA6\u675F\u6765\u907F\u514D\u8868\u4E2D\u7684\u4E24\u884C\u6216\u591A"
            + "\u884C\u7684\u4E00\u5217\u6216\u4E00\u7EC4\u5217\u7684\u503C\u76F8\u540C\u3002"},
        {"UNIQUE_WIZ_SENT_INTRO",
            "\u552F\u4E00\u7EA6\u675F\u4E0E\u4E3B\u952E\u76F8\u4F3C\uFF0C\u5B83\u662F\u5728"
            + "\u4E00\u5217\u6216\u4E00\u7EC4\u5217\u4E0A\u7684\u4E00\u4E2A\u9650\u5236\uFF0C"
            + "\u8981\u6C42\u6240\u6709\u503C\u4E0D\u80FD\u76F8\u540C\u4E14\u4E0D\u4E3A\u7A7A"
            + "\u3002\u4F46\u662F\uFF0C\u4E00\u4E2A\u8868\u53EF\u4EE5\u5177\u6709\u591A\u4E2A"
            + "\u552F\u4E00\u7EA6\u675F\u3002"},
        {"UNIQUE_WIZ_SNCM_NAME",
            "\u60A8\u8981\u7ED9\u65B0\u552F\u4E00\u7EA6\u675F\u6307\u5B9A\u4EC0\u4E48\u540D"
            + "\u79F0(&W)\uFF1F"},
        {"UNIQUE_WIZ_TITLE_COLUMNS",
            "\u552F\u4E00\u7EA6\u675F\u5217"},
        {"UNIQUE_WIZ_DESCR_COLUMNS",
            "\u6307\u5B9A\u5217\u53CA\u5176\u7D22\u5F15\u65B9\u5411\u3002\u53EA\u6709"
            + "\u4E0D\u5141\u8BB8\u4E3A\u7A7A\u503C\u4E14\u4E0D\u5C5E\u4E8E long varchar "
            + "\u6216 long binary \u7C7B\u578B\u7684\u5217\u624D\u80FD\u6210\u4E3A"
            + "\u552F\u4E00\u7EA6\u675F\u7684\u90E8\u5206\u3002"},
        {"UNIQUE_WIZ_QUEM_COLUMNS",
            "\u5E0C\u671B\u54EA\u4E9B\u5217\u5C5E\u4E8E\u8BE5\u552F\u4E00\u7EA6\u675F"
            + "\uFF1F"},
        {"UNIQUE_WIZ_TITLE_MAX_HASH_SIZE",
            "\u552F\u4E00\u7EA6\u675F\u7684\u6700\u5927\u6563\u5217\u5927\u5C0F"},
        {"UNIQUE_WIZ_DESCR_MAX_HASH_SIZE",
            "\u6563\u5217\u662F\u5C06\u7D22\u5F15\u6761\u76EE\u8F6C\u6362\u5230\u952E"
            + "\u4E2D\u7684\u7D22\u5F15\u4F18\u5316\u3002\u4F46\u662F\uFF0C\u6563\u5217"
            + "\u5927\u5C0F\u8D8A\u5927\uFF0C\u6240\u9700\u7684\u7D22\u5F15\u9875\u6570"
            + "\u5C31\u8D8A\u5927\u3002\u5728\u4E00\u4E9B\u8BBE\u5907\u4E0A\uFF0C"
            + "\u5927\u91CF\u7684\u7D22\u5F15\u9875\u6570\u4F1A\u5BF9\u6570\u636E\u5E93"
            + "\u6027\u80FD\u6709\u6D88\u6781\u7684\u5F71\u54CD\uFF0C\u800C\u4E14"
            + "\u4F7F\u5728\u5176\u5B83\u65B9\u9762\u83B7\u5F97\u7684\u4F18\u5316\u90FD"
            + "\u65E0\u6548\u3002"},
        {"UNIQUE_WIZ_LBCM_MAX_HASH_SIZE",
            "\u552F\u4E00\u7EA6\u675F\u7684\u6700\u5927\u6563\u5217\u5927\u5C0F(&H):"},
        {"UNIQUE_WIZ_SENT_FINISH",
            "\u5355\u51FB\u201C\u5B8C\u6210\u201D\u521B\u5EFA\u552F\u4E00\u7EA6"
            + "\u675F\u3002"},

        // Create index wizard messages
        {"INDEX_WIZ_WINT",
            "\u521B\u5EFA\u7D22\u5F15\u5411\u5BFC"},
        {"INDEX_WIZ_TITLE_NAME",
            "\u6B22\u8FCE"},
        {"INDEX_WIZ_DESCR_NAME",
            "\u6B64\u5411\u5BFC\u5C06\u5E2E\u52A9\u60A8\u5728\u8868\u4E0A\u521B\u5EFA"
            + "\u65B0\u7D22\u5F15\u3002UltraLite \u4F7F\u7528\u7D22\u5F15\u6765\u6539"
            + "\u8FDB\u641C\u7D22\u6027\u80FD\u3002"},
        {"INDEX_WIZ_SENT_INTRO",
            "\u7D22\u5F15\u53EF\u4EE5\u5927\u5927\u63D0\u9AD8\u5728\u7D22\u5F15\u5217"
            + "\u6216\u5217\u96C6\u4E0A\u7684\u641C\u7D22\u6027\u80FD\u3002\u4F46\u662F"
            + "\uFF0C\u7D22\u5F15\u4F1A\u5360\u7528\u6570\u636E\u5E93\u7684\u7A7A\u95F4"
            + "\u5E76\u964D\u4F4E\u63D2\u5165\u3001\u66F4\u65B0\u548C\u5220\u9664"
            + "\u64CD\u4F5C\u7684\u901F\u5EA6\u3002"},
        {"INDEX_WIZ_QUEM_NAME",
            "\u60A8\u8981\u7ED9\u65B0\u7D22\u5F15\u6307\u5B9A\u4EC0\u4E48\u540D"
            + "\u79F0(&W)\uFF1F"},
        {"INDEX_WIZ_QUEM_TABLE",
            "\u60A8\u8981\u4E3A\u54EA\u4E2A\u8868\u521B\u5EFA\u7D22\u5F15(&T)"
            + "\uFF1F"},
        {"INDEX_WIZ_QUES_COLUMNS",
            "\u5E0C\u671B\u54EA\u4E9B\u5217\u5C5E\u4E8E\u8BE5\u7D22\u5F15"
            + "\uFF1F"},
        {"INDEX_WIZ_SNCM_AVAILABLE_COLUMNS",
            "\u53EF\u7528\u5217(&V):"},
        {"INDEX_WIZ_BTTN_DETAILS",
            "\u8BE6\u7EC6\u4FE1\u606F(&L)"},
        {"INDEX_WIZ_BTTN_ADD_ASC_ARROWS",
            "\u6309\u5347\u5E8F\u6DFB\u52A0(&A) >>"},
        {"INDEX_WIZ_BTTN_ADD_DESC_ARROWS",
            "\u6309\u964D\u5E8F\u6DFB\u52A0(&D) >>"},
        {"INDEX_WIZ_BTTN_REMOVE_ARROWS",
            "<< \u5220\u9664(&R)"},
        {"INDEX_WIZ_TTIP_MOVE_UP",
            "\u4E0A\u79FB"},
        {"INDEX_WIZ_TTIP_MOVE_DOWN",
            "\u4E0B\u79FB"},
        {"INDEX_WIZ_TITLE_COLUMNS",
            "\u7D22\u5F15\u5217"},
        {"INDEX_WIZ_DESCR_COLUMNS",
            "\u4E3A\u7D22\u5F15\u9009\u62E9\u5217\u53CA\u5176\u6392\u5E8F\u65B9\u5411"
            + "\u3002\u53EA\u6709\u4E0D\u5C5E\u4E8E long varchar \u6216 long binary "
            + "\u7C7B\u578B\u7684\u5217\u624D\u80FD\u6210\u4E3A\u7D22\u5F15\u7684"
            + "\u90E8\u5206\u3002"},
        {"INDEX_WIZ_SNCM_SELECTED_COLUMNS",
            "\u6240\u9009\u5217(&M):"},
        {"INDEX_WIZ_TITLE_UNIQUE",
            "\u7D22\u5F15\u552F\u4E00\u6027"},
        {"INDEX_WIZ_DESCR_UNIQUE",
            "\u521B\u5EFA\u552F\u4E00\u7D22\u5F15\u53EF\u786E\u4FDD\u5728\u8868\u4E2D"
            + "\u6CA1\u6709\u4E24\u884C\u5728\u7D22\u5F15\u4E2D\u7684\u6240\u6709\u5217"
            + "\u4E2D\u5177\u6709\u76F8\u540C\u7684\u503C\u3002"},
        {"INDEX_WIZ_SENT_UNIQUE",
            "\u662F\u5426\u521B\u5EFA\u552F\u4E00\u7D22\u5F15\uFF1F"},
        {"INDEX_WIZ_CHKB_UNIQUE",
            "\u521B\u5EFA\u552F\u4E00\u7D22\u5F15(&C)"},
        {"INDEX_WIZ_TITLE_MAX_HASH_SIZE",
            "\u7D22\u5F15\u7684\u6700\u5927\u6563\u5217\u5927\u5C0F"},
        {"INDEX_WIZ_DESCR_MAX_HASH_SIZE",
            "\u6563\u5217\u662F\u5C06\u7D22\u5F15\u6761\u76EE\u8F6C\u6362\u5230\u952E"
            + "\u4E2D\u7684\u7D22\u5F15\u4F18\u5316\u3002\u4F46\u662F\uFF0C\u6563\u5217"
            + "\u5927\u5C0F\u8D8A\u5927\uFF0C\u6240\u9700\u7684\u7D22\u5F15\u9875\u6570"
            + "\u5C31\u8D8A\u5927\u3002\u5728\u4E00\u4E9B\u8BBE\u5907\u4E0A\uFF0C"
            + "\u5927\u91CF\u7684\u7D22\u5F15\u9875\u6570\u4F1A\u5BF9\u6570\u636E\u5E93"
            + "\u6027\u80FD\u6709\u6D88\u6781\u7684\u5F71\u54CD\uFF0C\u800C\u4E14"
            + "\u4F7F\u5728\u5176\u5B83\u65B9\u9762\u83B7\u5F97\u7684\u4F18\u5316\u90FD"
            + "\u65E0\u6548\u3002"},
        {"INDEX_WIZ_LBCM_MAX_HASH_SIZE",
            "\u7D22\u5F15\u7684\u6700\u5927\u6563\u5217\u5927\u5C0F(&H):"},
        {"INDEX_WIZ_SENT_FINISH",
            "\u5355\u51FB\u201C\u5B8C\u6210\u201D\u521B\u5EFA\u7D22\u5F15\u3002"},

        // Create user wizard messages
        {"USER_WIZ_WINT_USER",
            "\u521B\u5EFA\u7528\u6237\u5411\u5BFC"},
        {"USER_WIZ_TITLE_NAME",
            "\u6B22\u8FCE"},
        {"USER_WIZ_DESCR_NAME",
            "\u6B64\u5411\u5BFC\u5C06\u5E2E\u52A9\u60A8\u521B\u5EFA\u65B0\u6570\u636E"
            + "\u5E93\u7528\u6237\u3002UltraLite \u4F7F\u7528\u6570\u636E\u5E93"
            + "\u7528\u6237\u6765\u9A8C\u8BC1\u8FDE\u63A5\u3002"},
        {"USER_WIZ_SENT_INTRO_USER",
            "\u5F53\u8FDE\u63A5\u5230 UltraLite \u6570\u636E\u5E93\u65F6\uFF0C"
            + "\u60A8\u5FC5\u987B\u59CB\u7EC8\u63D0\u4F9B\u4E00\u4E2A\u7528\u6237"
            + "\u3002\u7528\u6237\u540D\u59CB\u7EC8\u4E0D\u533A\u5206\u5927\u5C0F"
            + "\u5199\u3002"},
        {"USER_WIZ_QUEM_NAME_USER",
            "\u60A8\u8981\u7ED9\u65B0\u7528\u6237\u6307\u5B9A\u4EC0\u4E48\u540D\u79F0"
            + "(&W)\uFF1F"},
        {"USER_WIZ_TITLE_PWD",
            "\u7528\u6237\u53E3\u4EE4"},
        {"USER_WIZ_DESCR_PWD",
            "\u5F53\u8FDE\u63A5\u5230 UltraLite \u6570\u636E\u5E93\u65F6\uFF0C"
            + "\u60A8\u5FC5\u987B\u59CB\u7EC8\u63D0\u4F9B\u4E00\u4E2A\u53E3\u4EE4\u3002"
            + "\u53E3\u4EE4\u59CB\u7EC8\u533A\u5206\u5927\u5C0F\u5199\u3002"},
        {"USER_WIZ_LBCM_PWD",
            "\u53E3\u4EE4(&P):"},
        {"USER_WIZ_LBCM_CONFIRM_PWD",
            "\u786E\u8BA4\u53E3\u4EE4(&C):"},
            
        // Create publication wizard messages
        {"PUB_WIZ_WINT",
            "\u521B\u5EFA\u53D1\u5E03\u5411\u5BFC"},
        {"PUB_WIZ_SENT_INTRO",
            "\u5F53\u5728\u6570\u636E\u5E93\u4E4B\u95F4\u540C\u6B65\u6570\u636E"
            + "\u65F6\uFF0CUltraLite \u5C06\u4F7F\u7528\u53D1\u5E03\u3002"},
        {"PUB_WIZ_QUEM_NAME",
            "\u60A8\u8981\u7ED9\u65B0\u53D1\u5E03\u6307\u5B9A\u4EC0\u4E48\u540D\u79F0"
            + "(&W)\uFF1F"},
        {"PUB_WIZ_TITLE_NAME",
            "\u6B22\u8FCE"},
        {"PUB_WIZ_DESCR_NAME",
            "\u6B64\u5411\u5BFC\u5C06\u5E2E\u52A9\u60A8\u521B\u5EFA\u65B0\u53D1\u5E03"
            + "\u3002\u5F53\u4E0E\u7EDF\u4E00\u6570\u636E\u5E93\u8FDB\u884C\u540C\u6B65"
            + "\u65F6\uFF0CUltraLite \u4F1A\u4F7F\u7528\u53D1\u5E03\u3002"},
        {"PUB_WIZ_QUES_ARTICLES",
            "\u6B64\u53D1\u5E03\u4E2D\u8981\u5305\u62EC\u54EA\u4E9B\u8868"
            + "\uFF08\u9879\u76EE\uFF09\uFF1F"},
        {"PUB_WIZ_SENT_FINISH",
            "\u5355\u51FB\u201C\u5B8C\u6210\u201D\u521B\u5EFA\u53D1\u5E03\u3002"},

        // Create article wizard messages
        {"PUB_WIZ_TITLE_ARTICLE",
            "\u9879\u76EE"},
        {"PUB_WIZ_DESCR_ARTICLE",
            "\u4E3A\u53D1\u5E03\u4E2D\u7684\u6BCF\u4E2A\u8868\u521B\u5EFA\u53EF\u9009"
            + "\u9879\u76EE\u3002\u53EF\u4F7F\u7528\u9879\u76EE\u6765\u8868\u793A"
            + "\u8868\u7684\u5B50\u96C6\u3002"},
        {"ARTICLE_WIZ_WINT",
            "\u521B\u5EFA\u9879\u76EE\u5411\u5BFC"},
        {"ARTICLE_WIZ_SENT_INTRO",
            "UltraLite \u4F7F\u7528\u9879\u76EE\u6765\u8868\u793A\u53D1\u5E03\u4E2D"
            + "\u7684\u6574\u5F20\u8868\u6216\u8868\u4E2D\u884C\u7684\u5B50\u96C6\u3002"},
        {"ARTICLE_WIZ_QUEM_TABLE",
            "\u60A8\u8981\u5C06\u54EA\u5F20\u8868\u7528\u4E8E\u6B64\u9879\u76EE"
            + "(&W)\uFF1F"},
        {"ARTICLE_WIZ_TITLE_TABLE",
            "\u6B22\u8FCE"},
        {"ARTICLE_WIZ_DESCR_TABLE",
            "\u6B64\u5411\u5BFC\u5C06\u5E2E\u52A9\u60A8\u4E3A\u53D1\u5E03\u521B\u5EFA"
            + "\u65B0\u9879\u76EE\u3002"},
        {"ARTICLE_WIZ_SNTM_WHERE_CLAUSE",
            "\u60A8\u53EF\u4EE5\u4E3A\u6B64\u9879\u76EE\u6307\u5B9A WHERE "
            + "\u5B50\u53E5(&Y)\u3002"},
        {"ARTICLE_WIZ_TITLE_WHERE",
            "\u9879\u76EE"},
        {"ARTICLE_WIZ_DESCR_WHERE",
            "\u4E3A\u6240\u9009\u8868\u521B\u5EFA\u9879\u76EE\u3002\u53EF\u4F7F"
            + "\u7528\u9879\u76EE\u6765\u8868\u793A\u8868\u7684\u5B50\u96C6\u3002"},
        {"ARTICLE_WIZ_SENT_FINISH",
            "\u5355\u51FB\u201C\u5B8C\u6210\u201D\u521B\u5EFA\u9879\u76EE\u3002"},

        // Validate database wizard messages
        {"VALIDATE_DATABASE_WIZ_WINT",
            "\u6821\u9A8C\u6570\u636E\u5E93\u5411\u5BFC"},
        {"VALIDATE_DATABASE_WIZ_TITLE_INTRO",
            "\u6B22\u8FCE"},
        {"VALIDATE_DATABASE_WIZ_DESCR_INTRO",
            "\u4F7F\u7528\u6B64\u5411\u5BFC\u53EF\u6821\u9A8C\u6570\u636E\u5E93\u7684"
            + "\u5185\u5BB9\u3002"},
        {"VALIDATE_DATABASE_WIZ_INTRO",
            "\u6821\u9A8C\u6570\u636E\u5E93\u4F1A\u68C0\u67E5\u6570\u636E\u5E93\u6587\u4EF6"
            + "\u7684\u5185\u5BB9\u3002\u6821\u9A8C\u53EF\u7528\u4E8E\u786E\u4FDD\u60A8\u7684"
            + "\u6570\u636E\u5E93\u4E2D\u672A\u53D1\u751F\u635F\u574F\u3002"},
        {"VALIDATE_DATABASE_WIZ_TITLE_DATABASE",
            "\u8981\u6821\u9A8C\u7684\u6570\u636E\u5E93"},
        {"VALIDATE_DATABASE_WIZ_DESCR_DATABASE",
            "\u6307\u5B9A\u8981\u6821\u9A8C\u7684 UltraLite \u6570\u636E\u5E93"
            + "\u3002"},
        {"VALIDATE_DATABASE_WIZ_QUEM_DATABASE",
            "\u60A8\u8981\u6821\u9A8C\u54EA\u4E2A\u6570\u636E\u5E93\uFF1F"},
        {"VALIDATE_DATABASE_WIZ_EXIST_DB_INFO_WINT",
            "\u6821\u9A8C\u6570\u636E\u5E93"},
        {"VALIDATE_DATABASE_MESSAGES_DLG_WINT",
            "\u6B63\u5728\u6821\u9A8C\u6570\u636E\u5E93"},
        {"VALIDATE_DATABASE_MESSAGES_DLG_ERRM_FAILED",
            "\u6821\u9A8C\u5931\u8D25\u3002"},

        // Synchronization profile wizard
        {"SYNCPROF_WIZ_WINT",
            "\u521B\u5EFA\u540C\u6B65\u914D\u7F6E\u6587\u4EF6\u5411\u5BFC"},
        {"SYNCPROF_WIZ_TITLE_NAME",
            "\u6B22\u8FCE"},
        {"SYNCPROF_WIZ_DESCR_NAME",
            "\u6B64\u5411\u5BFC\u5C06\u5E2E\u52A9\u60A8\u5728\u6570\u636E\u5E93\u4E2D"
            + "\u521B\u5EFA\u65B0\u7684\u540C\u6B65\u914D\u7F6E\u6587\u4EF6\u3002"
            + "\u540C\u6B65\u914D\u7F6E\u6587\u4EF6\u5305\u542B\u6709\u5173 UltraLite "
            + "\u5E94\u5982\u4F55\u4E0E MobiLink \u540C\u6B65\u6570\u636E\u7684\u4FE1\u606F"
            + "\u3002"},
        {"SYNCPROF_WIZ_SENT_INTRO",
            "\u540C\u6B65\u914D\u7F6E\u6587\u4EF6\u5305\u542B\u6709\u5173 UltraLite "
            + "\u5E94\u5982\u4F55\u4E0E MobiLink "
            + "\u540C\u6B65\u7684\u8BF4\u660E\u6216\u90E8\u5206\u8BF4\u660E"
            + "\u3002\u6B64\u4FE1\u606F\u53EF\u7531 SQL SYNCHRONIZE "
            + "\u547D\u4EE4\u5F15\u7528\u4EE5\u542F\u52A8\u540C\u6B65\u3002"
            + "\u53EF\u5BF9\u540C\u6B65\u914D\u7F6E\u6587\u4EF6\u4E2D\u7684\u4FE1"
            + "\u606F\u8868\u793A\u8D5E\u540C\uFF0C\u6216\u4F7F\u7528 "
            + "SYNCHRONIZE \u8BED\u53E5\u4E2D\u7684\u4FE1\u606F\u8FDB\u884C\u66FF"
            + "\u6362\u3002"},
        {"SYNCPROF_WIZ_QUEM_NAME",
            "\u60A8\u8981\u7ED9\u65B0\u540C\u6B65\u914D\u7F6E\u6587\u4EF6\u6307\u5B9A"
            + "\u4EC0\u4E48\u540D\u79F0(&W)\uFF1F"},
        {"SYNCPROF_WIZ_TITLE_OPTIONS1",
            "\u540C\u6B65\u9009\u9879"},
        {"SYNCPROF_WIZ_DESCR_OPTIONS1",
            "\u4E0B\u9762\u5217\u51FA\u7684\u9009\u9879\u63A7\u5236\u540C\u6B65\u4EC0\u4E48"
            + "\u6570\u636E\u4EE5\u53CA\u5982\u4F55\u8FDB\u884C\u540C\u6B65\u3002\u8F93\u5165"
            + "\u6B64\u914D\u7F6E\u6587\u4EF6\u6240\u6709\u7528\u6237\u5171\u7528\u7684\u4EFB\u4F55"
            + "\u9009\u9879\u3002"},
        {"SYNCPROF_WIZ_TITLE_OPTIONS2",
            "\u534F\u8BAE\u9009\u9879"},
        {"SYNCPROF_WIZ_DESCR_OPTIONS2",
            "\u4E0B\u9762\u5217\u51FA\u7684\u9009\u9879\u63A7\u5236\u5E94\u7528\u7A0B\u5E8F"
            + "\u5C06\u5982\u4F55\u8FDE\u63A5\u5230 MobiLink\u3002\u8F93\u5165\u6B64\u914D"
            + "\u7F6E\u6587\u4EF6\u6240\u6709\u7528\u6237\u5171\u7528\u7684\u4EFB\u4F55\u9009"
            + "\u9879\u3002"},

        // Preferences properties sheet
        {"PLUGINPREF_PROP_WINT",
            "UltraLite \u63D2\u4EF6\u9996\u9009\u9879"},
        {"PLUGINPREF_PROP_LBCM_SETTINGS",
            "\u8BBE\u7F6E(&S):"},
        {"PLUGINPREF_PROP_BTTN_RESTORE_DEFAULTS",
            "\u6062\u590D\u7F3A\u7701\u503C(&R)"},
        {"PLUGINPREF_PROP_TBLC_CONFIRM_DELETE_ROW",
            "\u7F16\u8F91\u8868\u6570\u636E\u65F6\u786E\u8BA4\u5220\u9664"},
        {"PLUGINPREF_PROP_TBLC_CONFIRM_UPDATE_ROW",
            "\u7F16\u8F91\u8868\u6570\u636E\u65F6\u786E\u8BA4\u66F4\u65B0"},
        {"PLUGINPREF_PROP_TBLC_CONFIRM_IMPLICIT_UPDATE_ROW",
            "\u7F16\u8F91\u8868\u6570\u636E\u65F6\u786E\u8BA4\u9690\u5F0F\u66F4"
            + "\u65B0"},
        {"PLUGINPREF_PROP_TBLC_CONFIRM_CANCEL_ROW",
            "\u7F16\u8F91\u8868\u6570\u636E\u65F6\u786E\u8BA4\u53D6\u6D88"},
        {"PLUGINPREF_PROP_TBLC_SHOW_DATABASE_WIZ_INTRO",
            "\u663E\u793A\u201C\u521B\u5EFA\u6570\u636E\u5E93\u201D\u5411\u5BFC"
            + "\u4ECB\u7ECD\u9875"},
        {"PLUGINPREF_PROP_TBLC_SHOW_LOAD_WIZ_INTRO",
            "\u663E\u793A\u201C\u88C5\u8F7D\u6570\u636E\u5E93\u201D\u5411\u5BFC"
            + "\u4ECB\u7ECD\u9875"},
        {"PLUGINPREF_PROP_TBLC_SHOW_UNLOAD_WIZ_INTRO",
            "\u663E\u793A\u201C\u5378\u8F7D\u6570\u636E\u5E93\u201D\u5411\u5BFC"
            + "\u4ECB\u7ECD\u9875"},
        {"PLUGINPREF_PROP_TBLC_SHOW_EXTRACT_WIZ_INTRO",
            "\u663E\u793A\u201C\u62BD\u53D6\u6570\u636E\u5E93\u201D\u5411\u5BFC"
            + "\u4ECB\u7ECD\u9875"},
        {"PLUGINPREF_PROP_TBLC_SHOW_ERASE_WIZ_INTRO",
            "\u663E\u793A\u201C\u6D88\u9664\u6570\u636E\u5E93\u201D\u5411\u5BFC"
            + "\u4ECB\u7ECD\u9875"},
        {"PLUGINPREF_PROP_TBLC_SHOW_SYNC_WIZ_INTRO",
            "\u663E\u793A\u201C\u540C\u6B65\u6570\u636E\u5E93\u201D\u5411\u5BFC"
            + "\u4ECB\u7ECD\u9875"},
        {"PLUGINPREF_PROP_TBLC_SHOW_VALIDATE_WIZ_INTRO",
            "\u663E\u793A\u201C\u6821\u9A8C\u6570\u636E\u5E93\u201D\u5411\u5BFC"
            + "\u4ECB\u7ECD\u9875"},
        {"PLUGINPREF_PROP_TBLC_CLOSE_WIZ_MESSAGES_WINDOW",
            "\u5B8C\u6210\u65F6\u5173\u95ED\u5411\u5BFC\u6D88\u606F\u7A97\u53E3"},
        {"PLUGINPREF_PROP_DATA_WHICH_FONT",
            "\u60A8\u8981\u4F7F\u7528\u54EA\u79CD\u5B57\u4F53\u663E\u793A\u8868\u6570"
            + "\u636E\uFF1F"},
        {"PLUGINPREF_PROP_DATA_SYSTEM_FONT",
            "\u7CFB\u7EDF(&S)"},
        {"PLUGINPREF_PROP_DATA_EDITOR_FONT",
            "\u7F16\u8F91\u5668(&E)"},
        {"PLUGINPREF_PROP_DATA_CUSTOM_FONT",
            "\u81EA\u5B9A\u4E49(&C)"},
        {"PLUGINPREF_PROP_DATA_BROWSE_FONT",
            "\u6D4F\u89C8(&B)..."},
            
        // Database properties
        {"DATABASE_PROP_WINT",
            "{0} \u6570\u636E\u5E93\u5C5E\u6027"},
        {"DATABASE_PROP_LABL_BYTES",
            "{0} \u5B57\u8282"},
        
        // Sync info
        {"DATABASE_PROP_SYNC_INFO_LABEL",
            "\u540C\u6B65\u4FE1\u606F"},
        {"DATABASE_PROP_SYNC_INFO_LABEL_DESCR",
            "\u8FD9\u662F\u6700\u65B0\u7684\u540C\u6B65\u4FE1\u606F:"},
        {"DATABASE_PROP_SYNC_STATUS",
            "\u4E0A\u4E2A\u9519\u8BEF\u4EE3\u7801"},
        {"DATABASE_PROP_SYNC_STATUS_DESC",
            "\u4ECE\u4E0A\u6B21\u540C\u6B65\u8FD4\u56DE\u7684 Sqlcode\u3002"
            + "\u96F6\u8868\u793A\u65E0\u9519\u8BEF\u3002"},
        {"DATABASE_PROP_SYNC_ERROR",
            "\u4E0A\u4E00\u6761\u9519\u8BEF\u6D88\u606F"},
        {"DATABASE_PROP_SYNC_ERROR_DESC",
            "\u4E0A\u6B21\u540C\u6B65\u7684\u9519\u8BEF\u6D88\u606F\u3002"},
        {"DATABASE_PROP_SYNC_STREAM_CODE",
            "\u4E0A\u4E00\u4E2A\u540C\u6B65\u6D41\u9519\u8BEF\u4EE3\u7801"},
        {"DATABASE_PROP_SYNC_STREAM_CODE_DESC",
            "\u4E0A\u6B21\u540C\u6B65\u7684\u6D41\u9519\u8BEF\u4EE3\u7801\u3002\u6709\u5173"
            + "\u53EF\u80FD\u7684\u503C\uFF0C\u8BF7\u53C2\u89C1 ss_error_code \u679A\u4E3E"
            + "\u3002"},
        {"DATABASE_PROP_SYNC_SYS_CODE",
            "\u4E0A\u4E00\u4E2A\u540C\u6B65\u7CFB\u7EDF\u9519\u8BEF\u4EE3\u7801"},
        {"DATABASE_PROP_SYNC_SYS_CODE_DESC",
            "\u4E0A\u6B21\u540C\u6B65\u7684\u7CFB\u7EDF\u9519\u8BEF\u4EE3\u7801\u3002\u76F8\u5173"
            + "\u4FE1\u606F\uFF0C\u8BF7\u53C2\u89C1\u5E73\u53F0\u6587\u6863\u3002"},
        {"DATABASE_PROP_SYNC_STREAM_ERROR",
            "\u4E0A\u4E00\u540C\u6B65\u6D41\u9519\u8BEF\u6D88\u606F"},
        {"DATABASE_PROP_SYNC_STREAM_ERROR_DESC",
            "\u4E0A\u6B21\u540C\u6B65\u7684\u6D41\u9519\u8BEF\u6D88\u606F\u3002"},
        {"DATABASE_PROP_LAST_SYNC",
            "\u4E0A\u6B21\u540C\u6B65"},
        {"DATABASE_PROP_LAST_SYNC_DESC",
            "\u4E0A\u6B21\u540C\u6B65\u7684\u65F6\u95F4\u548C\u65E5\u671F\u3002"},
        {"DATABASE_PROP_UPLOAD_OK",
            "\u4E0A\u8F7D\u72B6\u6001"},
        {"DATABASE_PROP_UPLOAD_OK_DESC",
            "\u6307\u793A\u4E0A\u6B21\u540C\u6B65\u7684\u4E0A\u8F7D\u662F\u5426\u6210"
            + "\u529F\u3002"},
        {"DATABASE_PROP_IGNORED",
            "\u5FFD\u7565\u7684\u884C"},
        {"DATABASE_PROP_IGNORED_DESC",
            "\u8868\u793A\u4E0A\u6B21\u540C\u6B65\u671F\u95F4\u670D\u52A1\u5668\u4E0A"
            + "\u662F\u5426\u5FFD\u7565\u4E86\u4EFB\u4F55\u4E0A\u8F7D\u7684\u884C\u3002"
            + "\u5982\u679C\u6CA1\u6709\u7F16\u5199\u4EFB\u4F55\u5904\u7406\u8FD9\u4E9B"
            + "\u884C\u7684\u811A\u672C\uFF0CMobiLink \u4F1A\u5FFD\u7565\u5B83\u4EEC"
            + "\u3002"},
        {"DATABASE_PROP_AUTH_STATUS",
            "\u9A8C\u8BC1"},
        {"DATABASE_PROP_AUTH_STATUS_DESC",
            "\u6B64\u6570\u636E\u5E93\u4E0A\u6B21\u4E0E MobiLink"
            + " \u670D\u52A1\u5668\u9A8C\u8BC1\u7684\u7ED3\u679C\u3002"},
        {"DATABASE_PROP_AUTH_VALUE",
            "\u9A8C\u8BC1\u503C"},
        {"DATABASE_PROP_AUTH_VALUE_DESC",
            "MobiLink \u670D\u52A1\u5668\u7528\u4E8E\u786E\u5B9A"
            + "\u9A8C\u8BC1\u72B6\u6001\u7ED3\u679C\u7684\u503C\u3002"},
        {"DATABASE_PROP_AUTH_INFO",
            "\u9A8C\u8BC1\u6D88\u606F"},
        {"DATABASE_PROP_AUTH_INFO_DESC",
            "\u4ECE MobiLink \u7528\u6237\u9A8C\u8BC1\u811A\u672C\u8FD4\u56DE"
            + "\u7684\u9A8C\u8BC1\u6D88\u606F\u3002"},
        {"DATABASE_PROP_PARTIAL",
            "\u4FDD\u7559\u90E8\u5206\u4E0B\u8F7D"},
        {"DATABASE_PROP_PARTIAL_DESC",
            "\u53EF\u4EE5\u914D\u7F6E\u540C\u6B65\u4EE5\u5728\u7F51\u7EDC\u4E2D\u65AD"
            + "\u65F6\u4FDD\u7559\u90E8\u5206\u4E0B\u8F7D\u3002\u5982\u679C\u6B64\u503C"
            + "\u4E3A\u771F\uFF0C\u5219\u4F1A\u4FDD\u7559\u90E8\u5206\u4E0B\u8F7D\u5E76"
            + "\u4E14\u4E0B\u6B21\u540C\u6B65\u5C06\u7EE7\u7EED\u8BE5\u4E0B\u8F7D\u3002"},
        {"DATABASE_PROP_SENT_BYTES",
            "\u53D1\u9001\u7684\u5B57\u8282\u6570"},
        {"DATABASE_PROP_SENT_BYTES_DESC",
            "\u4E0A\u6B21\u540C\u6B65\u4E2D\u4ECE\u5BA2\u6237\u7AEF\u53D1\u9001\u7ED9"
            + " MobiLink \u670D\u52A1\u5668\u7684\u5B57\u8282\u6570\u3002"},
        {"DATABASE_PROP_SENT_INS",
            "\u53D1\u9001\u7684\u63D2\u5165\u6570"},
        {"DATABASE_PROP_SENT_INS_DESC",
            "\u4E0A\u6B21\u540C\u6B65\u4E2D\u53D1\u9001\u7ED9 MobiLink "
            + "\u7684\u6240\u63D2\u5165\u884C\u6570\u3002"},
        {"DATABASE_PROP_SENT_UPD",
            "\u53D1\u9001\u7684\u66F4\u65B0\u6570"},
        {"DATABASE_PROP_SENT_UPD_DESC",
            "\u4E0A\u6B21\u540C\u6B65\u4E2D\u53D1\u9001\u7ED9 MobiLink "
            + "\u7684\u6240\u66F4\u65B0\u884C\u6570\u3002"},
        {"DATABASE_PROP_SENT_DEL",
            "\u53D1\u9001\u7684\u5220\u9664\u6570"},
        {"DATABASE_PROP_SENT_DEL_DESC",
            "\u4E0A\u6B21\u540C\u6B65\u4E2D\u53D1\u9001\u7ED9 MobiLink "
            + "\u7684\u6240\u5220\u9664\u884C\u6570\u3002"},
        {"DATABASE_PROP_RECV_BYTES",
            "\u63A5\u6536\u5230\u7684\u5B57\u8282\u6570"},
        {"DATABASE_PROP_RECV_BYTES_DESC",
            "\u4E0A\u6B21\u540C\u6B65\u4E2D\u5BA2\u6237\u7AEF\u4ECE MobiLink "
            + "\u63A5\u6536\u7684\u5B57\u8282\u6570\u3002"},
        {"DATABASE_PROP_RECV_INS",
            "\u63A5\u6536\u7684\u63D2\u5165\u6570"},
        {"DATABASE_PROP_RECV_INS_DESC",
            "\u4E0A\u6B21\u540C\u6B65\u4E2D\u5BA2\u6237\u7AEF\u63A5\u6536\u7684\u6240"
            + "\u63D2\u5165\u884C\u6570\u3002"},
        {"DATABASE_PROP_RECV_UPD",
            "\u63A5\u6536\u7684\u66F4\u65B0\u6570"},
        {"DATABASE_PROP_RECV_UPD_DESC",
            "\u4E0A\u6B21\u540C\u6B65\u4E2D\u5BA2\u6237\u7AEF\u63A5\u6536\u7684\u6240"
            + "\u66F4\u65B0\u884C\u6570\u3002"},
        {"DATABASE_PROP_RECV_IUPD",
            "\u63A5\u6536\u7684\u5FFD\u7565\u66F4\u65B0\u6570"},
        {"DATABASE_PROP_RECV_IUPD_DESC",
            "\u4E0A\u6B21\u540C\u6B65\u4E2D\u5BA2\u6237\u7AEF\u63A5\u6536\u7684\u91CD"
            + "\u590D\u884C\u6570\u3002"},
        {"DATABASE_PROP_RECV_DEL",
            "\u63A5\u6536\u7684\u5220\u9664\u6570"},
        {"DATABASE_PROP_RECV_DEL_DESC",
            "\u4E0A\u6B21\u540C\u6B65\u4E2D\u5BA2\u6237\u7AEF\u63A5\u6536\u7684\u6240"
            + "\u5220\u9664\u884C\u6570\u3002"},
        {"DATABASE_PROP_RECV_IDEL",
            "\u63A5\u6536\u7684\u5FFD\u7565\u5220\u9664\u6570"},
        {"DATABASE_PROP_RECV_IDEL_DESC",
            "\u4E0A\u6B21\u540C\u6B65\u4E2D\u5BA2\u6237\u7AEF\u63A5\u6536\u7684\u5DF2"
            + "\u5220\u9664\u884C\u6570\u3002"},
        {"DATABASE_PROP_RECV_TDEL",
            "\u63A5\u6536\u7684\u622A\u65AD\u5220\u9664\u6570"},
        {"DATABASE_PROP_RECV_TDEL_DESC",
            "\u4E0A\u6B21\u540C\u6B65\u4E2D\u5BA2\u6237\u7AEF\u622A\u65AD\u64CD\u4F5C"
            + "\u6240\u5220\u9664\u7684\u884C\u6570\u3002"},
        {"DATABASE_PROP_ALL_SYNC",
            "\u6240\u6709\u540C\u6B65\u8868"},
        {"DATABASE_PROP_ALL_SYNC_DESC",
            "\u6570\u636E\u59CB\u7EC8\u540C\u6B65\uFF08\u5373\u4F7F\u884C\u6CA1\u6709"
            + "\u66F4\u6539\uFF09\u7684\u6570\u636E\u5E93\u4E2D\u7684\u8868\u6570\u3002"},
        {"DATABASE_PROP_NO_SYNC",
            "\u65E0\u540C\u6B65\u8868"},
        {"DATABASE_PROP_NO_SYNC_DESC",
            "\u59CB\u7EC8\u4E0D\u8FDB\u884C\u540C\u6B65\uFF08\u5373\u4F7F\u884C\u5DF2"
            + "\u66F4\u6539\uFF09\u7684\u6570\u636E\u5E93\u4E2D\u7684\u8868\u6570\u3002"},
        {"DATABASE_PROP_AUTH_STATUS_VALID",
            "\u6709\u6548"},
        {"DATABASE_PROP_AUTH_STATUS_UNKNOWN",
            "\u672A\u77E5"},
        {"DATABASE_PROP_AUTH_STATUS_VALID_EXPIRES_SOON",
            "\u6709\u6548\uFF0C\u4F46\u5373\u5C06\u5230\u671F"},
        {"DATABASE_PROP_AUTH_STATUS_EXPIRED",
            "\u5931\u8D25: \u7528\u6237 ID \u6216\u53E3\u4EE4\u5DF2\u8FC7\u671F"},
        {"DATABASE_PROP_AUTH_STATUS_INVALID",
            "\u5931\u8D25: \u7528\u6237 ID \u6216\u53E3\u4EE4\u65E0\u6548"},
        {"DATABASE_PROP_AUTH_STATUS_IN_USE",
            "\u5931\u8D25: \u7528\u6237 ID \u5DF2\u5728\u4F7F\u7528\u4E2D"},
            
        // Table properties
        {"TABLE_PROP_WINT_TABLE",
            "{0} \u8868\u5C5E\u6027"},
        {"TABLE_PROP_BTTE_SET_PRIMARY_KEY_NOW",
            "\u7ACB\u5373\u8BBE\u7F6E\u4E3B\u952E(&P)..."},
        {"TABLE_PROP_SNCM_COLUMNS",
            "\u6B64\u8868\u5305\u542B\u4EE5\u4E0B\u5217(&T):"},
        {"TABLE_PROP_BTTN_DETAILS",
            "\u8BE6\u7EC6\u4FE1\u606F(&D)"},
        {"TABLE_PROP_SYNC_TYPE_TITLE",
            "\u540C\u6B65\u7C7B\u578B"},
        {"TABLE_PROP_SYNC_TYPE_NORMAL",
            "\u6B63\u5E38(&N)"},
        {"TABLE_PROP_SYNC_TYPE_ALWAYS",
            "\u59CB\u7EC8(&L)"},
        {"TABLE_PROP_SYNC_TYPE_DOWNLOAD_ONLY",
            "\u4EC5\u4E0B\u8F7D(&W)"},
        {"TABLE_PROP_SYNC_TYPE_NEVER",
            "\u4ECE\u4E0D(&V)"},

        // Column properties
        {"COLUMN_PROP_WINT",
            "{0} \u5217\u5C5E\u6027"},
        {"COLUMN_PROP_WINT_UNNAMED",
            "\u5217\u5C5E\u6027"},
        {"COLUMN_PROP_RADC_BUILTIN_TYPE",
            "\u5185\u90E8\u7C7B\u578B(&B):"},
        {"COLUMN_PROP_LBCM_SIZE",
            "\u5927\u5C0F(&S):"},
        {"COLUMN_PROP_LBCM_SCALE",
            "\u5C0F\u6570\u4F4D\u6570(&C):"},
        {"COLUMN_PROP_RADB_NO_DEFAULT",
            "\u65E0\u7F3A\u7701\u503C(&N)"},
        {"COLUMN_PROP_RADC_DEFAULT_VALUE",
            "\u7F3A\u7701\u503C(&D):"},
        {"COLUMN_PROP_RADC_USER_DEFINED",
            "\u7528\u6237\u5B9A\u4E49\u7684(&U):"},
        {"COLUMN_PROP_CHKB_LITERAL_STRING",
            "\u5B57\u7B26\u4E32(&L)"},
        {"COLUMN_PROP_RADC_SYSTEM_DEFINED",
            "\u7CFB\u7EDF\u5B9A\u4E49\u7684(&S):"},
        {"COLUMN_PROP_LBCM_PARTITION_SIZE",
            "\u5206\u533A\u5927\u5C0F(&P):"},
            
        // Foreign keys properties
        {"FKEY_PROP_WINT",
            "{0} \u5916\u952E\u5C5E\u6027"},
        {"FKEY_PROP_SNCM_COLUMNS",
            "\u6B64\u5916\u952E\u5305\u542B\u4EE5\u4E0B\u5217(&T):"},
        {"FKEY_PROP_BTTN_DETAILS",
            "\u8BE6\u7EC6\u4FE1\u606F(&D)"},
            
        // Primary keys properties
        {"PKEY_PROP_WINT",
            "{0} \u4E3B\u952E\u5C5E\u6027"},
        {"PKEY_PROP_SNCM_COLUMNS",
            "\u6B64\u4E3B\u952E\u5305\u542B\u4EE5\u4E0B\u5217(&T):"},
            
        // Unique constraints properties
        {"UNIQUE_PROP_WINT",
            "{0} \u552F\u4E00\u7EA6\u675F\u5C5E\u6027"},
        {"UNIQUE_PROP_SNCM_COLUMNS",
            "\u6B64\u552F\u4E00\u7EA6\u675F\u5305\u542B\u4EE5\u4E0B\u5217(&T):"},
            
        // Index properties
        {"INDEX_PROP_WINT",
            "{0} \u7D22\u5F15\u5C5E\u6027"},
        {"INDEX_PROP_SNCM_COLUMNS",
            "\u6B64\u7D22\u5F15\u5305\u542B\u4EE5\u4E0B\u5217(&T):"},
        {"INDEX_PROP_BTTN_DETAILS",
            "\u8BE6\u7EC6\u4FE1\u606F(&D)"},
            
        // User properties
        {"USER_PROP_WINT_USER",
            "{0} \u7528\u6237\u5C5E\u6027"},
        {"USER_PROP_SENT_PWD",
            "\u8BF7\u4E3A\u6B64\u7528\u6237\u8F93\u5165\u65B0\u53E3\u4EE4\u3002"
            + "\u53E3\u4EE4\u59CB\u7EC8\u533A\u5206\u5927\u5C0F\u5199\u3002"},
        {"USER_PROP_LBCM_PWD",
            "\u53E3\u4EE4(&P):"},
        {"USER_PROP_LBCM_CONFIRM_PWD",
            "\u786E\u8BA4\u53E3\u4EE4(&C):"},
        {"USER_PROP_ERRM_DELETING_CURRENT_UID",
            "\u4E0D\u80FD\u5220\u9664\u5F53\u524D\u6B63\u4F7F\u7528\u5176"
            + "\u8FDB\u884C\u8FDE\u63A5\u7684\u7528\u6237\u3002\u8981"
            + "\u5220\u9664\u6B64\u7528\u6237\uFF0C\u8BF7\u65AD\u5F00\u8FDE"
            + "\u63A5\u5E76\u4F7F\u7528\u53E6\u4E00\u7528\u6237\u91CD\u65B0"
            + "\u8FDE\u63A5\u3002"},
            
        // Publication properties
        {"PUB_PROP_WINT",
            "{0} \u53D1\u5E03\u5C5E\u6027"},
        {"PUB_PROP_SENC_ARTICLES",
            "\u6B64\u53D1\u5E03\u5305\u542B\u4EE5\u4E0B\u9879\u76EE:"},
            
        // Articles properties
        {"ARTICLE_PROP_WINT",
            "{0} \u9879\u76EE\u5C5E\u6027"},
        {"ARTICLE_PROP_SNCM_WHERE_CLAUSE",
            "\u6B64\u9879\u76EE\u5177\u6709\u4EE5\u4E0B WHERE \u5B50\u53E5(&T):"},

        // Synchronization profile properties
        {"SYNCPROF_PROP_WINT",
            "{0} \u540C\u6B65\u914D\u7F6E\u6587\u4EF6\u5C5E\u6027"},
            
        // Descriptions for synchronization profile options
            
        {"SYNCPROF_DESC_UID",
            "MobiLink \u670D\u52A1\u5668\u7528\u4E8E\u6807\u8BC6\u552F"
            + "\u4E00\u7684 MobiLink \u7528\u6237\u7684\u5B57\u7B26\u4E32"
            + "\u3002"},
        {"SYNCPROF_DESC_PWD",
            "\u6307\u5B9A\u4E0E\u7528\u6237\u540D\u5173\u8054\u7684\u73B0"
            + "\u6709 MobiLink \u53E3\u4EE4\u7684\u5B57\u7B26\u4E32\u3002"},
        {"SYNCPROF_DESC_VER",
            "MobiLink \u811A\u672C\u7248\u672C\u3002\u811A\u672C\u7248\u672C"
            + "\u786E\u5B9A\u540C\u6B65\u671F\u95F4\u5728\u7EDF\u4E00\u6570\u636E"
            + "\u5E93\u4E0A\u901A\u8FC7 MobiLink \u8FD0\u884C\u54EA\u4E9B\u811A"
            + "\u672C\u3002\u5982\u679C\u672A\u6307\u5B9A\uFF0C\u5219\u4F7F\u7528"
            + "\u201C\u7F3A\u7701\u201D\u3002"},
        {"SYNCPROF_DESC_PUBLICATIONS",
            "\u7531\u9017\u53F7\u5206\u9694\u7684\u53D1\u5E03\u5217\u8868\u3002"
            + "\u53D1\u5E03\u786E\u5B9A\u540C\u6B65\u6240\u6D89\u53CA\u7684\u8FDC"
            + "\u7A0B\u8868\u3002\u5982\u679C\u6B64\u53C2\u6570\u4E3A\u7A7A("
            + "\u7F3A\u7701)\uFF0C\u5219\u540C\u6B65\u6240\u6709\u8868\u3002"
            + "\u5982\u679C\u6B64\u53C2\u6570\u4E3A\u661F\u53F7 (*)\uFF0C"
            + "\u5219\u540C\u6B65\u6240\u6709\u53D1\u5E03\u3002"},
        {"SYNCPROF_DESC_SEND_ACK",
            "\u4E3A MobiLink \u670D\u52A1\u5668\u6307\u793A\u5BA2\u6237\u7AEF"
            + "\u662F\u5426\u5C06\u63D0\u4F9B\u4E0B\u8F7D\u786E\u8BA4\u3002"
            + "\u7F3A\u7701\u60C5\u51B5\u4E0B\uFF0C\u4E0D\u4E88\u63D0\u4F9B\u3002"},
        {"SYNCPROF_DESC_PING",
            "\u786E\u8BA4 UltraLite \u5BA2\u6237\u7AEF\u548C MobiLink "
            + "\u670D\u52A1\u5668\u4E4B\u95F4\u7684\u901A\u4FE1\u3002\u5F53"
            + "\u6B64\u53C2\u6570\u4E3A \"yes\" \u65F6\uFF0C\u4E0D\u53D1\u751F\u4EFB"
            + "\u4F55\u6570\u636E\u540C\u6B65\u3002"},
        {"SYNCPROF_DESC_DONLY",
            "\u5728\u6B64\u540C\u6B65\u671F\u95F4\u4E0D\u4ECE UltraLite "
            + "\u6570\u636E\u5E93\u4E0A\u8F7D\u4EFB\u4F55\u66F4\u6539\u3002"},
        {"SYNCPROF_DESC_UONLY",
            "\u5728\u6B64\u540C\u6B65\u671F\u95F4\u4E0D\u4ECE\u7EDF\u4E00\u6570\u636E"
            + "\u5E93\u4E0B\u8F7D\u4EFB\u4F55\u66F4\u6539\u3002"},
        {"SYNCPROF_DESC_NEW_PWD",
            "\u6B64 MobiLink \u7528\u6237\u7684\u65B0\u53E3\u4EE4\u3002\u5728"
            + "\u8981\u66F4\u6539\u73B0\u6709\u53E3\u4EE4\u65F6\u4F7F\u7528\u6B64"
            + "\u9009\u9879\u3002"},
        {"SYNCPROF_DESC_AUTH_PARMS",
            "\u8981\u53D1\u9001\u5230 MobiLink \u670D\u52A1\u5668"
            + "\u7684\u7531\u9017\u53F7\u5206\u9694\u7684\u9A8C\u8BC1"
            + "\u53C2\u6570\u5217\u8868\u3002\u9A8C\u8BC1\u53C2\u6570"
            + "\u53EF\u7528\u4E8E\u5728 MobiLink \u811A\u672C\u4E2D"
            + "\u6267\u884C\u81EA\u5B9A\u4E49\u9A8C\u8BC1\u3002"},
        {"SYNCPROF_DESC_KEEP_DOWNLOAD",
            "\u5982\u679C\u9047\u5230\u901A\u4FE1\u9519\u8BEF\uFF0C"
            + "\u5219\u4FDD\u7559\u90E8\u5206\u4E0B\u8F7D\u3002\u7F3A"
            + "\u7701\u60C5\u51B5\u4E0B\uFF0CUltraLite \u5C06\u56DE\u9000"
            + "\u90E8\u5206\u4E0B\u8F7D\u7684\u66F4\u6539\u3002"},
        {"SYNCPROF_DESC_CONT_DOWNLOAD",
            "\u91CD\u65B0\u5F00\u59CB\u4EE5\u524D\u5931\u8D25\u7684\u4E0B"
            + "\u8F7D\u3002\u7EE7\u7EED\u4E0B\u8F7D\u65F6\uFF0C\u4E0D\u4E0A"
            + "\u8F7D\u4EFB\u4F55\u66F4\u6539\uFF1B\u4EC5\u63A5\u6536\u968F"
            + "\u5931\u8D25\u7684\u540C\u6B65\u4E00\u8D77\u4E0B\u8F7D\u7684"
            + "\u66F4\u6539\u3002\u7F3A\u7701\u60C5\u51B5\u4E0B\uFF0C"
            + "UltraLite \u4E0D\u7EE7\u7EED\u8FDB\u884C\u4E0B\u8F7D\u3002"},
        {"SYNCPROF_TABP_CONNECTION",
            "\u8FDE\u63A5"},
        {"SYNCPROF_DESC_HOST",
            "MobiLink \u670D\u52A1\u5668\u6B63\u5728\u5176\u4E0A\u8FD0\u884C"
            + "\u7684\u8BA1\u7B97\u673A\u7684\u4E3B\u673A\u540D\u6216 IP \u5730"
            + "\u5740\u3002\u5BF9\u4E8E Windows Mobile\uFF0C\u7F3A\u7701"
            + "\u503C\u662F\u4E0E\u8BE5\u8BBE\u5907\u914D\u5BF9\u7684\u8BA1"
            + "\u7B97\u673A\u7684 IP \u5730\u5740\u3002\u5728\u6240\u6709\u5176"
            + "\u5B83\u8BBE\u5907\u4E0A\uFF0C\u5176\u4E3A\u672C\u5730\u4E3B"
            + "\u673A\u3002"},
        {"SYNCPROF_DESC_PORT",
            "MobiLink \u670D\u52A1\u5668\u7684\u5957\u63A5\u5B57\u7AEF\u53E3"
            + "\u53F7\u3002\u7F3A\u7701\u503C\u4E3A 2439 (\u7528\u4E8E "
            + "TCP/IP)\u300180 (\u7528\u4E8E HTTP)\u548C "
            + "443 (\u7528\u4E8E HTTPS)\u3002"},
        {"SYNCPROF_DESC_NETWORK_LEAVE_OPEN",
            "\u5982\u679C\u8BBE\u7F6E\u4E3A\u201C\u5F00\u201D\uFF0C\u5219\u5728"
            + "\u540C\u6B65\u5B8C\u6210\u4E4B\u540E\u7F51\u7EDC\u8FDE\u63A5\u5C06\u4FDD"
            + "\u6301\u6253\u5F00\u72B6\u6001\u3002\u7F3A\u7701\u4E3A\u201C\u5173\u201D"
            + "\u3002"},
        {"SYNCPROF_DESC_CERTIFICATE_COMPANY",
            "\u5982\u679C\u5DF2\u6307\u5B9A\uFF0C\u5219\u4EC5\u5F53\u8BC1\u4E66"
            + "\u4E0A\u7684\u201C\u7EC4\u7EC7\u201D\u5B57\u6BB5\u4E0E\u6B64\u503C"
            + "\u76F8\u5339\u914D\u65F6\uFF0C\u5E94\u7528\u7A0B\u5E8F\u624D\u63A5"
            + "\u53D7\u670D\u52A1\u5668\u8BC1\u4E66\u3002"},
        {"SYNCPROF_OTHER",
            "\uFF08\u5176\u5B83\uFF09"},
        {"SYNCPROF_DESC_OTHER",
            "\u5728\u5217\u8868\u4E2D\u672A\u627E\u5230\u9644\u52A0\u53C2\u6570"
            + "\u3002\u4EE5\u201C\u53C2\u6570\u540D\u79F0=\u53C2\u6570\u503C\u201D"
            + "\u7684\u5F62\u5F0F\u8F93\u5165\u9644\u52A0\u53C2\u6570\u4F5C\u4E3A"
            + "\u5206\u53F7\u5206\u9694\u5217\u8868\u3002"},
        {"SYNCPROF_DESC_PROXY_HOST",
            "\u4EE3\u7406\u670D\u52A1\u5668\u7684\u4E3B\u673A\u540D\u6216 IP "
            + "\u5730\u5740\u3002"},
        {"SYNCPROF_DESC_PROXY_PORT",
            "\u4EE3\u7406\u670D\u52A1\u5668\u7684\u7AEF\u53E3\u53F7\u3002"},
        {"SYNCPROF_DESC_BUFFER_SIZE",
            "\u5728\u5199\u5165\u5230\u7F51\u7EDC\u4E4B\u524D\u8981\u7F13\u51B2"
            + "\u7684\u6700\u5927\u5B57\u8282\u6570\u3002\u5355\u4F4D\u4E3A\u5B57"
            + "\u8282\uFF0C\u4F46\u53EF\u4F7F\u7528 K \u6765\u6307\u5B9A\u5343\u5B57"
            + "\u8282\u3002\u5BF9\u4E8E CE\uFF0C\u7F3A\u7701\u4E3A 16K\uFF1B"
            + "\u5728\u6240\u6709\u5176\u5B83\u5E73\u53F0\u4E0A\uFF0C\u7F3A\u7701\u4E3A"
            + " 64K\u3002\u6700\u5927\u503C\u4E3A 1G\u3002"},
        {"SYNCPROF_DESC_HTTP_USERID",
            "\u7528\u4E8E\u7B2C\u4E09\u65B9 HTTP \u670D\u52A1\u5668"
            + "\u548C\u7F51\u5173\u9A8C\u8BC1\u7684\u7528\u6237 ID\u3002"
            + "\u6B64\u529F\u80FD\u652F\u6301\u201C\u57FA\u672C\u201D\u548C\u201C\u5206\u7C7B\u201D"
            + "\u9A8C\u8BC1\uFF0C\u5982 RFC 2617 \u4E2D\u6240\u8FF0\u3002"},
        {"SYNCPROF_DESC_HTTP_PWD",
            "\u7528\u4E8E\u7B2C\u4E09\u65B9 HTTP \u670D\u52A1\u5668"
            + "\u548C\u7F51\u5173\u9A8C\u8BC1\u7684\u53E3\u4EE4\u3002"
            + "\u6B64\u529F\u80FD\u652F\u6301\u201C\u57FA\u672C\u201D\u548C\u201C\u5206\u7C7B\u201D"
            + "\u9A8C\u8BC1\uFF0C\u5982 RFC 2617 \u4E2D\u6240\u8FF0\u3002"},
        {"SYNCPROF_DESC_HTTP_PROXY_USERID",
            "\u7528\u4E8E\u7B2C\u4E09\u65B9 HTTP \u4EE3\u7406\u9A8C\u8BC1\u7684"
            + "\u7528\u6237 ID\u3002\u6B64\u529F\u80FD\u652F\u6301\u201C\u57FA\u672C\u201D"
            + "\u548C\u201C\u5206\u7C7B\u201D\u9A8C\u8BC1\uFF0C\u5982 RFC "
            + "2617 \u4E2D\u6240\u8FF0\u3002"},
        {"SYNCPROF_DESC_HTTP_PROXY_PWD",
            "\u7528\u4E8E\u7B2C\u4E09\u65B9 HTTP \u4EE3\u7406\u9A8C\u8BC1\u7684\u53E3\u4EE4\u3002"
            + "\u6B64\u529F\u80FD\u652F\u6301\u201C\u57FA\u672C\u201D\u548C\u201C\u5206\u7C7B\u201D"
            + "\u9A8C\u8BC1\uFF0C\u5982 RFC 2617 \u4E2D\u6240\u8FF0\u3002"},
        {"SYNCPROF_DESC_CLIENT_PORT",
            "\u5F62\u5F0F\u4E3A \"nnnnn[-mmmmm]\" \u7684\u901A\u4FE1"
            + "\u5BA2\u6237\u7AEF\u7AEF\u53E3\u7684\u8303\u56F4\u3002\u5982"
            + "\u679C\u4EC5\u6307\u5B9A\u4E86\u4E00\u4E2A\u503C(nnnnn)"
            + "\uFF0C\u5219\u8303\u56F4\u6781\u9650\u6BD4 101 "
            + "\u4E2A\u7AEF\u53E3\u7684\u521D\u59CB\u603B\u8BA1\u503C\u5927 "
            + "100\u3002"},
        {"SYNCPROF_DESC_COMPRESSION",
            "\u6307\u793A\u662F\u5426\u5E94\u538B\u7F29 UltraLite \u548C MobiLink "
            + "\u670D\u52A1\u5668\u4E4B\u95F4\u7684\u540C\u6B65\u6D41\u3002\u7F3A\u7701"
            + "\u60C5\u51B5\u4E0B\uFF0CUltraLite \u4E0D\u4F7F\u7528\u538B\u7F29\u3002"},
        {"SYNCPROF_DESC_ZLIB_DOWNLOAD_WINDOW_SIZE",
            "\u5982\u679C\u5C06\u538B\u7F29\u8BBE\u7F6E\u4E3A ZLIB\uFF0C\u5219\u53EF\u4EE5"
            + "\u4F7F\u7528\u6B64\u9009\u9879\u6765\u6307\u5B9A\u7528\u4E8E\u4E0B\u8F7D\u7684"
            + "\u538B\u7F29\u7A97\u53E3\u5927\u5C0F\u3002\u5728 Windows Mobile "
            + "\u4E0A\uFF0C\u7F3A\u7701\u503C\u4E3A 12\uFF1B\u800C\u5728\u6240\u6709\u5176\u5B83"
            + "\u5E73\u53F0\u4E0A\uFF0C\u7F3A\u7701\u503C\u4E3A 15\u3002"},
        {"SYNCPROF_DESC_ZLIB_UPLOAD_WINDOW_SIZE",
            "\u5982\u679C\u5C06\u538B\u7F29\u8BBE\u7F6E\u4E3A ZLIB\uFF0C\u5219\u53EF\u4EE5"
            + "\u4F7F\u7528\u6B64\u9009\u9879\u6765\u6307\u5B9A\u7528\u4E8E\u4E0A\u8F7D\u7684"
            + "\u538B\u7F29\u7A97\u53E3\u5927\u5C0F\u3002\u5728 Windows Mobile "
            + "\u4E0A\uFF0C\u7F3A\u7701\u503C\u4E3A 12\uFF1B\u800C\u5728\u6240\u6709\u5176"
            + "\u5B83\u5E73\u53F0\u4E0A\uFF0C\u7F3A\u7701\u503C\u4E3A 15\u3002"},
        {"SYNCPROF_DESC_NETWORK_NAME",
            "\u5728\u8FDE\u63A5\u5230\u7F51\u7EDC\u7684\u5C1D\u8BD5\u5931"
            + "\u8D25\u65F6\u542F\u52A8\u7684\u7F51\u7EDC\u540D\u79F0\u3002"
            + "\u5BF9\u4E8E CE\uFF0C\u8981\u4F7F\u7528\u8BBE\u5907\u7684\u7F3A"
            + "\u7701\u8BBE\u7F6E\uFF0C\u8BF7\u5C06\u540D\u79F0\u8BBE\u7F6E"
            + "\u4E3A default_internet \u6216 default_work\u3002"},
        {"SYNCPROF_DESC_TIMEOUT",
            "\u5BA2\u6237\u7AEF\u5728\u653E\u5F03\u7F51\u7EDC\u64CD\u4F5C\u4E4B\u524D"
            + "\u7B49\u5F85\u5176\u6210\u529F\u7684\u65F6\u95F4\u91CF(\u4EE5\u79D2"
            + "\u4E3A\u5355\u4F4D)\u3002\u7F3A\u7701\u4E3A 240 \u79D2\u3002"},
        {"SYNCPROF_DESC_CUSTOM_HEADER",
            "\u81EA\u5B9A\u4E49 HTTP \u6807\u5934\u3002\u5F53\u60A8\u6307"
            + "\u5B9A\u81EA\u5B9A\u4E49 HTTP \u6807\u5934\u65F6\uFF0C"
            + "\u5BA2\u6237\u7AEF\u5305\u62EC\u8FD9\u4E9B\u6807\u5934\u4EE5"
            + "\u53CA\u5B83\u53D1\u9001\u7684\u6BCF\u4E2A HTTP \u8BF7\u6C42"
            + "\u3002\u8981\u6307\u5B9A\u591A\u4E2A\u81EA\u5B9A\u4E49"
            + "\u6807\u5934\uFF0C\u8BF7\u5728\u4E0B\u9762\u7684\u201C("
            + "\u5176\u5B83)\u201D\u5B57\u6BB5\u4E2D\u8F93\u5165\u9644"
            + "\u52A0\u7684\u201C\u81EA\u5B9A\u4E49\u6807\u5934=\u503C\u201D"
            + "(\u7531\u5206\u53F7\u5206\u9694)\u3002"},
        {"SYNCPROF_DESC_PERSISTENT",
            "\u6307\u793A\u662F\u5426\u5E94\u5C06\u5355\u4E2A TCP/IP "
            + "\u8FDE\u63A5\u7528\u4E8E\u540C\u6B65\u4E2D\u7684\u6240\u6709 "
            + "HTTP \u8BF7\u6C42\u3002\u7F3A\u7701\u60C5\u51B5\u4E0B\uFF0C"
            + "\u8FDE\u63A5\u5E76\u4E0D\u6301\u4E45\u3002"},
        {"SYNCPROF_DESC_VERSION",
            "\u7528\u4E8E\u540C\u6B65\u7684 HTTP \u7248\u672C\u3002\u503C"
            + "\u53EF\u4EE5\u662F 1.0 \u6216 1.1\u3002\u7F3A\u7701\u4E3A 1.1\u3002"},
        {"SYNCPROF_DESC_SET_COOKIE",
            "\u8981\u5728\u540C\u6B65\u671F\u95F4\u6240\u4F7F\u7528\u7684 "
            + "HTTP \u8BF7\u6C42\u4E2D\u8BBE\u7F6E\u7684\u81EA\u5B9A\u4E49 "
            + "HTTP Cookie\u3002\u5982\u679C\u62E5\u6709\u591A\u4E2A\u540D"
            + "\u79F0/\u503C\u5BF9\uFF0C\u5219\u7528\u9017\u53F7\u5206\u9694"
            + "\u5B83\u4EEC\u3002"},
        {"SYNCPROF_DESC_URL_SUFFIX",
            "\u8981\u6DFB\u52A0\u5230\u540C\u6B65\u671F\u95F4\u6240\u53D1"
            + "\u9001\u7684\u6BCF\u4E2A HTTP \u8BF7\u6C42\u7B2C\u4E00\u884C"
            + "\u4E0A\u7684 URL \u7684\u540E\u7F00\u3002\u7F3A\u7701\u4E3A "
            + "MobiLink\u3002"},
        {"SYNCPROF_DESC_FIPS",
            "\u6307\u793A FIPS \u8BA4\u8BC1\u7684\u52A0\u5BC6\u5B9E\u73B0\u662F"
            + "\u5426\u5C06\u7528\u4E8E\u901A\u4FE1\u52A0\u5BC6\u3002\u4EC5 RSA "
            + "\u52A0\u5BC6\u652F\u6301 FIPS\u3002\u7F3A\u7701\u60C5\u51B5\u4E0B\uFF0C"
            + "UltraLite \u4E0D\u4F7F\u7528 FIPS \u8BA4\u8BC1\u7684\u5B9E\u73B0\u3002"},
        {"SYNCPROF_DESC_TLS_TYPE",
            "\u7528\u4E8E\u540C\u6B65\u7684\u52A0\u5BC6\u5BC6\u7801\u3002"
            + "\u7F3A\u7701\u4E3A RSA\u3002"},
        {"SYNCPROF_DESC_TRUSTED_CERTIFICATES",
            "\u5305\u542B\u7528\u4E8E\u5B89\u5168\u540C\u6B65\u7684\u53D7\u4FE1"
            + "\u4EFB\u6839\u8BC1\u4E66\u7684\u6587\u4EF6\u3002"},
        {"SYNCPROF_DESC_CERTIFICATE_NAME",
            "\u5982\u679C\u6307\u5B9A\uFF0C\u5219\u4EC5\u5F53\u8BC1\u4E66"
            + "\u4E0A\u7684\u201C\u516C\u7528\u540D\u201D\u5B57\u6BB5\u4E0E"
            + "\u6B64\u503C\u76F8\u5339\u914D\u65F6\uFF0C\u5E94\u7528\u7A0B"
            + "\u5E8F\u624D\u63A5\u53D7\u670D\u52A1\u5668\u8BC1\u4E66\u3002"},
        {"SYNCPROF_DESC_CERTIFICATE_UNIT",
            "\u5982\u679C\u6307\u5B9A\uFF0C\u5219\u4EC5\u5F53\u8BC1\u4E66"
            + "\u4E0A\u7684\u201C\u7EC4\u7EC7\u5355\u4F4D\u201D\u5B57\u6BB5"
            + "\u4E0E\u6B64\u503C\u76F8\u5339\u914D\u65F6\uFF0C\u5E94\u7528"
            + "\u7A0B\u5E8F\u624D\u63A5\u53D7\u670D\u52A1\u5668\u8BC1\u4E66"
            + "\u3002"},
        {"SYNCPROF_DESC_E2EE_TYPE",
            "\u8981\u7528\u4E8E\u7AEF\u5BF9\u7AEF\u52A0\u5BC6\u7684\u5BC6\u94A5"
            + "\u4EA4\u6362\u7684\u975E\u5BF9\u79F0\u7B97\u6CD5\u3002\u6B64\u503C"
            + "\u5FC5\u987B\u4E0E\u5728\u670D\u52A1\u5668\u4E0A\u6307\u5B9A\u7684"
            + "\u503C\u4E00\u81F4\u3002"},
        {"SYNCPROF_DESC_E2EE_PUBLIC_KEY",
            "\u5305\u542B\u670D\u52A1\u5668\u7684\u7528\u4E8E\u7AEF\u5BF9"
            + "\u7AEF\u52A0\u5BC6\u7684 PEM \u7F16\u7801\u516C\u5171\u5BC6"
            + "\u94A5\u6216 X.509 \u516C\u5171\u8BC1\u4E66\u7684\u6587\u4EF6"
            + "\u3002"},
        {"SYNCPROF_DESC_SKIP_CERTIFICATE_NAME_CHECK",
            "\u63A7\u5236\u670D\u52A1\u5668\u7684\u8BC1\u4E66\u540D\u79F0\u68C0\u67E5"
            + "\u662F\u5426\u5DF2\u5B8C\u6210\u3002"},
            
        // Choose tables dialog
        {"CHOOSE_TABLES_DLG_WINT",
            "\u9009\u62E9 ER \u56FE\u8868"},
        {"CHOOSE_DATABASE_DLG_LABL",
            "\u5E94\u5728 ER \u56FE\u4E2D\u663E\u793A\u54EA\u4E9B\u8868"
            + "\uFF1F"},
        {"CHOOSE_DATABASE_DLG_AVAILABLE_TABLES_LABC",
            "\u53EF\u7528\u8868(&V):"},
        {"CHOOSE_DATABASE_DLG_SELECTED_TABLES_LABC",
            "\u6240\u9009\u8868(&S):"},
        {"CHOOSE_DATABASE_DLG_ADD_BTTN",
            "\u6DFB\u52A0(&A) >>"},
        {"CHOOSE_DATABASE_DLG_REMOVE_BTTN",
            "<< \u5220\u9664(&R)"},
            
        // Table duplication dialog
        {"TABLE_DUP_DLG_WINT_TABLE",
            "\u590D\u5236\u8868"},
        {"TABLE_DUP_DLG_LBCM_NAME",
            "\u540D\u79F0(&N):"},

        // Synchronization profile duplication dialog
        {"SYNC_PROF_DUP_DLG_WINT",
            "\u590D\u5236\u540C\u6B65\u914D\u7F6E\u6587\u4EF6"},

        // Column details dialog
        {"COLUMN_DETAILS_DLG_WINT",
            "\u5217\u8BE6\u7EC6\u4FE1\u606F"},

        // Database options dialog
        {"DATABASE_OPTIONS_DLG_WINT",
            "\u6570\u636E\u5E93\u9009\u9879"},
        {"DATABASE_OPTIONS_DLG_SENC_OPTIONS_DATABASE",
            "\u6B64\u6570\u636E\u5E93\u5177\u6709\u4EE5\u4E0B\u9009\u9879"
            + "\u8BBE\u7F6E:"},
        {"DATABASE_OPTIONS_DLG_BTTN_SET_NOW",
            "\u7ACB\u5373\u8BBE\u7F6E(&S)"},
        {"DATABASE_OPTIONS_DLG_BTTN_RESET_NOW",
            "\u7ACB\u5373\u91CD\u7F6E(&R)"},
        {"DATABASE_OPTIONS_DLG_LBCM_VALUE",
            "\u503C(&V):"},

        // Publication duplication dialog
        {"PUB_DUP_DLG_WINT",
            "\u590D\u5236\u53D1\u5E03"},
        {"PUB_DUP_DLG_LBCM_NAME",
            "\u540D\u79F0(&N):"},

        // Confirm deletion dialog
        {"DELETE_OBJECTS_DLG_WINT_DELETE",
            "\u786E\u8BA4\u5220\u9664"},
        {"DELETE_OBJECTS_DLG_WINT_CUT",
            "\u786E\u8BA4\u526A\u5207"},
        {"DELETE_OBJECTS_DLG_QUES_CONFIRM_DELETE",
            "\u786E\u5B9E\u8981\u5220\u9664\u4E0B\u5217\u5BF9\u8C61\uFF1F"},
        {"DELETE_OBJECTS_DLG_QUES_CONFIRM_CUT",
            "\u786E\u5B9E\u8981\u5C06\u4EE5\u4E0B\u5BF9\u8C61\u590D\u5236"
            + "\u5230\u526A\u8D34\u677F\u7136\u540E\u5220\u9664\u5B83\u4EEC"
            + "\uFF1F"},
        {"DELETE_OBJECTS_DLG_BTTN_YES",
            "\u662F(&Y)"},
        {"DELETE_OBJECTS_DLG_BTTN_NO",
            "\u5426(&N)"},

        // Confirm paste dialog
        {"PASTE_OBJECTS_DLG_WINT",
            "\u786E\u8BA4\u7C98\u8D34"},
        {"PASTE_OBJECTS_DLG_BTTN_CONTINUE",
            "\u7EE7\u7EED(&C)"},
        {"PASTE_OBJECTS_DLG_BTTN_STOP",
            "\u505C\u6B62(&S)"},
        {"PASTE_OBJECTS_DLG_ERROR_LIST",
            "\u60A8\u8981\u7C98\u8D34\u5BF9\u8C61\u4E2D\u7684\u9519\u8BEF"
            + "\u5217\u8868\u3002"},
        {"PASTE_OBJECTS_DLG_ARTICLE_WARNING",
            "\u65E0\u6CD5\u5C06\u9879\u76EE '{0}' \u7C98\u8D34\u5230\u53D1"
            + "\u5E03 '{1}' \u4E2D\u3002"},
        {"PASTE_OBJECTS_DLG_COL_WARNING",
            "\u5217 '{0}' \u4E2D\u5305\u542B\u4E0D\u652F\u6301\u7684\u503C"
            + "\u3002\u5982\u679C\u7EE7\u7EED\uFF0C\u5219\u6240\u6709\u4E0D\u652F"
            + "\u6301\u7684\u503C\u90FD\u5C06\u88AB\u8BBE\u7F6E\u4E3A UltraLite "
            + "\u63D2\u4EF6\u7F3A\u7701\u503C\u3002"},
        {"PASTE_OBJECTS_DLG_PUB_WARNING",
            "\u53D1\u5E03 '{0}' \u5305\u542B\u65E0\u6548\u9879\u76EE\u3002"
            + "\u5982\u679C\u60A8\u7EE7\u7EED\uFF0C\u5219\u5C06\u4ECE\u53D1\u5E03"
            + "\u4E2D\u5220\u9664\u6240\u6709\u65E0\u6548\u9879\u76EE\u3002"},
        {"PASTE_OBJECTS_DLG_TABLE_WARNING",
            "\u8868 '{0}' \u4E2D\u5305\u542B\u4E00\u4E2A\u6216\u591A\u4E2A\u5E26"
            + "\u6709\u4E0D\u652F\u6301\u503C\u7684\u884C\u3002\u5982\u679C\u7EE7\u7EED"
            + "\uFF0C\u5219\u6240\u6709\u4E0D\u652F\u6301\u7684\u884C\u503C\u90FD\u5C06"
            + "\u88AB\u8BBE\u7F6E\u4E3A UltraLite \u63D2\u4EF6\u7F3A\u7701\u503C\u3002"},

        // Choose publications dialog
        {"CHOOSE_PUBS_DLG_WINT",
            "\u8981\u540C\u6B65\u7684\u53D1\u5E03"},
        {"CHOOSE_PUBS_AVAIL_LABL",
            "\u53EF\u7528\u53D1\u5E03:"},
        {"CHOOSE_PUBS_CHOSEN_LABL",
            "\u6240\u9009\u53D1\u5E03:"},
        {"CHOOSE_PUBS_RADC_SYNC_ALL_TABLES",
            "\u540C\u6B65\u6240\u6709\u8868\uFF08\u90A3\u4E9B\u6807\u8BB0\u4E3A\u201C\u59CB"
            + "\u7EC8\u4E0D\u540C\u6B65\u201D\u7684\u8868\u9664\u5916\uFF09(&T)"},
        {"CHOOSE_PUBS_RADC_SYNC_ALL_PUBS",
            "\u540C\u6B65\u6240\u6709\u53D1\u5E03\uFF08\u4E0D\u5728\u53D1\u5E03\u4E2D"
            + "\u7684\u8868\u5C06\u4E0D\u4F1A\u88AB\u540C\u6B65\uFF09(&P)"},
        {"CHOOSE_PUBS_RADC_SYNC_SELECT",
            "\u540C\u6B65\u4E0B\u5217\u53D1\u5E03(&F):"}
    };

    /**
     * Returns the String data stored in this resource bundle.
     * 
     * @return The String data stored in this resource bundle.
     */
    @Override
    public Object[][] getContents() {
        // Returns the shared static array itself, not a copy, so every instance hands out the same
        // rows. ListResourceBundle calls this once per instance while building its lookup map, on
        // the first lookup or key listing. Changing the array after that point does not change
        // what the bundle returns.
        return contents;
    }
}
