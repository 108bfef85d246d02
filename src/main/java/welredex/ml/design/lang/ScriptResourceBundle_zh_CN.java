/*
 * Supplies the zh_CN text for the script-generation messages as a ListResourceBundle. The table is
 * a fixed set of key/value pairs held in one instance field and handed to the JDK through
 * getContents. ResourceBundle.getBundle picks this class for the
 * welredex.ml.design.lang.ScriptResourceBundle base name under the zh_CN locale, because the class
 * name is that base name plus the _zh_CN suffix. A caller looks up a message by its key and gets
 * back the raw pattern, with numbered placeholders such as {0} still unfilled. The class keeps no
 * other state, and no call order is needed beyond construction by the bundle loader.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

/**
 * Only getContents is overridden. Key lookup, caching, key enumeration and parent fallback all
 * come from ListResourceBundle. A key missing here is looked up in the parent bundle when the
 * loader has set one, and a key found nowhere makes getString throw MissingResourceException. The
 * class must stay public with a public no-argument constructor (here the implicit one), because
 * ResourceBundle.getBundle creates it by reflection from its name.
 */
public class ScriptResourceBundle_zh_CN extends ListResourceBundle {
   private Object[][] _contents = { 
          {"SCRIPT_SQL_COMM", "{0}"},
          {"SCRIPT_COL_DETECTION_WITH_LOB_ERRM", "\u9519\u8bef:\u57fa\u4e8e\u5217\u7684\u51b2\u7a81\u68c0\u6d4b\u65e0\u6cd5\u7528\u4e8e\u8868 '{0}'\uff0c\u56e0\u4e3a\u5217 '{1}' \u5177\u6709\u8f83\u5927\u7c7b\u578b\u3002"},
          {"SCRIPT_CONSOLIDATED_STRING", "\u7edf\u4e00"},
          {"SCRIPT_CONSOLIDATED_CONNECTION_STRING", "\u7edf\u4e00\u6570\u636e\u5e93\u7684 {0} \u8fde\u63a5\u5b57\u7b26\u4e32\uff08\u4f8b\u5982 \"DSN=my_dsn;UID=my_user;PWD=my_pwd\"\uff09"},
          {"SCRIPT_CONSOLIDATED_CONNECTION_STRING_ORA", "\u7edf\u4e00\u6570\u636e\u5e93\u7684 sqlplus \u8fde\u63a5\u5b57\u7b26\u4e32\uff08\u4f8b\u5982 \"user/pwd@server\"\uff09"},
          {"SCRIPT_CREATE_INDEX_FOR_SCRIPT_COMM", "\u4e3a '{0}' \u811a\u672c\u521b\u5efa\u4e00\u4e2a\u7d22\u5f15\u3002"},
          {"SCRIPT_CREATE_SCHEMA_FOR_TABLE_COMM", "\u521b\u5efa\u4e0e\u8868 '{0}' \u76f8\u5173\u7684\u6a21\u5f0f\u3002"},
          {"SCRIPT_CREATE_SHADOW_DELETE_TABLE_COMM", "\u521b\u5efa\u5f71\u5b50\u5220\u9664\u8868 '{0}'\u3002"},
          {"SCRIPT_CREATE_SHADOW_DELETE_TRIGGER_COMM", "\u521b\u5efa\u5f71\u5b50\u5220\u9664\u89e6\u53d1\u5668 '{0}'\u3002"},
          {"SCRIPT_CREATE_SHADOW_TIMESTAMP_TABLE_COMM", "\u521b\u5efa\u5f71\u5b50\u65f6\u95f4\u6233\u8868 '{0}'\u3002"},
          {"SCRIPT_CREATE_SHADOW_TIMESTAMP_TRIGGER_COMM", "\u521b\u5efa\u5f71\u5b50\u65f6\u95f4\u6233\u89e6\u53d1\u5668 '{0}'\u3002"},
          {"SCRIPT_CREATE_DELETE_TRACKING_COL_COMM", "\u521b\u5efa\u5220\u9664\u8ddf\u8e2a\u5217 '{0}'\u3002"},
          {"SCRIPT_CREATE_UNIQUE_CONSTRAINT_FOR_FK_COMM", "\u521b\u5efa\u5f15\u7528\u8868 '{0}' \u7684\u5916\u952e\u6240\u9700\u7684\u552f\u4e00\u7ea6\u675f\u3002"},
          {"SCRIPT_CREATE_FOREIGN_KEY_COMM", "\u4e3a\u8868 '{0}' \u521b\u5efa\u5916\u952e\u3002"},
          {"SCRIPT_CREATE_PUBLICATION_COMM", "\u521b\u5efa\u53d1\u5e03 '{0}'\u3002"},
          {"SCRIPT_CREATE_SUBSCRIPTION_COMM", "\u4e3a '{2}' \u521b\u5efa\u9884\u8ba2 '{0}' \u5230 '{1}'\u3002"},
          {"SCRIPT_CREATE_SYNC_PROFILE_COMM", "\u521b\u5efa\u540c\u6b65\u914d\u7f6e\u6587\u4ef6 '{0}'\u3002"},
          {"SCRIPT_CREATE_TABLE_COMM", "\u521b\u5efa\u8868 '{0}'\u3002"},
          {"SCRIPT_CREATE_TIMESTAMP_COL_COMM", "\u521b\u5efa\u65f6\u95f4\u6233\u5217 '{0}'\u3002"},
          {"SCRIPT_CREATE_TIMESTAMP_COL_MYS17392_COMM", "MySQL \u9519\u8bef #17392 \u7684\u89e3\u51b3\u65b9\u6cd5"},        
          {"SCRIPT_CREATE_TIMESTAMP_TRIGGER_COMM", "\u521b\u5efa\u65f6\u95f4\u6233\u89e6\u53d1\u5668 '{0}'\u3002"},
          {"SCRIPT_CREATE_SUBSET_COL_COMM", "\u521b\u5efa\u5b50\u96c6\u5217 '{0}'\u3002"},
          {"SCRIPT_CREATE_USER_COMM", "\u521b\u5efa\u7528\u6237 '{0}'\u3002"},
          {"SCRIPT_CUSTOM_CONFLICT_RESOULTION_COMM", "\u5728\u6b64\u5904\u653e\u7f6e\u81ea\u5b9a\u4e49\u51b2\u7a81\u89e3\u51b3\u903b\u8f91\u3002\u53ef\u83b7\u5f97\u7684\u8fdc\u7a0b\u65e7\u884c\u503c\u5982\u4e0b:\n\n{0}\n\n\u53ef\u83b7\u5f97\u7684\u8fdc\u7a0b\u65b0\u884c\u503c\u5982\u4e0b:\n\n{1}"},
          {"SCRIPT_CUSTOM_TABLE_SCRIPT_WARN", "\u8b66\u544a:\u5fc5\u987b\u8986\u76d6\u8868 '{1}' \u7684\u811a\u672c '{0}'\u3002"},
          {"SCRIPT_DATABASE_DOES_NOT_SUPPORT_SQL_COMM", "{0} \u4e0d\u652f\u6301 '{1}' \u8bed\u53e5\u3002"},
          {"SCRIPT_DELETE_ROW_FROM_CONSOLIDATED_DATABASE_COMM", "\u4ece\u7edf\u4e00\u6570\u636e\u5e93\u5220\u9664\u884c\u3002"},
          {"SCRIPT_DELETE_ROW_FROM_SHADOW_DELETE_TABLE_COMM", "\u4ece\u5f71\u5b50\u5220\u9664\u8868\u5220\u9664\u884c\u3002\uff08\u53ea\u6709\u80fd\u591f\u91cd\u65b0\u63d2\u5165\u5df2\u5220\u9664\u7684\u4e3b\u952e\u65f6\uff0c\u624d\u9700\u8981\u6b64\u89e6\u53d1\u5668\u3002\uff09"},
          {"SCRIPT_DELETE_ROW_FROM_SHADOW_TIMESTAMP_TABLE_COMM", "\u4ece\u5f71\u5b50\u65f6\u95f4\u6233\u8868\u5220\u9664\u884c\u3002"},          
          {"SCRIPT_DISPLAY_USAGE_COMM", "\u663e\u793a\u7528\u6cd5"},
          {"SCRIPT_DROP_DELETE_TRACKING_COL_COMM", "\u5220\u9664\u5220\u9664\u8ddf\u8e2a\u5217 '{0}'\u3002"},
          {"SCRIPT_DROP_INDEX_FOR_SCRIPT_COMM", "\u5220\u9664 '{0}' \u811a\u672c\u7684\u7d22\u5f15\u3002"},
          {"SCRIPT_DROP_PUBLICATION_COMM", "\u5220\u9664\u53d1\u5e03 '{0}'\u3002"},
          {"SCRIPT_DROP_SCHEMA_FOR_TABLE_COMM", "\u6b63\u5728\u5220\u9664\u4e0e\u8868 '{0}' \u76f8\u5173\u7684\u6a21\u5f0f\u3002"},
          {"SCRIPT_DROP_SHADOW_DELETE_TABLE_COMM", "\u5220\u9664\u5f71\u5b50\u5220\u9664\u8868 '{0}'\u3002"},
          {"SCRIPT_DROP_SHADOW_DELETE_TRIGGER_COMM", "\u5220\u9664\u5f71\u5b50\u5220\u9664\u89e6\u53d1\u5668 '{0}'\u3002"},
          {"SCRIPT_DROP_SHADOW_TIMESTAMP_TRIGGER_COMM", "\u5220\u9664\u5f71\u5b50\u65f6\u95f4\u6233\u89e6\u53d1\u5668 '{0}'\u3002"}, 
          {"SCRIPT_DROP_SHADOW_TIMESTAMP_TABLE_COMM", "\u5220\u9664\u5f71\u5b50\u65f6\u95f4\u6233\u8868 '{0}'\u3002"},
          {"SCRIPT_DROP_SUBSCRIPTION_COMM", "\u5220\u9664\u9884\u8ba2 '{0}' \u4ee5\u53ca MobiLink \u7528\u6237 '{1}' \u5bf9\u53d1\u5e03 '{2}' \u7684\u6240\u6709\u5176\u5b83\u9884\u8ba2\u3002"},
          {"SCRIPT_DROP_SYNC_PROFILE_COMM", "\u5220\u9664\u540c\u6b65\u914d\u7f6e\u6587\u4ef6 '{0}'\u3002"},
          {"SCRIPT_DROP_TABLE_COMM", "\u5220\u9664\u8868 '{0}'\u3002"},          
          {"SCRIPT_DROP_TIMESTAMP_COL_COMM", "\u5220\u9664\u65f6\u95f4\u6233\u5217\u3002"},
          {"SCRIPT_DROP_TIMESTAMP_TRIGGER_COMM", "\u5220\u9664\u65f6\u95f4\u6233\u89e6\u53d1\u5668 '{0}'\u3002"},
          {"SCRIPT_DROP_USER_COMM", "\u5220\u9664\u7528\u6237 '{0}'\u3002"},
          {"SCRIPT_DROP_SUBSET_COL_COMM", "\u5220\u9664\u5b50\u96c6\u5217 '{0}'\u3002"},
          {"SCRIPT_DUPLICATE_MAPPINGS_FROM_CONSOLIDATED_ERRM", "\u9519\u8bef: \u7edf\u4e00\u8868 '{0}' \u5177\u6709\u6620\u5c04\u5230\u4e24\u4e2a\u6216\u66f4\u591a\u8fdc\u7a0b\u5217\u7684\u5217\u3002"},
          {"SCRIPT_EXECUTING_COMMANDS_COMM", "\u6267\u884c\u547d\u4ee4. . ."},
          {"SCRIPT_FAILED_TO_GENERATE_SHADOW_DELETE_TRIGGER_ERRM", "\u9519\u8bef: \u672a\u80fd\u751f\u6210\u5f71\u5b50\u5220\u9664\u89e6\u53d1\u5668\u3002"},
          {"SCRIPT_FAILED_TO_GENERATE_SHADOW_TIMESTAMP_TRIGGER_ERRM", "\u9519\u8bef: \u672a\u80fd\u751f\u6210\u5f71\u5b50\u65f6\u95f4\u6233\u89e6\u53d1\u5668\u3002"},          
          {"SCRIPT_FAILED_TO_GENERATE_SQL_STATEMENT_ERRM", "\u9519\u8bef: \u672a\u80fd\u751f\u6210 '{0}' \u8bed\u53e5\u3002"},
          {"SCRIPT_FLAG_ROW_AS_DELETED_COMM", "\u5728\u7edf\u4e00\u6570\u636e\u5e93\u4e2d\u5c06\u884c\u6807\u8bb0\u4e3a\u5df2\u5220\u9664\u3002"},
          {"SCRIPT_FOR_CONNECTION_CONTAINS_ERRORS_ERRM", "\u9519\u8bef: \u4e8b\u4ef6 '{0}' \u5305\u542b\u9519\u8bef\u3002"},
          {"SCRIPT_FOR_TABLE_CONTAINS_ERRORS_ERRM", "\u9519\u8bef: \u8868 '{1}' \u7684\u4e8b\u4ef6 '{0}' \u5305\u542b\u9519\u8bef\u3002"},
          {"SCRIPT_GENERATE_CONNECTION_EVENT", "\u6b63\u5728\u518d\u751f\u8fde\u63a5\u4e8b\u4ef6 '{0}'\u3002"},
          {"SCRIPT_GENERATE_TABLE_EVENT", "\u6b63\u5728\u518d\u751f\u8868 '{1}' \u7684\u8868\u4e8b\u4ef6 '{0}'\u3002"},
          {"SCRIPT_HEADER_INSTALL_COMM", "ML \u5b89\u88c5\u811a\u672c\u901a\u8fc7 {1} \u4e3a {2} ({3}) \u751f\u6210\u4e86 {0}"},
          {"SCRIPT_HEADER_UNINSTALL_COMM", "ML \u5378\u8f7d\u811a\u672c\u901a\u8fc7 {1} \u4e3a {2} ({3}) \u751f\u6210\u4e86 {0}"}, 
          {"SCRIPT_IGNORE_UPLOADED_ROW_CONS_WINS_COMM", "\u5185\u90e8\u5ffd\u7565\u6b64\u811a\u672c\uff0c\u4ee5\u4fbf\u9009\u7528\u7edf\u4e00\u503c\u3002"},
          {"SCRIPT_IGNORE_UPLOAD_CONFLICT_ROW_COMM", "\u5185\u90e8\u5ffd\u7565\u6b64\u811a\u672c\uff0c\u4ee5\u5b9e\u73b0\u6240\u9009\u7684\u51b2\u7a81\u89e3\u51b3\u65b9\u6848\u3002"},
          {"SCRIPT_INSERT_ROW_INTO_CONSOLIDATED_DATABASE_COMM", "\u5c06\u884c\u63d2\u5165\u7edf\u4e00\u6570\u636e\u5e93\u3002"},
          {"SCRIPT_INSERT_ROW_INTO_SHADOW_DELETE_TABLE_COMM", "\u5c06\u884c\u63d2\u5165\u5f71\u5b50\u5220\u9664\u8868\u3002"},
          {"SCRIPT_INSERT_ROW_INTO_SHADOW_TIMESTAMP_TABLE_COMM", "\u5c06\u884c\u63d2\u5165\u5f71\u5b50\u65f6\u95f4\u6233\u8868\u3002"},         
          {"SCRIPT_INSERT_ROW_INTO_TEMP_TABLE_COMM", "\u5c06\u884c\u63d2\u5165\u4e34\u65f6\u8868\u3002"},
          {"SCRIPT_INVALID_DELETE_TRACKING_MODE_ERRM", "\u9519\u8bef: \u5220\u9664\u8ddf\u8e2a\u6a21\u5f0f '{0}' \u65e0\u6548\u3002"},
          {"SCRIPT_INVALID_DOWNLOAD_MODE_ERRM", "\u9519\u8bef: \u4e0b\u8f7d\u6a21\u5f0f '{0}' \u65e0\u6548\u3002"},
          {"SCRIPT_INVALID_TABLE_MAPPING_ERRM", "\u9519\u8bef: \u4ece '{0}' \u5230 '{1}' \u7684\u8868\u6620\u5c04\u65e0\u6548\u3002"},
          {"SCRIPT_INVALID_SUBSET_MODE_ERRM", "\u9519\u8bef: \u5b50\u96c6\u6a21\u5f0f '{0}' \u65e0\u6548\u3002"},
          {"SCRIPT_NO_COLUMNS_TO_UPDATE_COMM", "\u6ca1\u6709\u8981\u66f4\u65b0\u7684\u5217\u3002"},
          {"SCRIPT_NO_SCRIPTS_TO_DEPLOY_WARN", "\u8b66\u544a: \u6ca1\u6709\u8981\u90e8\u7f72\u7684\u811a\u672c\u3002"},
          {"SCRIPT_PRIMARY_KEY_NOT_IN_CONSOLIDATED_ERRM", "\u9519\u8bef: \u7edf\u4e00\u8868 '{0}' \u6ca1\u6709\u4e3b\u952e\u3002"},
          {"SCRIPT_PRIMARY_KEY_NOT_IN_REMOTE_ERRM", "\u9519\u8bef: \u8fdc\u7a0b\u8868 '{0}' \u6ca1\u6709\u4e3b\u952e\u3002"},
          {"SCRIPT_PRIMARY_KEY_UNMAPPED_FOR_CONSOLIDATED_ERRM", "\u9519\u8BEF: \u7EDF\u4E00\u8868 '{0}' \u672A\u6620\u5C04\u5176\u6240\u6709\u4E3B\u952E\u5217\u3002"},
          {"SCRIPT_PRIMARY_KEY_UNMAPPED_FOR_REMOTE_ERRM", "\u9519\u8BEF: \u8FDC\u7A0B\u8868 '{0}' \u672A\u6620\u5C04\u5176\u6240\u6709\u4E3B\u952E\u5217:"},
          {"SCRIPT_PRIMARY_KEY_UNMAPPED_GENERAL", "\t\u4E3B\u952E\u5217 '{0}' \u672A\u6620\u5C04\u3002"}, 
          {"SCRIPT_RDBA_CONNECT_STRING","\u7528\u4e8e\u540c\u6b65\u8fdc\u7a0b\u6570\u636e\u5e93\u7684 REMOTE DBA \u8fde\u63a5\u5b57\u7b26\u4e32\uff08\u4f8b\u5982 \"DBF=my_db.db;UID=my_sync_user;PWD=my_sync_pass\"\uff09\u53e6\u8bf7\u53c2\u89c1\u6587\u6863\u4e2d\u7684\u201cGRANT REMOTE DBA \u8bed\u53e5\u201d\u3002"},
          {"SCRIPT_REMOTE_STRING", "\u8fdc\u7a0b"},
          {"SCRIPT_REMOTE_CONNECTION_STRING", "\u8fdc\u7a0b\u6570\u636e\u5e93\u7684\u8fde\u63a5\u5b57\u7b26\u4e32\uff08\u4f8b\u5982 \"DBF=my_db.db;UID=my_user;PWD=my_pwd\"\uff09"},
          {"SCRIPT_REMOTE_UL_CONNECTION_STRING", "\u7528\u4e8e\u8fdc\u7a0b\u6570\u636e\u5e93\u7684\u5e26\u5f15\u53f7\u8fde\u63a5\u5b57\u7b26\u4e32\uff08\u4f8b\u5982 \"DBF=my_db.udb;UID=my_user;PWD=my_pwd\"\uff09"},
          {"SCRIPT_REMOTE_ENCRYPTION_STRING", "\u8f93\u5165\u52a0\u5bc6\u5bc6\u94a5\uff08\u5982\u679c\u6570\u636e\u5e93\u5df2\u52a0\u5bc6\uff09: "},
          {"SCRIPT_REMOTE_PASSWORD_STRING", "\u8f93\u5165\u8fde\u63a5\u5230\u8fdc\u7a0b\u6570\u636e\u5e93\u7684\u53e3\u4ee4: "},
          {"SCRIPT_SETTING_VARIABLES_COMM", "\u8bbe\u7f6e\u53d8\u91cf. . ."},
          {"SCRIPT_SHADOW_DELETES_WITH_PK_MISMATCH_ERRM", "\u9519\u8bef: \u4f7f\u7528\u5f71\u5b50\u8868\u65e0\u6cd5\u4e3a\u8fdc\u7a0b\u8868 '{0}' \u751f\u6210 download_delete_cursor\uff0c\u56e0\u4e3a\u5176\u4e3b\u952e\u4e0e\u7edf\u4e00\u8868\u4e2d\u7684\u4e3b\u952e\u4e0d\u5339\u914d\u3002\u60a8\u5fc5\u987b\u66ff\u6362 download_delete_cursor \u6216\u4f7f\u7528\u903b\u8f91\u5220\u9664\u3002"},
          {"SCRIPT_START_MLSERVER_CERTIFICATE_STRING", "\u8f93\u5165\u8eab\u4efd\u8bc1\u4e66\u53e3\u4ee4: "},
          {"SCRIPT_SYNCHRONIZE_WITH_USER_PUBLICATION_AND_OPTIONS_COMM", "\u4f7f\u7528\u7528\u6237 '{0}'\u3001\u53d1\u5e03 '{1}' \u548c\u9009\u9879 '{2}' \u540c\u6b65\u6b64\u5ba2\u6237\u7aef\u3002"},
          {"SCRIPT_UNABLE_TO_GENERATE_INDEX_ERRM", "\u9519\u8bef: \u65e0\u6cd5\u751f\u6210\u7d22\u5f15\u3002"},
          {"SCRIPT_UNKNOWN_ERROR_ERRM", "\u9519\u8bef: \u751f\u6210\u4e8b\u4ef6\u65f6\u9047\u5230\u672a\u77e5\u9519\u8bef\u3002"},
          {"SCRIPT_UPDATE_COL_IN_MODIFIED_ROW_COMM", "\u66f4\u65b0\u5df2\u4fee\u6539\u884c\u4e2d\u7684\u5217 {0}\u3002"},
          {"SCRIPT_UPDATE_ROW_IN_CONSOLIDATED_DATABASE_COMM", "\u66f4\u65b0\u7edf\u4e00\u6570\u636e\u5e93\u4e2d\u7684\u884c\u3002"},
          {"SCRIPT_UPDATE_ROW_IN_SHADOW_TIMESTAMP_TABLE_COMM", "\u66f4\u65b0\u5f71\u5b50\u65f6\u95f4\u6233\u8868\u4e2d\u7684\u884c\u3002"},           
          {"SCRIPT_USAGE_STRING", "\u7528\u6cd5:"}
        }; 

   /**
    * ListResourceBundle calls this when the first key is requested and builds its lookup table
    * from the returned pairs. Every entry must therefore already be set when the constructor
    * finishes. Placeholder numbers refer to argument positions rather than text order.
    * SCRIPT_CREATE_SUBSCRIPTION_COMM places {2} before {0} and {1}, and SCRIPT_HEADER_INSTALL_COMM
    * runs {1}, {2}, {3} and then {0}. Some values also carry layout characters.
    * SCRIPT_CUSTOM_CONFLICT_RESOULTION_COMM puts a blank line (two \n) before and after each of
    * its placeholders. SCRIPT_PRIMARY_KEY_UNMAPPED_GENERAL begins with a tab. The encryption,
    * password and certificate prompt strings end with a colon and a space.
    */
   protected Object[][] getContents() {
      // Returns the field itself, not a copy, so the array and its rows stay mutable. A change
      // made after the first lookup is not seen, because later lookups read the table the bundle
      // already built.
      return _contents;
   }
}
