/*
 * Supplies the Simplified Chinese (zh_CN) display strings for the UltraLite plugin's menus,
 * tooltips, labels, column headers, task links, tips and error messages. It does this as a Java
 * ListResourceBundle. ResourceBundle.getBundle picks this class when the requested locale is
 * zh_CN, matched by the _zh_CN suffix on the base name. ListResourceBundle calls getContents when
 * a lookup first needs the table and builds its key map from the rows. A key missing here is
 * looked up in the parent bundles (zh, then the base). A key present with an empty value returns
 * the empty string and does not fall back to a parent.
 */
package welredex.ultralite.plugin.lang;

import java.util.ListResourceBundle;

/**
 Class for Chinese (simplified) SQL Central plugin messages.
 */
public class ULResourceBundle1_zh_CN extends ListResourceBundle {
  /**
   * Returns the shared static table itself, not a copy, so any caller that writes into the
   * returned rows changes the strings every later lookup on a freshly loaded bundle would see.
   * ListResourceBundle reads the result as key-value pairs, where element 0 of each row must be a
   * String key and element 1 a non-null value. A null in either slot raises NullPointerException
   * while the lookup map is being built, which happens on the first getString or getObject call
   * rather than when the class loads.
   */
  public Object [][] getContents() {
    // Handing back the field directly keeps the method free of work or allocation.
    // ListResourceBundle caches the map it builds from this array, so it does not need to be
    // called again for each key.
    return (contents);
  }
  /**
   * Each inner array is one {key, value} row. For example, getString("BTTN_OK") on this bundle
   * returns the value from the row whose first element is "BTTN_OK". The field is final, but only
   * the array reference is fixed: the rows and their elements remain writable. Values that contain
   * {0} or {1} are patterns whose arguments the caller fills in, and text such as (&T) is stored
   * literally for the caller to interpret. Rows with "" as the value still count as present keys,
   * so getString returns "" for them instead of throwing MissingResourceException.
   */
  static final Object[][] contents = new Object[][] {
    // Folder names
    { "ULPLUG_FOLD_FLDR_UL",                "UltraLite 17" },
    { "TABLE_FOLD_FLDR_TABLES",             "\u8868" }, //$NON-NLS-1$
    { "INDEX_FOLD_FLDR_INDEXES",            "\u7d22\u5f15" }, //$NON-NLS-1$
    { "USER_FOLD_FLDR_USERS",               "\u7528\u6237" }, //$NON-NLS-1$
    { "PUB_FOLD_FLDR_PUBLICATIONS",         "\u53d1\u5e03" }, //$NON-NLS-1$
    { "SP_FOLD_FLDR_SYNC_PROFILES",         "\u540c\u6b65\u914d\u7f6e\u6587\u4ef6" }, //$NON-NLS-1$
    // Create menu for table
    { "TABLE_TABP_CREA_MENE_TABLE",         "\u8868(&T)..." }, //$NON-NLS-1$
    // Create menu for column
    { "COLUMN_TABP_CREA_MENE_TABLE",        "\u8868(&T)..." }, //$NON-NLS-1$
    { "COLUMN_TABP_CREA_MENE_COLUMN",       "\u5217(&C)..." }, //$NON-NLS-1$
    // Create menu for constraint
    { "CONSTRAINT_TABP_CREA_MENE_FOREIGN_KEY", "\u5916\u952e(&F)..." }, //$NON-NLS-1$
    { "CONSTRAINT_TABP_CREA_MENE_UNIQUE_CONSTRAINT", "\u552f\u4e00\u7ea6\u675f(&U)..." }, //$NON-NLS-1$
    { "CONSTRAINT_TABP_CREA_MENE_TABLE",    "\u8868(&T)..." }, //$NON-NLS-1$
    // Create menu for index
    { "INDEX_TABP_CREA_MENE_INDEX",         "\u7d22\u5f15(&I)..." }, //$NON-NLS-1$
    { "INDEX_TABP_CREA_MENE_TABLE",         "\u8868(&T)..." }, //$NON-NLS-1$
    // Create menu for index column
    { "INDEXCOL_TABP_CREA_MENE_INDEX",      "\u7d22\u5f15(&I)..." }, //$NON-NLS-1$
    // Create menu for user
    { "USER_TABP_CREA_MENE_USER",           "\u7528\u6237(&U)..." }, //$NON-NLS-1$
    // Create menu for publication
    { "PUB_TABP_CREA_MENE_PUBLICATION",     "\u53d1\u5e03(&P)..." }, //$NON-NLS-1$
    // Create menu for article
    { "ARTICLE_TABP_CREA_MENE_ARTICLE",     "\u9879\u76ee(&A)..." }, //$NON-NLS-1$
    { "ARTICLE_TABP_CREA_MENE_PUBLICATION", "\u53d1\u5e03(&P)..." }, //$NON-NLS-1$
    // Create menu for sync profile
    { "SYNCPROF_TABP_CREA_MENE_SYNCPROF",   "\u540c\u6b65\u914d\u7f6e\u6587\u4ef6(&S)..." }, //$NON-NLS-1$
    // Create menu items for objects and folders
    // - Create new table
    { "CREA_MHNT_NEW_TABLE",                "\u521b\u5efa\u65b0\u8868\u3002" }, //$NON-NLS-1$
    { "CREA_TTIP_NEW_TABLE",                "\u65b0\u5efa\u8868" }, //$NON-NLS-1$
    // - Create new column
    { "CREA_MHNT_NEW_COLUMN",               "\u5728\u8868\u4e2d\u521b\u5efa\u65b0\u5217\u3002" }, //$NON-NLS-1$
    { "CREA_TTIP_NEW_COLUMN",               "\u65b0\u5efa\u5217" }, //$NON-NLS-1$
    // - Create new foreginkey
    { "CREA_MHNT_NEW_FOREIGN_KEY",          "\u521b\u5efa\u65b0\u5916\u952e\u3002" }, //$NON-NLS-1$
    { "CREA_TTIP_NEW_FOREIGN_KEY",          "\u65b0\u5efa\u5916\u952e" }, //$NON-NLS-1$
    // - Create new unique constraint
    { "CREA_MHNT_NEW_UNIQUE_CONSTRAINT",    "\u521b\u5efa\u65b0\u552f\u4e00\u7ea6\u675f\u3002" }, //$NON-NLS-1$
    { "CREA_TTIP_NEW_UNIQUE_CONSTRAINT",    "\u65b0\u5efa\u552f\u4e00\u7ea6\u675f" }, //$NON-NLS-1$
    // - Create new index
    { "CREA_MHNT_NEW_INDEX",                "\u521b\u5efa\u65b0\u7d22\u5f15\u3002" }, //$NON-NLS-1$
    { "CREA_TTIP_NEW_INDEX",                "\u65b0\u5efa\u7d22\u5f15" }, //$NON-NLS-1$
    // - Create new user
    { "CREA_MHNT_NEW_USER",                 "\u521b\u5efa\u65b0\u7528\u6237\u3002" }, //$NON-NLS-1$
    { "CREA_TTIP_NEW_USER",                 "\u65b0\u5efa\u7528\u6237" }, //$NON-NLS-1$
    // - Create new publication
    { "CREA_MHNT_NEW_PUBLICATION",          "\u521b\u5efa\u65b0\u53d1\u5e03\u3002" }, //$NON-NLS-1$
    { "CREA_TTIP_NEW_PUBLICATION",          "\u65b0\u5efa\u53d1\u5e03" }, //$NON-NLS-1$
    // - Create new article
    { "CREA_MHNT_NEW_ARTICLE",              "\u521b\u5efa\u65b0\u9879\u76ee\u3002" }, //$NON-NLS-1$
    { "CREA_TTIP_NEW_ARTICLE",              "\u65b0\u5efa\u9879\u76ee" }, //$NON-NLS-1$
    // - Create new SyncProfile
    { "CREA_MHNT_NEW_SYNCPROF",             "\u521b\u5efa\u65b0\u540c\u6b65\u914d\u7f6e\u6587\u4ef6\u3002" }, //$NON-NLS-1$
    { "CREA_TTIP_NEW_SYNCPROF",             "\u65b0\u5efa\u540c\u6b65\u914d\u7f6e\u6587\u4ef6" }, //$NON-NLS-1$
    // Context menus for UL folder
    { "ULPLUG_FOLD_CTXT_MENU_CONNECT",      "\u8fde\u63a5(&C)..." }, //$NON-NLS-1$
    { "ULPLUG_FOLD_CTXT_MENU_PREFERENCES",  "\u9996\u9009\u9879(&P)" }, //$NON-NLS-1$
    { "ULPLUG_FOLD_CTXT_MHNT_PREFERENCES",  "\u663e\u793a UltraLite 17 \u63d2\u4ef6\u7684\u7528\u6237\u9996\u9009\u9879\u3002" }, //$NON-NLS-1$
    // ER Diagram menus and tooltips
    { "ER_DIAGRAM_MENU_GO_TO_TABLE",        "\u8f6c\u5230\u8868(&G)" }, //$NON-NLS-1$
    { "ER_DIAGRAM_MENU_GO_TO_FKEY",         "\u8f6c\u5230\u5916\u952e(&G)" }, //$NON-NLS-1$
    // Context menus for database
    { "DATABASE_CTXT_MENE_CHOOSE_TABLES",   "\u9009\u62e9 ER \u56fe\u8868(&C)..." }, //$NON-NLS-1$
    { "DATABASE_CTXT_MHNT_CHOOSE_TABLES",   "\u5141\u8bb8\u9009\u62e9\u5728 ER \u56fe\u4e2d\u663e\u793a\u54ea\u4e9b\u8868\u3002" }, //$NON-NLS-1$
    { "DATABASE_CTXT_MENE_PRINT",           "\u6253\u5370(&T)..." }, //$NON-NLS-1$
    { "DATABASE_CTXT_MHNT_PRINT",           "\u6253\u5370 ER \u56fe" }, //$NON-NLS-1$
    { "DATABASE_CTXT_MENU_OPEN_ISQL",       "\u6253\u5f00 Interactive SQL(&I)" }, //$NON-NLS-1$
    { "DATABASE_CTXT_MHNT_OPEN_ISQL",       "\u4e3a\u6bcf\u4e2a\u9009\u4e2d\u7684\u6570\u636e\u5e93\u6253\u5f00 Interactive SQL \u7a97\u53e3\u3002" }, //$NON-NLS-1$
    { "DATABASE_CTXT_MENU_OPTIONS",         "\u9009\u9879(&O)" }, //$NON-NLS-1$
    { "DATABASE_CTXT_MENU_PROPERTIES",      "\u5c5e\u6027(&R)" }, //$NON-NLS-1$
    { "DATABASE_CTXT_MENE_LOAD_DATABASE",   "\u88c5\u8f7d\u6570\u636e\u5e93(&L)..." },
    { "DATABASE_CTXT_MHNT_LOAD_DATABASE",   "\u5c06 xml \u6587\u4ef6\u88c5\u8f7d\u5230\u6240\u9009\u6570\u636e\u5e93\u4e2d\u3002" },
    { "DATABASE_CTXT_MENE_SYNC_DATABASE",   "\u540c\u6b65\u6570\u636e\u5e93(&S)..." },
    { "DATABASE_CTXT_MHNT_SYNC_DATABASE",   "\u540c\u6b65 UltraLite \u6570\u636e\u5e93\u3002" },
    { "DATABASE_CTXT_MENE_UNLOAD_DATABASE", "\u5378\u8f7d\u6570\u636e\u5e93(&U)..." },
    { "DATABASE_CTXT_MHNT_UNLOAD_DATABASE", "\u5c06\u6240\u9009\u6570\u636e\u5e93\u5378\u8f7d\u5230 XML \u6587\u4ef6\u3001SQL \u547d\u4ee4\u6587\u4ef6\u6216\u5176\u5b83\u6570\u636e\u5e93\u4e2d\u3002" },
    { "DATABASE_CTXT_MENE_VALIDATE_DATABASE", "\u6821\u9a8c\u6570\u636e\u5e93(&V)..." },
    { "DATABASE_CTXT_MHNT_VALIDATE_DATABASE", "\u6821\u9a8c\u6570\u636e\u5e93\u7684\u5185\u5bb9\uff0c\u4ee5\u786e\u4fdd\u5b83\u672a\u635f\u574f\u3002" },
    { "DATABASE_CTXT_MENU_DISCONNECT",      "\u65ad\u5f00\u8fde\u63a5(&D)" }, //$NON-NLS-1$
    // Context menus for tables
    { "TABLE_FOLD_CTXT_MENU_PASTE",                 "\u7c98\u8d34(&P)" }, //$NON-NLS-1$
    { "TABLE_CTXT_MENU_VIEW_DATA_IN_ISQL",          "\u5728 Interactive SQL \u4e2d\u67e5\u770b\u6570\u636e(&W)" }, //$NON-NLS-1$
    { "TABLE_CTXT_MENE_SET_PRIMARY_KEY",            "\u8bbe\u7f6e\u4e3b\u952e(&K)..." }, //$NON-NLS-1$
    { "TABLE_CTXT_TTIP_SET_PRIMARY_KEY",            "\u8bbe\u7f6e\u4e3b\u952e" }, //$NON-NLS-1$
    { "TABLE_CTXT_MHNT_SET_PRIMARY_KEY",            "\u4e3a\u6240\u9009\u8868\u8bbe\u7f6e\u4e3b\u952e\u3002" }, //$NON-NLS-1$
    { "TABLE_CTXT_MENU_CUT",                        "\u526a\u5207(&T)" }, //$NON-NLS-1$
    { "TABLE_CTXT_MENU_COPY",                       "\u590d\u5236(&C)" }, //$NON-NLS-1$
    { "TABLE_CTXT_MENU_DELETE",                     "\u5220\u9664(&D)" }, //$NON-NLS-1$
    { "TABLE_CTXT_MENU_PASTE",                      "\u7c98\u8d34(&P)" }, //$NON-NLS-1$
    { "TABLE_CTXT_MENU_PROPERTIES",                 "\u5c5e\u6027(&R)" }, //$NON-NLS-1$
    // Context menus for columns
    { "COLUMN_CTXT_MENU_COPY",       "\u590d\u5236(&C)" }, //$NON-NLS-1$
    { "COLUMN_CTXT_MENU_PROPERTIES", "\u5c5e\u6027(&R)" }, //$NON-NLS-1$
    // Context menus for foreignkeys and primarykeys
    { "INDEX_CTXT_MENU_GO_TO_INDEX",         "\u8f6c\u5230\u7d22\u5f15(&G)" }, //$NON-NLS-1$
    { "INDEX_CTXT_MHNT_GO_TO_INDEX",         "\u5728\u201c\u7d22\u5f15\u201d\u6587\u4ef6\u5939\u4e2d\u9009\u62e9\u6b64\u7d22\u5f15\u3002" }, //$NON-NLS-1$
    { "INDEX_CTXT_MENU_GO_TO_TABLE",         "\u8f6c\u5230\u8868(&G)" }, //$NON-NLS-1$
    { "INDEX_CTXT_MHNT_GO_TO_TABLE",         "\u5728\u201c\u8868\u201d\u6587\u4ef6\u5939\u4e2d\u9009\u62e9\u6b64\u7d22\u5f15\u7684\u8868\u3002" }, //$NON-NLS-1$
    { "INDEX_CTXT_MENU_GO_TO_FOREIGN_TABLE", "\u8f6c\u5230\u5916\u8868(&F)" }, //$NON-NLS-1$
    { "INDEX_CTXT_MHNT_GO_TO_FOREIGN_TABLE", "\u5728\u201c\u8868\u201d\u6587\u4ef6\u5939\u4e2d\u9009\u62e9\u6b64\u7d22\u5f15\u7684\u5916\u8868\u3002" }, //$NON-NLS-1$
    { "INDEX_CTXT_MENU_GO_TO_PRIMARY_TABLE", "\u8f6c\u5230\u4e3b\u8868(&M)" }, //$NON-NLS-1$
    { "INDEX_CTXT_MHNT_GO_TO_PRIMARY_TABLE", "\u5728\u201c\u8868\u201d\u6587\u4ef6\u5939\u4e2d\u9009\u62e9\u6b64\u7d22\u5f15\u7684\u4e3b\u8868\u3002" }, //$NON-NLS-1$
    { "INDEX_CTXT_MENU_COPY",                "\u590d\u5236(&C)" }, //$NON-NLS-1$
    { "INDEX_CTXT_MENU_DELETE",              "\u5220\u9664(&D)" }, //$NON-NLS-1$
    { "INDEX_CTXT_MENU_PROPERTIES",          "\u5c5e\u6027(&R)" }, //$NON-NLS-1$
    // Context menus for index columns
    { "INDEXCOL_CTXT_MENU_PROPERTIES", "\u5c5e\u6027(&R)" }, //$NON-NLS-1$
    // Context menus for users
    { "USER_CTXT_MENU_DELETE",      "\u5220\u9664(&D)" }, //$NON-NLS-1$
    { "USER_CTXT_MENU_PROPERTIES",  "\u5c5e\u6027(&R)" }, //$NON-NLS-1$
    // Context menu for publications
    { "PUB_FOLD_CTXT_MENU_PASTE",   "\u7c98\u8d34(&P)" }, //$NON-NLS-1$
    { "PUB_CTXT_MENU_CUT",          "\u526a\u5207(&T)" }, //$NON-NLS-1$
    { "PUB_CTXT_MENU_COPY",         "\u590d\u5236(&C)" }, //$NON-NLS-1$
    { "PUB_CTXT_MENU_DELETE",       "\u5220\u9664(&D)" }, //$NON-NLS-1$
    { "PUB_CTXT_MENU_PASTE",        "\u7c98\u8d34(&P)" }, //$NON-NLS-1$
    { "PUB_CTXT_MENU_PROPERTIES",   "\u5c5e\u6027(&R)" }, //$NON-NLS-1$
    // Context menu for articles
    { "ARTICLE_CTXT_MENU_GO_TO_TABLE", "\u8f6c\u5230\u8868(&G)" }, //$NON-NLS-1$
    { "ARTICLE_CTXT_MHNT_GO_TO_TABLE", "\u5728\u201c\u8868\u201d\u6587\u4ef6\u5939\u4e2d\u9009\u62e9\u6b64\u9879\u76ee\u7684\u8868\u3002" }, //$NON-NLS-1$
    { "ARTICLE_CTXT_MENU_CUT",         "\u526a\u5207(&T)" }, //$NON-NLS-1$
    { "ARTICLE_CTXT_MENU_COPY",        "\u590d\u5236(&C)" }, //$NON-NLS-1$
    { "ARTICLE_CTXT_MENU_DELETE",      "\u5220\u9664(&D)" }, //$NON-NLS-1$
    { "ARTICLE_CTXT_MENU_PROPERTIES",  "\u5c5e\u6027(&R)" }, //$NON-NLS-1$
    // Context menu for sync profile
    { "SYNCPROF_FOLD_CTXT_MENU_PASTE",  "\u7c98\u8d34(&P)" }, //$NON-NLS-1$
    { "SYNCPROF_CTXT_MENU_CUT",         "\u526a\u5207(&T)" }, //$NON-NLS-1$
    { "SYNCPROF_CTXT_MENU_COPY",        "\u590d\u5236(&C)" }, //$NON-NLS-1$
    { "SYNCPROF_CTXT_MENU_DELETE",      "\u5220\u9664(&D)" }, //$NON-NLS-1$
    { "SYNCPROF_CTXT_MENU_PROPERTIES",  "\u5c5e\u6027(&R)" }, //$NON-NLS-1$
    { "SYNCPROF_CTXT_MENU_SYNC",        "\u540c\u6b65(&S)..." }, //$NON-NLS-1$
    { "SYNCPROF_MHNT_SYNC",             "\u4f7f\u7528\u6b64\u914d\u7f6e\u6587\u4ef6\u540c\u6b65\u8be5\u6570\u636e\u5e93\u3002" }, //$NON-NLS-1$
    // Main menu and tooltips for UltraLite 17 plugin
    { "CONM_MENU_UL",                  "UltraLite 17(&U)" }, //$NON-NLS-1$
    { "EXTM_MNAM_UL",                  "UltraLite 17(&U)" }, //$NON-NLS-1$
    { "EXTM_MENU_PREFERENCES",         "\u9996\u9009\u9879(&P)" }, //$NON-NLS-1$
    { "EXTM_MHNT_PREFERENCES",         "\u663e\u793a UltraLite 17 \u63d2\u4ef6\u7684\u7528\u6237\u9996\u9009\u9879\u3002" }, //$NON-NLS-1$
    { "EXTM_MENE_CREATE_DATABASE",     "\u521b\u5efa\u6570\u636e\u5e93(&C)..." }, //$NON-NLS-1$
    { "EXTM_MENE_ERASE_DATABASE",      "\u6d88\u9664\u6570\u636e\u5e93(&E)..." }, //$NON-NLS-1$
    { "EXTM_MENE_LOAD_DATABASE",       "\u88c5\u8f7d\u6570\u636e\u5e93(&L)..." }, //$NON-NLS-1$
    { "EXTM_MENE_SYNC_DATABASE",       "\u540c\u6b65\u6570\u636e\u5e93(&S)..." }, //$NON-NLS-1$
    { "EXTM_MENE_UNLOAD_DATABASE",     "\u5378\u8f7d\u6570\u636e\u5e93(&U)..." }, //$NON-NLS-1$
    { "EXTM_MENE_EXTRACT_DATABASE",    "\u62bd\u53d6 (ulinit) \u6570\u636e\u5e93(&X)..." }, //$NON-NLS-1$
    { "EXTM_MENE_VALIDATE_DATABASE",   "\u6821\u9a8c\u6570\u636e\u5e93(&V)..." }, //$NON-NLS-1$
    { "EXTM_MENU_OPEN_INTERACTIVE_SQL","\u6253\u5f00 Interactive SQL(&I)" }, //$NON-NLS-1$
    // Help main menu and tooltips for UltraLite 17 plugin
    { "HLPM_MNAM_UL_PLUGIN",                "UltraLite 17(&U)" }, //$NON-NLS-1$
    { "HLPM_MENU_HELP_TOPICS",              "\u5e2e\u52a9\u4e3b\u9898(&H)" }, //$NON-NLS-1$
    { "HLPM_MHNT_HELP_TOPICS",              "\u6253\u5f00 UltraLite 17 \u7684\u5e2e\u52a9\u3002" }, //$NON-NLS-1$
    { "HLPM_MENU_ONLINE_RESOURCES",         "SQL Anywhere \u5728\u7ebf\u8d44\u6e90(&S)" }, //$NON-NLS-1$
    { "HLPM_MHNT_ONLINE_RESOURCES",         "\u6253\u5f00 SQL Anywhere 17 \u7684\u5728\u7ebf\u8d44\u6e90\u3002" }, //$NON-NLS-1$
    { "HLPM_MENU_CHECK_FOR_SOFTWARE_UPDATES", "\u68c0\u67e5\u66f4\u65b0(&C)" }, //$NON-NLS-1$
    { "HLPM_MHNT_CHECK_FOR_SOFTWARE_UPDATES", "\u5728 welreDex Web \u7ad9\u70b9\u4e2d\u68c0\u67e5 SQL Anywhere \u7684\u66f4\u65b0\u3002" }, //$NON-NLS-1$
    { "HLPM_MENU_CONFIGURE_UPDATE_CHECKER",   "\u914d\u7f6e\u66f4\u65b0\u68c0\u67e5\u7a0b\u5e8f(&U)" }, //$NON-NLS-1$
    { "HLPM_MHNT_CONFIGURE_UPDATE_CHECKER",   "\u63a7\u5236\u6b64\u8f6f\u4ef6\u4f55\u65f6\u68c0\u67e5\u8f6f\u4ef6\u66f4\u65b0\u3002" }, //$NON-NLS-1$
    // Toolbar tips
    { "EDIT_TTIP_PRINT",                "\u6253\u5370" }, //$NON-NLS-1$
    // Get TableEdit tooltips for rows
    { "TABLEEDIT_CTXT_MENU_SAVE_TABLE",        "\u4fdd\u5b58(&S)" }, //$NON-NLS-1$
    { "TABLEEDIT_CTXT_TTIP_SAVE_TABLE",        "\u4fdd\u5b58" }, //$NON-NLS-1$
    { "TABLEEDIT_CTXT_MHNT_SAVE_TABLE",        "\u5c06\u6b64\u8868\u4fdd\u5b58\u5230\u6570\u636e\u5e93\u3002" }, //$NON-NLS-1$
    { "TABLEEDIT_CTXT_MENU_REVERT",            "\u56de\u590d(&V)" }, //$NON-NLS-1$
    { "TABLEEDIT_CTXT_MHNT_REVERT",            "\u653e\u5f03\u5f53\u524d\u66f4\u6539\u5e76\u91cd\u88c5\u8868\u3002" }, //$NON-NLS-1$
    { "TABLEEDIT_CTXT_MENU_CUT",               "\u526a\u5207(&T)" }, //$NON-NLS-1$
    { "TABLEEDIT_CTXT_MENU_COPY",              "\u590d\u5236(&C)" }, //$NON-NLS-1$
    { "TABLEEDIT_CTXT_MENU_DELETE",            "\u5220\u9664(&D)" }, //$NON-NLS-1$
    { "TABLEEDIT_CTXT_MENU_PASTE",             "\u7c98\u8d34(&P)" }, //$NON-NLS-1$
    { "TABLEEDIT_CTXT_MENU_PROPERTIES",        "\u5c5e\u6027(&R)" }, //$NON-NLS-1$
    { "TABLEEDIT_QUES_CONFIRM_SAVE",           "\u662f\u5426\u4fdd\u5b58\u5bf9\u8868 '{0}' \u7684\u66f4\u6539\uff1f" }, //$NON-NLS-1$
    { "TABLEEDIT_QUES_CONFIRM_REVERT",         "\u786e\u5b9e\u8981\u653e\u5f03\u5bf9\u8868 '{0}' \u7684\u66f4\u6539\uff1f" }, //$NON-NLS-1$
    { "TABLEEDIT_STATUS_N_COLUMN",             "{0} \u5217" }, //$NON-NLS-1$
    { "TABLEEDIT_STATUS_N_COLUMNS",            "{0} \u5217" }, //$NON-NLS-1$
    { "TABLEEDIT_STATUS_N_COLUMN_SELECTED",    "\u9009\u4e2d {0} \u5217" }, //$NON-NLS-1$
    { "TABLEEDIT_STATUS_N_COLUMNS_SELECTED",   "\u9009\u4e2d {0} \u5217" }, //$NON-NLS-1$
    // labels for PublicationEdit
    { "PUBEDIT_TABP_TABLES",               "\u8868" }, //$NON-NLS-1$
    { "PUBEDIT_LBCM_AVAILABLE_TABLES",     "\u53ef\u7528\u8868(&V):" }, //$NON-NLS-1$
    { "PUBEDIT_BTTN_TABLE_ADD_ARROWS",     "\u6dfb\u52a0(&D) >>" }, //$NON-NLS-1$
    { "PUBEDIT_BTTN_TABLE_REMOVE_ARROWS",  "<< \u5220\u9664(&R)" }, //$NON-NLS-1$
    { "PUBEDIT_LBCM_SELECTED_TABLES",      "\u9009\u4e2d\u7684\u8868(&S):" }, //$NON-NLS-1$
    { "PUBEDIT_TABP_WHERE_CLAUSES",        "WHERE \u5b50\u53e5" }, //$NON-NLS-1$
    { "PUBEDIT_LBCM_WHERE_ARTICLES",       "\u9879\u76ee(&R):" }, //$NON-NLS-1$
    { "PUBEDIT_SNCM_WHERE_CLAUSE",         "\u6240\u9009\u9879\u76ee\u5177\u6709\u4ee5\u4e0b WHERE \u5b50\u53e5\uff08\u4e0d\u5305\u542b WHERE \u5173\u952e\u5b57\uff09(&S):" }, //$NON-NLS-1$

    // Get DataTable tooltips for rows
    { "DATA_TABP_MENU_EDIT_ROW",           "\u7f16\u8f91(&E)" }, //$NON-NLS-1$
    { "DATA_TABP_TTIP_EDIT_ROW",           "\u7f16\u8f91" }, //$NON-NLS-1$
    { "DATA_TABP_MHNT_EDIT_ROW",           "\u7f16\u8f91\u5f53\u524d\u884c" }, //$NON-NLS-1$
    { "DATA_TABP_MENU_ADD_ROW",            "\u6dfb\u52a0(&A)" }, //$NON-NLS-1$
    { "DATA_TABP_TTIP_ADD_ROW",            "\u6dfb\u52a0" }, //$NON-NLS-1$
    { "DATA_TABP_MHNT_ADD_ROW",            "\u6dfb\u52a0\u65b0\u884c" }, //$NON-NLS-1$
    { "DATA_TABP_MENU_UPDATE_ROW",         "\u66f4\u65b0(&U)" }, //$NON-NLS-1$
    { "DATA_TABP_TTIP_UPDATE_ROW",         "\u66f4\u65b0" }, //$NON-NLS-1$
    { "DATA_TABP_MHNT_UPDATE_ROW",         "\u63d0\u4ea4\u5f85\u6267\u884c\u7684\u6dfb\u52a0\u6216\u7f16\u8f91" }, //$NON-NLS-1$
    { "DATA_TABP_MENU_CANCEL_ROW",         "\u53d6\u6d88(&C)" }, //$NON-NLS-1$
    { "DATA_TABP_TTIP_CANCEL_ROW",         "\u53d6\u6d88" }, //$NON-NLS-1$
    { "DATA_TABP_MHNT_CANCEL_ROW",         "\u53d6\u6d88\u5f85\u6267\u884c\u7684\u6dfb\u52a0\u6216\u7f16\u8f91" }, //$NON-NLS-1$
    { "DATA_TABP_QUES_CONFIRM_DELETE",     "\u786e\u5b9e\u8981\u5220\u9664\u6240\u9009\u884c\uff1f" }, //$NON-NLS-1$
    { "DATA_TABP_QUES_CONFIRM_UPDATE",     "\u786e\u5b9e\u8981\u66f4\u65b0\u6240\u9009\u884c\uff1f" }, //$NON-NLS-1$
    { "DATA_TABP_QUES_CONFIRM_CANCEL",     "\u786e\u5b9e\u8981\u53d6\u6d88\u5bf9\u6240\u9009\u884c\u7684\u66f4\u6539\uff1f" }, //$NON-NLS-1$
    { "DATA_TABP_QUES_CONFIRM_SYS_TABLE_CHANGE", "\u786e\u5b9e\u8981\u66f4\u6539\u7cfb\u7edf\u8868\u7684\u5185\u5bb9\uff1f" }, //$NON-NLS-1$
    { "DATA_TABP_ERRM_CANNOT_GET_ROW",     "\u9519\u8bef\uff01\u8bfb\u53d6\u884c\u65f6\u51fa\u9519\u3002" }, //$NON-NLS-1$

    { "SQLVIEWER_CHKB_ENABLE_LOGGING",       "\u542f\u7528\u8bb0\u5f55(&E)" }, //$NON-NLS-1$
    { "SQLVIEWER_CHKB_ADD_DATE_AND_TIME",    "\u4e3a\u8f93\u51fa\u6dfb\u52a0\u65e5\u671f\u548c\u65f6\u95f4(&D)" }, //$NON-NLS-1$
    { "SQLVIEWER_CHKB_WRAP_TEXT",            "\u81ea\u52a8\u6362\u884c(&W)" }, //$NON-NLS-1$
    { "SQLVIEWER_BTTE_SAVE",                 "\u4fdd\u5b58(&S)..." }, //$NON-NLS-1$
    { "SQLVIEWER_BTTN_CLEAR",                "\u6e05\u9664(&A)" }, //$NON-NLS-1$
    { "SQLVIEWER_BTTN_OVERWRITE",            "\u66ff\u6362(&O)" }, //$NON-NLS-1$
    { "SQLVIEWER_BTTN_APPEND",               "\u8ffd\u52a0(&A)" }, //$NON-NLS-1$
    { "SQLVIEWER_BTTN_CANCEL",               "\u53d6\u6d88" }, //$NON-NLS-1$
    { "SQLVIEWER_SENT_DESIGN_DETAILS_PLACEHOLDER", "\u8fde\u63a5\u5230\u6570\u636e\u5e93\u540e\uff0c\u6b64\u5904\u5373\u4f1a\u663e\u793a\u670d\u52a1\u5668\u6d88\u606f\u3002" }, //$NON-NLS-1$
    { "SQLVIEWER_SUBT_SQL_PARAMETER",        "\u53c2\u6570" }, //$NON-NLS-1$
    { "SQLVIEWER_LABL_LOGGING",              "\u8bb0\u5f55" }, //$NON-NLS-1$
    { "SQLVIEWER_ERRM_FILE_EXISTS",          "\u6587\u4ef6 '{0}' \u5df2\u7ecf\u5b58\u5728\u3002\n\u662f\u8981\u66ff\u6362\u5b83\u8fd8\u662f\u8fdb\u884c\u8ffd\u52a0\uff1f" }, //$NON-NLS-1$
    { "SQLVIEWER_ERRM_FILE_IO_ERROR",        "\u4fdd\u5b58\u6587\u4ef6\u65f6\u9047\u5230\u9519\u8bef\u3002{0}\n" }, //$NON-NLS-1$
    // Label names in panels
    { "TTIP_CHOOSE_TABLES",                         "\u9009\u62e9 ER \u56fe\u8868" }, //$NON-NLS-1$
    { "LABL_DESIGN_DETAILS",                        "\u8bbe\u8ba1\u8be6\u7ec6\u4fe1\u606f" }, //$NON-NLS-1$
    { "MHNT_DESIGN_DETAILS",                        "\u663e\u793a\u6216\u9690\u85cf\u8bbe\u8ba1\u6a21\u5f0f\u8be6\u7ec6\u4fe1\u606f\u3002" }, //$NON-NLS-1$
    { "BTTN_OK",                                    "\u786e\u5b9a" }, //$NON-NLS-1$
    { "BTTN_CANCEL",                                "\u53d6\u6d88" }, //$NON-NLS-1$
    { "BTTN_CLOSE",                                 "\u5173\u95ed" }, //$NON-NLS-1$
    { "BTTN_HELP",                                  "\u5e2e\u52a9" }, //$NON-NLS-1$
    { "BTTN_REFRESH",                               "\u5237\u65b0" }, //$NON-NLS-1$
    { "BTTN_SAVE",                                  "\u4fdd\u5b58(&S)" },
    { "LABC_ALGORITHM",                             "\u7b97\u6cd5:" }, //$NON-NLS-1$
    { "LABC_ALLOWS_NULL",                           "\u5141\u8bb8\u7a7a\u503c:" }, //$NON-NLS-1$
    { "LABC_CHECK_ON_COMMIT",                       "\u63d0\u4ea4\u65f6\u68c0\u67e5:" }, //$NON-NLS-1$
    { "LABC_COLUMNS",                               "\u5217:" }, //$NON-NLS-1$
    { "LABC_DATABASE",                              "\u6570\u636e\u5e93:" }, //$NON-NLS-1$
    { "LABC_DEFAULT_VALUE",                         "\u7f3a\u7701\u503c:" }, //$NON-NLS-1$
    { "LABC_FOREIGN_TABLE",                         "\u5916\u8868:" }, //$NON-NLS-1$
    { "LABC_MAX_HASH_SIZE",                         "\u6700\u5927\u6563\u5217\u5927\u5c0f:" }, //$NON-NLS-1$
    { "LABC_NAME",                                  "\u540d\u79f0:" }, //$NON-NLS-1$
    { "LABC_PRIMARY_CONSTRAINT",                    "\u4e3b\u7ea6\u675f:" }, //$NON-NLS-1$
    { "LABC_PRIMARY_CONSTRAINT_TYPE",               "\u4e3b\u7ea6\u675f\u7c7b\u578b:" }, //$NON-NLS-1$
    { "LABC_PRIMARY_KEY",                           "\u4e3b\u952e:" }, //$NON-NLS-1$
    { "LABC_PRIMARY_TABLE",                         "\u4e3b\u8868:" }, //$NON-NLS-1$
    { "LABC_PROTOCOL",                              "\u6d41(&S):" }, //$NON-NLS-1$
    { "LABC_PUBLICATION",                           "\u53d1\u5e03:" }, //$NON-NLS-1$
    { "LABC_STATUS",                                "\u72b6\u6001:" }, //$NON-NLS-1$
    { "LABC_TABLE",                                 "\u8868:" }, //$NON-NLS-1$
    { "LABC_TYPE",                                  "\u7c7b\u578b:" }, //$NON-NLS-1$
    { "LABC_UNIQUE",                                "\u552f\u4e00:" }, //$NON-NLS-1$
    { "LABC_USER",                                  "\u8fde\u63a5\u8eab\u4efd:" }, //$NON-NLS-1$
    { "LABL_ARTICLE",                               "\u9879\u76ee" }, //$NON-NLS-1$
    { "LABL_ASCENDING",                             "\u5347\u5e8f" }, //$NON-NLS-1$
    { "LABL_COLUMN",                                "\u5217" }, //$NON-NLS-1$
    { "LABL_DATABASE",                              "\u6570\u636e\u5e93" }, //$NON-NLS-1$
    { "LABL_DESCENDING",                            "\u964d\u5e8f" }, //$NON-NLS-1$
    { "LABL_FOREIGN_KEY",                           "\u5916\u952e" }, //$NON-NLS-1$
    { "LABL_FOREIGN_KEY_INDEX",                     "\u5916\u952e\u7d22\u5f15" }, //$NON-NLS-1$
    { "LABL_INDEX",                                 "\u7d22\u5f15" }, //$NON-NLS-1$
    { "LABL_NONE",                                  "\u65e0" }, //$NON-NLS-1$
    { "LABL_PRIMARY_KEY",                           "\u4e3b\u952e" }, //$NON-NLS-1$
    { "LABL_PRIMARY_KEY_INDEX",                     "\u4e3b\u952e\u7d22\u5f15" }, //$NON-NLS-1$
    { "LABL_PUBLICATION",                           "\u53d1\u5e03" }, //$NON-NLS-1$
    { "LABL_SIMPLE",                                "\u7b80\u5355" }, //$NON-NLS-1$
    { "LABL_SYNCPROF",                              "\u540c\u6b65\u914d\u7f6e\u6587\u4ef6" }, //$NON-NLS-1$
    { "LABL_TABLE",                                 "\u8868" }, //$NON-NLS-1$
    { "LABL_UNIQUE_CONSTRAINT",                     "\u552f\u4e00\u7ea6\u675f" }, //$NON-NLS-1$
    { "LABL_UNIQUE_CONSTRAINT_INDEX",               "\u552f\u4e00\u7ea6\u675f\u7d22\u5f15" }, //$NON-NLS-1$
    { "LABL_UNIQUE_INDEX",                          "\u552f\u4e00\u7d22\u5f15" }, //$NON-NLS-1$
    { "LABL_UNKNOWN_PARENTHESIZED",                 "\uff08\u672a\u77e5\uff09" }, //$NON-NLS-1$
    { "LABL_UNNAMED_PARENTHESIZED",                 "\uff08\u672a\u547d\u540d\uff09" }, //$NON-NLS-1$
    { "LABL_USER",                                  "\u7528\u6237" }, //$NON-NLS-1$
    { "MHNT_CONNECT",                               "\u8fde\u63a5\u5230\u6570\u636e\u5e93\u3002" }, //$NON-NLS-1$
    { "MHNT_COPY",                                  "\u5c06\u6240\u9009\u9879\u590d\u5236\u5230\u526a\u8d34\u677f\u3002" }, //$NON-NLS-1$
    { "MHNT_CUT",                                   "\u5220\u9664\u6240\u9009\u9879\u5e76\u5c06\u5b83\u4eec\u590d\u5236\u5230\u526a\u8d34\u677f\u3002" }, //$NON-NLS-1$
    { "MHNT_DELETE",                                "\u5220\u9664\u6240\u9009\u9879\u3002" }, //$NON-NLS-1$
    { "MHNT_DISCONNECT",                            "\u7ec8\u6b62\u6240\u9009\u8fde\u63a5\u3002" }, //$NON-NLS-1$
    { "MHNT_OPTIONS",                               "\u663e\u793a\u6240\u9009\u9879\u7684\u9009\u9879\u3002" }, //$NON-NLS-1$
    { "MHNT_PASTE",                                 "\u5c06\u9879\u76ee\u4ece\u526a\u8d34\u677f\u7c98\u8d34\u5230\u6240\u9009\u4f4d\u7f6e\u3002" }, //$NON-NLS-1$
    { "MHNT_PROPERTIES",                            "\u663e\u793a\u6240\u9009\u9879\u7684\u5c5e\u6027\u3002" }, //$NON-NLS-1$
    { "MHNT_VIEW_DATA_IN_ISQL",                     "\u4e3a\u6bcf\u4e00\u4e2a\u6240\u9009\u9879\u6253\u5f00 Interactive SQL\u5e76\u663e\u793a\u8be5\u9879\u7684\u6570\u636e\u3002" }, //$NON-NLS-1$
    { "TABP_ARTICLES",                              "\u9879\u76ee" }, //$NON-NLS-1$
    { "TABP_COLUMNS",                               "\u5217" }, //$NON-NLS-1$
    { "TABP_CONSTRAINTS",                           "\u7ea6\u675f" }, //$NON-NLS-1$
    { "TABP_CONTENTS",                              "\u5185\u5bb9" }, //$NON-NLS-1$
    { "TABP_DATA",                                  "\u6570\u636e" }, //$NON-NLS-1$
    { "TABP_DATABASES",                             "\u6570\u636e\u5e93" }, //$NON-NLS-1$
    { "TABP_DATA_TYPE",                             "\u6570\u636e\u7c7b\u578b" }, //$NON-NLS-1$
    { "TABP_FOREIGN_KEYS",                          "\u5916\u952e" }, //$NON-NLS-1$
    { "TABP_GENERAL",                               "\u5e38\u89c4" }, //$NON-NLS-1$
    { "TABP_INDEXES",                               "\u7d22\u5f15" }, //$NON-NLS-1$
    { "TABP_SYNCPROFS",                             "\u540c\u6b65\u914d\u7f6e\u6587\u4ef6" }, //$NON-NLS-1$
    { "TABP_PUBLICATIONS",                          "\u53d1\u5e03" }, //$NON-NLS-1$
    { "TABP_REFERENCING_CONSTRAINTS",               "\u5f15\u7528\u7ea6\u675f" }, //$NON-NLS-1$
    { "TABP_TABLES",                                "\u8868" }, //$NON-NLS-1$
    { "TABP_USERS",                                 "\u7528\u6237" }, //$NON-NLS-1$
    { "TABP_UTILITIES",                             "\u5b9e\u7528\u7a0b\u5e8f" }, //$NON-NLS-1$
    { "TABP_VALUE",                                 "\u503c" }, //$NON-NLS-1$
    { "TABP_WHERE_CLAUSE",                          "WHERE \u5b50\u53e5" }, //$NON-NLS-1$
    // Tab names
    { "TABP_TABLE_DATA",                            "\u8868\u6570\u636e" }, //$NON-NLS-1$
    { "TABP_ER_DIAGRAM",                            "ER \u56fe" }, //$NON-NLS-1$


    //  Column headers
    { "TBLH_ALLOWS_NULL_TTIP",                      "" }, //$NON-NLS-1$
    { "TBLH_CHECK_ON_COMMIT_TTIP",                  "" }, //$NON-NLS-1$
    { "TBLH_COLUMNS_TTIP",                          "" }, //$NON-NLS-1$
    { "TBLH_CONNECTION_NAME_TTIP",                  "\u8fde\u63a5\u540d\u79f0" }, //$NON-NLS-1$
    { "TBLH_DATABASE_FILE_TTIP",                    "" }, //$NON-NLS-1$
    { "TBLH_DATA_TYPE",                             "\u6570\u636e\u7c7b\u578b" }, //$NON-NLS-1$
    { "TBLH_DATA_TYPE_TTIP",                        "" }, //$NON-NLS-1$
    { "TBLH_DESCRIPTION",                           "\u8bf4\u660e" }, //$NON-NLS-1$
    { "TBLH_DESCRIPTION_TTIP",                      "" }, //$NON-NLS-1$
    { "TBLH_FOREIGN_COLUMN",                        "\u5916\u5217" }, //$NON-NLS-1$
    { "TBLH_FOREIGN_COLUMN_TTIP",                   "" }, //$NON-NLS-1$
    { "TBLH_ID",                                    "ID" }, //$NON-NLS-1$
    { "TBLH_ID_TTIP",                               "" }, //$NON-NLS-1$
    { "TBLH_INDEX_TYPE_TTIP",                       "" }, //$NON-NLS-1$
    { "TBLH_MAX_HASH_SIZE_TTIP",                    "\u6700\u5927\u6563\u5217\u5927\u5c0f" }, //$NON-NLS-1$
    { "TBLH_NAME",                                  "\u540d\u79f0" }, //$NON-NLS-1$
    { "TBLH_NAME_TTIP",                             "" }, //$NON-NLS-1$
    { "TBLH_NULLS",                                 "\u7a7a\u503c" }, //$NON-NLS-1$
    { "TBLH_NULLS_TTIP",                            "" }, //$NON-NLS-1$
    { "TBLH_OPTION",                                "\u9009\u9879" }, //$NON-NLS-1$
    { "TBLH_OPTION_TTIP",                           "" }, //$NON-NLS-1$
    { "TBLH_ORDER",                                 "\u987a\u5e8f" }, //$NON-NLS-1$
    { "TBLH_ORDER_TTIP",                            "" }, //$NON-NLS-1$
    { "TBLH_PAGE_SIZE_TTIP",                        "" }, //$NON-NLS-1$
    { "TBLH_PRIMARY_COLUMN",                        "\u4e3b\u5217" }, //$NON-NLS-1$
    { "TBLH_PRIMARY_COLUMNS_TTIP",                  "\u4e3b\u5217" }, //$NON-NLS-1$
    { "TBLH_PRIMARY_COLUMN_TTIP",                   "" }, //$NON-NLS-1$
    { "TBLH_PRIMARY_INDEX_TTIP",                    "\u6240\u5f15\u7528\u7684\u7d22\u5f15" }, //$NON-NLS-1$
    { "TBLH_PRIMARY_INDEX_TYPE_TTIP",               "\u4e3b\u7d22\u5f15\u7c7b\u578b" }, //$NON-NLS-1$
    { "TBLH_PRIMARY_KEY",                           "\u4e3b\u952e" }, //$NON-NLS-1$
    { "TBLH_PRIMARY_KEY_TTIP",                      "\u4e3b\u952e" }, //$NON-NLS-1$
    { "TBLH_PRIMARY_TABLE_NAME_TTIP",               "\u4e3b\u8868\u540d\u79f0" }, //$NON-NLS-1$
    { "TBLH_SCALE",                                 "\u6bd4\u4f8b" }, //$NON-NLS-1$
    { "TBLH_SCALE_TTIP",                            "" }, //$NON-NLS-1$
    { "TBLH_SEQUENCE",                              "\u5e8f\u5217" }, //$NON-NLS-1$
    { "TBLH_SEQUENCE_TTIP",                         "\u5e8f\u5217" }, //$NON-NLS-1$
    { "TBLH_SETTING",                               "\u8bbe\u7f6e" }, //$NON-NLS-1$
    { "TBLH_SETTING_TTIP",                          "" }, //$NON-NLS-1$
    { "TBLH_SIZE",                                  "\u5927\u5c0f" }, //$NON-NLS-1$
    { "TBLH_SIZE_TTIP",                             "" }, //$NON-NLS-1$
    { "TBLH_TABLE_NAME_TTIP",                       "" }, //$NON-NLS-1$
    { "TBLH_TOTAL_CONNECTIONS_TTIP",                "\u8fde\u63a5\u6570" }, //$NON-NLS-1$
    { "TBLH_TYPE_TTIP",                             "" }, //$NON-NLS-1$
    { "TBLH_UNIQUE",                                "\u552f\u4e00" }, //$NON-NLS-1$
    { "TBLH_UNIQUE_TTIP",                           "" }, //$NON-NLS-1$
    { "TBLH_USER_TTIP",                             "" }, //$NON-NLS-1$
    { "TBLH_VALUE",                                 "\u503c" }, //$NON-NLS-1$
    { "TBLH_VALUE_TTIP",                            "" }, //$NON-NLS-1$
    { "TBLH_WHERE_CLAUSE_TTIP",                     "" }, //$NON-NLS-1$

    //  Table headers
    { "TBLSH_NAME",                                 "\u540d\u79f0(&N)" }, //$NON-NLS-1$
    { "TBLSH_PLUG_PAGESIZE",                        "\u9875\u9762\u5927\u5c0f(&P)" }, //$NON-NLS-1$
    { "TBLSH_PLUG_DBF",                             "\u6570\u636e\u5e93\u6587\u4ef6(&D)" }, //$NON-NLS-1$
    { "TBLSH_PLUG_USER",                            "\u7528\u6237(&U)" }, //$NON-NLS-1$
    { "TBLSH_PLUG_CONN",                            "\u8fde\u63a5\u540d\u79f0(&C)" }, //$NON-NLS-1$
    { "TBLSH_PLUG_CONC",                            "# C&onn." }, //$NON-NLS-1$
    { "TBLSH_DB_FOLDERS",                           "\u6587\u4ef6\u5939(&F)" }, //$NON-NLS-1$
    { "TBLSH_DB_FOLDERS_TTIP",                      "" }, //$NON-NLS-1$
    { "TBLSH_TBL_SYNC_TYPE",                        "\u540c\u6b65(&S)\u7c7b\u578b" }, //$NON-NLS-1$
    { "TBLSH_TBL_SYNC_TYPE_TTIP",                   "\u540c\u6b65\u7c7b\u578b" }, //$NON-NLS-1$
    { "TBLSH_IDX_TABLE_NAME",                       "\u8868\u540d\u79f0(&T)" }, //$NON-NLS-1$
    { "TBLSH_IDX_INDEX_TYPE",                       "\u7d22\u5f15\u7c7b\u578b(&I)" }, //$NON-NLS-1$
    { "TBLSH_IDX_UNIQUE",                           "\u552f\u4e00(&U)" }, //$NON-NLS-1$
    { "TBLSH_IDX_COLUMNS",                          "\u5217(&C)" }, //$NON-NLS-1$
    { "TBLSH_IDX_HASHSIZE",                         "\u6700\u5927\u6563\u5217\u5927\u5c0f(&M)" }, //$NON-NLS-1$
    { "TBLSH_IDX_NULL",                             "\u5141\u8bb8\u7a7a\u503c(&A)" }, //$NON-NLS-1$
    { "TBLSH_IDX_PCOLS",                            "\u4e3b(&P)\u5217" }, //$NON-NLS-1$
    { "TBLSH_IDX_PIDXTYPE",                         "\u4e3b(&R)\u7d22\u5f15\u7c7b\u578b" }, //$NON-NLS-1$
    { "TBLSH_IDX_PTBLNAME",                         "\u4e3b\u8868\u540d\u79f0(&E)" }, //$NON-NLS-1$
    { "TBLSH_IDX_PIDX",                             "\u4e3b\u7d22\u5f15\u540d\u79f0(&X)" }, //$NON-NLS-1$
    { "TBLSH_IDX_CHECK",                            "\u63d0\u4ea4\u65f6\u68c0\u67e5(&H)" }, //$NON-NLS-1$
    { "TBLSH_CNS_TYPE",                             "\u7c7b\u578b(&T)" }, //$NON-NLS-1$
    { "TBLSH_CNS_UNIQUE",                           "\u552f\u4e00(&U)" }, //$NON-NLS-1$
    { "TBLSH_CNS_COLUMNS",                          "\u5217(&C)" }, //$NON-NLS-1$
    { "TBLSH_CNS_TBL_NAME",                         "\u8868\u540d\u79f0(&A)" }, //$NON-NLS-1$
    { "TBLSH_CNS_MAX_HASH",                         "\u6700\u5927\u6563\u5217\u5927\u5c0f(&M)" }, //$NON-NLS-1$
    { "TBLSH_PUB_TABLE_NAME",                       "\u8868\u540d\u79f0(&T)" }, //$NON-NLS-1$
    { "TBLSH_PUB_WHERE",                            "Where \u5b50\u53e5(&W)" }, //$NON-NLS-1$
    { "TBLSH_PROF_OPTIONS",                         "\u53c2\u6570(&P)" }, //$NON-NLS-1$
    { "TBLSH_PROF_OPTIONS_TTIP",                    "\u540c\u6b65\u914d\u7f6e\u6587\u4ef6\u53c2\u6570" }, //$NON-NLS-1$
    { "TBLSH_IXF_SEQUENCE",                         "\u5e8f\u5217(&S)" }, //$NON-NLS-1$
    { "TBLSH_IXF_ORDER",                            "\u987a\u5e8f(&O)" }, //$NON-NLS-1$
    { "TBLSH_IXF_DATATYPE",                         "\u6570\u636e\u7c7b\u578b(&D)" }, //$NON-NLS-1$
    { "TBLSH_IXF_NULL",                             "\u5141\u8bb8\u7a7a\u503c(&A)" }, //$NON-NLS-1$
    { "TBLSH_IXF_UNIQUE",                           "\u552f\u4e00(&U)" }, //$NON-NLS-1$
    { "TBLSH_IXF_ID",                               "ID(&I)" }, //$NON-NLS-1$

    //  table values
    { "TBLC_ASCENDING",                             "\u5347\u5e8f" }, //$NON-NLS-1$
    { "TBLC_DATABASE",                              "\u6570\u636e\u5e93" }, //$NON-NLS-1$
    { "TBLC_DESCENDING",                            "\u964d\u5e8f" }, //$NON-NLS-1$
    { "TBLC_FOREIGN_KEY",                           "\u5916\u952e" }, //$NON-NLS-1$
    { "TBLC_FOREIGN_KEY_INDEX",                     "\u5916\u952e\u7d22\u5f15" }, //$NON-NLS-1$
    { "TBLC_INDEX",                                 "\u7d22\u5f15" }, //$NON-NLS-1$
    { "TBLC_NO",                                    "\u5426" }, //$NON-NLS-1$
    { "TBLC_NONE",                                  "\u65e0" }, //$NON-NLS-1$
    { "TBLC_PRIMARY_KEY",                           "\u4e3b\u952e" }, //$NON-NLS-1$
    { "TBLC_PRIMARY_KEY_INDEX",                     "\u4e3b\u952e\u7d22\u5f15" }, //$NON-NLS-1$
    { "TBLC_SIMPLE",                                "\u7b80\u5355" }, //$NON-NLS-1$
    { "TBLC_SYNC_TYPE_NORMAL",                      "\u5e38\u89c4" }, //$NON-NLS-1$
    { "TBLC_SYNC_TYPE_NO_SYNC",                     "\u6c38\u4e0d" }, //$NON-NLS-1$
    { "TBLC_SYNC_TYPE_ALL_SYNC",                    "\u59cb\u7ec8" }, //$NON-NLS-1$
    { "TBLC_SYNC_TYPE_DOWNLOAD_ONLY",               "\u4ec5\u4e0b\u8f7d" }, //$NON-NLS-1$
    { "TBLC_TABLE",                                 "\u8868" }, //$NON-NLS-1$
    { "TBLC_UNIQUE_CONSTRAINT",                     "\u552f\u4e00\u7ea6\u675f" }, //$NON-NLS-1$
    { "TBLC_UNIQUE_CONSTRAINT_INDEX",               "\u552f\u4e00\u7ea6\u675f\u7d22\u5f15" }, //$NON-NLS-1$
    { "TBLC_UNIQUE_INDEX",                          "\u552f\u4e00\u7d22\u5f15" }, //$NON-NLS-1$
    { "TBLC_UNKNOWN_PARENTHESIZED",                 "\uff08\u672a\u77e5\uff09" }, //$NON-NLS-1$
    { "TBLC_UNNAMED_PARENTHESIZED",                 "\uff08\u672a\u547d\u540d\uff09" }, //$NON-NLS-1$
    { "TBLC_YES",                                   "\u662f" }, //$NON-NLS-1$

    // text for table header panels
    { "TBLT_COLUMN_NEW",                            "\u5217\u662f\u65b0\u5217" }, //$NON-NLS-1$
    { "TBLT_COLUMN_MARKED_FOR_DELETION",            "\u5217\u88ab\u6807\u8bb0\u4e3a\u8981\u5220\u9664" }, //$NON-NLS-1$
    { "TBLT_COLUMN_MODIFIED",                       "\u5217\u88ab\u4fee\u6539" }, //$NON-NLS-1$
    { "TBLT_PKEY_CHECKED",                          "\u5217\u662f\u4e3b\u952e\u5217" }, //$NON-NLS-1$
    { "TBLT_PKEY_UNCHECKED",                        "\u5217\u4e0d\u662f\u4e3b\u952e\u5217" }, //$NON-NLS-1$
    { "TBLT_NULLS_CHECKED",                         "\u5217\u503c\u53ef\u4ee5\u4e3a\u7a7a" }, //$NON-NLS-1$
    { "TBLT_NULLS_UNCHECKED",                       "\u5217\u503c\u4e0d\u80fd\u4e3a\u7a7a" }, //$NON-NLS-1$
    { "TBLT_UNIQUE_CHECKED",                        "\u5217\u503c\u5fc5\u987b\u552f\u4e00" }, //$NON-NLS-1$
    { "TBLT_UNIQUE_UNCHECKED",                      "\u5217\u503c\u4e0d\u5fc5\u552f\u4e00" }, //$NON-NLS-1$
    { "TBLT_VALUE_USER_DEFINED_DEFAULT",            "\u7528\u6237\u5b9a\u4e49\u7684\u7f3a\u7701\u503c: {0}" }, //$NON-NLS-1$
    { "TBLT_VALUE_USER_DEFINED_DEFAULT_LITERAL_STRING", "\u7528\u6237\u5b9a\u4e49\u7684\u7f3a\u7701\u503c: {0}\uff08\u5b57\u7b26\u4e32\uff09" }, //$NON-NLS-1$
    { "TBLT_VALUE_SYSTEM_DEFINED_DEFAULT",          "\u7cfb\u7edf\u5b9a\u4e49\u7684\u7f3a\u7701\u503c: {0}" }, //$NON-NLS-1$

    //  table panel names
    { "TPNL_COPY",                                  "\u590d\u5236" }, //$NON-NLS-1$
    { "TPNL_ORIGINAL",                              "\u539f\u59cb" }, //$NON-NLS-1$
    { "TPNL_PRIMARY_KEY",                           "\u4e3b\u952e" }, //$NON-NLS-1$

    // task label names
    { "TSKL_CONNECTED_DB",                          "\u8fde\u63a5\u7684\u6570\u636e\u5e93" }, //$NON-NLS-1$
    { "TSKL_DB_DESIGN",                             "\u6570\u636e\u5e93\u8bbe\u8ba1\u4efb\u52a1" }, //$NON-NLS-1$
    { "TSKL_INDEX_DESIGN",                          "\u7d22\u5f15\u8bbe\u8ba1\u4efb\u52a1" }, //$NON-NLS-1$
    { "TSKL_MODE",                                  "UltraLite \u4efb\u52a1" }, //$NON-NLS-1$
    { "TSKL_OTHER",                                 "\u5176\u5b83\u4efb\u52a1" }, //$NON-NLS-1$
    { "TSKL_OTHER_DB",                              "\u5176\u5b83\u6570\u636e\u5e93" }, //$NON-NLS-1$
    { "TSKL_PUB_DESIGN",                            "\u53d1\u5e03\u8bbe\u8ba1\u4efb\u52a1" }, //$NON-NLS-1$
    { "TSKL_TABLE_DESIGN",                          "\u8868\u8bbe\u8ba1\u4efb\u52a1" }, //$NON-NLS-1$
    { "TSKL_USER_DESIGN",                           "\u7528\u6237\u8bbe\u8ba1\u4efb\u52a1" }, //$NON-NLS-1$
    { "TSKL_SYNCPROF_DESIGN",                       "\u540c\u6b65\u8bbe\u8ba1\u4efb\u52a1" }, //$NON-NLS-1$

   // Task text

    { "TASK_ADD_COLUMN",                            "\u5411\u6b64\u8868\u4e2d\u6dfb\u52a0\u5217" }, //$NON-NLS-1$
    { "TASK_ADD_INDEX",                             "\u5411\u6b64\u8868\u4e2d\u6dfb\u52a0\u7d22\u5f15" }, //$NON-NLS-1$
    { "TASK_CONNECT",                               "\u8fde\u63a5\u5230\u6570\u636e\u5e93" }, //$NON-NLS-1$
    { "TASK_CONNECT_ANOTHER",                       "\u8fde\u63a5\u5230\u53e6\u4e00\u4e2a\u6570\u636e\u5e93" }, //$NON-NLS-1$
    { "TASK_CREATE_ARTICLE",                        "\u521b\u5efa\u9879\u76ee" }, //$NON-NLS-1$
    { "TASK_CREATE_DATABASE",                       "\u521b\u5efa\u6570\u636e\u5e93" }, //$NON-NLS-1$
    { "TASK_CREATE_INDEX",                          "\u521b\u5efa\u7d22\u5f15" }, //$NON-NLS-1$
    { "TASK_CREATE_PUB",                            "\u521b\u5efa\u53d1\u5e03" }, //$NON-NLS-1$
    { "TASK_CREATE_TABLE",                          "\u521b\u5efa\u8868" }, //$NON-NLS-1$
    { "TASK_CREATE_USER",                           "\u521b\u5efa\u7528\u6237" }, //$NON-NLS-1$
    { "TASK_CREATE_PROFILE",                        "\u521b\u5efa\u540c\u6b65\u914d\u7f6e\u6587\u4ef6" }, //$NON-NLS-1$
    { "TASK_EXAMINE_EDIT_TABLE_DATA",               "\u68c0\u67e5\u6b64\u8868\u4e2d\u7684\u6570\u636e" }, //$NON-NLS-1$
    { "TASK_EXAMINE_ER_DIAGRAM",                    "\u68c0\u67e5\u6b64\u6570\u636e\u5e93\u7684 ER \u56fe" }, //$NON-NLS-1$
    { "TASK_HELP_ON_ARTICLES",                      "\u6709\u5173\u9879\u76ee\u7684\u5e2e\u52a9" }, //$NON-NLS-1$
    { "TASK_HELP_ON_INDEXES",                       "\u6709\u5173\u7d22\u5f15\u7684\u5e2e\u52a9" }, //$NON-NLS-1$
    { "TASK_HELP_ON_PUBS",                          "\u6709\u5173\u53d1\u5e03\u7684\u5e2e\u52a9" }, //$NON-NLS-1$
    { "TASK_HELP_ON_TABLES",                        "\u6709\u5173\u8868\u7684\u5e2e\u52a9" }, //$NON-NLS-1$
    { "TASK_HELP_ON_USERS",                         "\u6709\u5173\u7528\u6237\u7684\u5e2e\u52a9" }, //$NON-NLS-1$
    { "TASK_HELP_ON_SYNCPROF",                      "\u6709\u5173\u540c\u6b65\u914d\u7f6e\u6587\u4ef6\u7684\u5e2e\u52a9" }, //$NON-NLS-1$
    { "TASK_HOME",                                  "\u4e3b\u9875" }, //$NON-NLS-1$
    { "TASK_OPEN_DATABASE",                         "\u67e5\u770b\u548c\u7f16\u8f91\u6570\u636e\u5e93\u7684\u6a21\u5f0f" }, //$NON-NLS-1$
    { "TASK_OTHER_UL",                              "\u5176\u5b83 UltraLite \u4efb\u52a1" }, //$NON-NLS-1$
    { "TASK_UL_HELP",                               "\u6709\u5173 UltraLite \u7684\u5e2e\u52a9" }, //$NON-NLS-1$
    { "TASK_WORK_WITH_DB",                          "\u4f7f\u7528\u6570\u636e\u5e93 '{0}'" }, //$NON-NLS-1$
    { "TASK_WORK_WITH_INDEX",                       "\u4f7f\u7528\u6b64\u6570\u636e\u5e93\u4e2d\u7684\u5176\u5b83\u7d22\u5f15" }, //$NON-NLS-1$
    { "TASK_WORK_WITH_PUB",                         "\u4f7f\u7528\u6b64\u6570\u636e\u5e93\u4e2d\u7684\u5176\u5b83\u53d1\u5e03" }, //$NON-NLS-1$
    { "TASK_WORK_WITH_TABLE",                       "\u4f7f\u7528\u6b64\u6570\u636e\u5e93\u4e2d\u7684\u5176\u5b83\u8868" }, //$NON-NLS-1$

    // Warning dialog text
    { "TABLE_WARN_OBJECTS_NOT_COPIED",              "\u53ea\u6709\u4ee5\u4e0b\u5404\u8868\u7684\u5217\u548c\u4e3b\u952e\u4f1a\u88ab\u590d\u5236\u5230\u526a\u8d34\u677f\u3002\u4e0e\u8fd9\u4e9b\u8868\u5173\u8054\u7684\u6240\u6709\u5176\u5b83\u4fe1\u606f\uff08\u5982\u5916\u952e\u3001\u552f\u4e00\u7ea6\u675f\u3001\u7d22\u5f15\u3001\u89e6\u53d1\u5668\u3001\u6743\u9650\u548c\u8868\u6570\u636e\uff09\u4e0d\u4f1a\u88ab\u590d\u5236\u5230\u526a\u8d34\u677f\uff0c\u5982\u679c\u7ee7\u7eed\uff0c\u8fd9\u4e9b\u4fe1\u606f\u5c06\u88ab\u5220\u9664\u3002" }, //$NON-NLS-1$

    // Error messages
    { "ERRM_UNKNOWN_ERROR",                         "\u51fa\u73b0\u672a\u77e5\u9519\u8bef\u3002" }, //$NON-NLS-1$
    { "ERRM_NO_SCJSERV",                            "\u65e0\u6cd5\u88c5\u8f7d\u5e93 {0}\u3002\u8fd9\u53ef\u80fd\u662f\u56e0\u4e3a\u6b63\u5728\u91cd\u65b0\u88c5\u8f7d\u63d0\u4f9b\u7a0b\u5e8f\uff08\u5982\u679c\u662f\u8fd9\u79cd\u60c5\u51b5\uff0c\u60a8\u9700\u8981\u91cd\u65b0\u542f\u52a8\u67e5\u770b\u5668\uff09\uff0c\u6216\u8005\u53ef\u80fd\u662f\u56e0\u4e3a\u5728 SQL Anywhere \u5b89\u88c5\u7a0b\u5e8f\u4e2d\u627e\u4e0d\u5230\u8be5\u5e93\u3002\u670d\u52a1\u7ba1\u7406\u5c06\u65e0\u6cd5\u4f7f\u7528\u3002" }, //$NON-NLS-1$
    { "ERRM_OLD_SC_VERSION",                        "\u65e0\u6cd5\u88c5\u8f7d UltraLite 17 \u63d2\u4ef6\uff0c\u56e0\u4e3a\u67e5\u770b\u5668\u7248\u672c\u4f4e\u4e8e {0}\u3002" }, //$NON-NLS-1$
    { "ERRM_ALREADY_CONNECTED",                     "\u60a8\u5df2\u7ecf\u8fde\u63a5\u5230\u4e86\u6b64\u6570\u636e\u5e93\u3002" }, //$NON-NLS-1$
    { "ERRM_CANT_OBTAIN_DATABASE_INFO",             "\u65e0\u6cd5\u83b7\u53d6\u5728 SQL Central \u4e2d\u663e\u793a\u6570\u636e\u5e93\u6240\u9700\u7684\u4fe1\u606f\u3002" }, //$NON-NLS-1$
    { "ERRM_RESTORING_CONN_PROF",                   "\u8fde\u63a5\u914d\u7f6e\u6587\u4ef6\u65e0\u6548\u3002\u60a8\u9700\u8981\u7f16\u8f91\u8fde\u63a5\u914d\u7f6e\u6587\u4ef6\u4ee5\u4fbf\u5bf9\u5176\u8fdb\u884c\u4fee\u590d\u3002" }, //$NON-NLS-1$
    { "ERRM_CONNECTION_CLOSED",                     "SQL Central \u5df2\u786e\u5b9a\u5b83\u4e0e\u6570\u636e\u5e93\u201c{0}\u201d\u7684\u8fde\u63a5\u5df2\u5173\u95ed\u3002\u5982\u679c\u8fde\u63a5\u8d85\u65f6\u6216\u670d\u52a1\u5668\u5df2\u5173\u673a\uff0c\u5219\u53ef\u80fd\u4f1a\u51fa\u73b0\u8fd9\u79cd\u60c5\u51b5\u3002\n\n\u8fde\u63a5\u5c06\u88ab\u5220\u9664\u3002" }, //$NON-NLS-1$
    { "ERRM_PWD_CONFIRM_FAILED",                    "\u672a\u6b63\u786e\u786e\u8ba4\u53e3\u4ee4\u3002\u8bf7\u786e\u4fdd\u786e\u8ba4\u53e3\u4ee4\u4e0e\u53e3\u4ee4\u5b8c\u5168\u4e00\u81f4\u3002" }, //$NON-NLS-1$
    { "ERRM_ENCRYPTION_KEY_CONFIRM_FAILED",         "\u52a0\u5bc6\u5bc6\u94a5\u786e\u8ba4\u6709\u8bef\u3002\u8bf7\u786e\u4fdd\u786e\u8ba4\u52a0\u5bc6\u5bc6\u94a5\u4e0e\u52a0\u5bc6\u5bc6\u94a5\u5b8c\u5168\u4e00\u81f4\u3002" }, //$NON-NLS-1$
    { "ERRM_DATATYPE_SIZE_INVALID",                 "\u60a8\u5fc5\u987b\u4e3a\u8be5\u5927\u5c0f\u6307\u5b9a\u6b63\u6574\u6570\u3002" }, //$NON-NLS-1$
    { "ERRM_DATATYPE_SCALE_INVALID",                "\u60a8\u5fc5\u987b\u6307\u5b9a\u5c0f\u4e8e\u6216\u7b49\u4e8e\u8be5\u5927\u5c0f\u7684\u5c0f\u6570\u4f4d\u6570\u3002" }, //$NON-NLS-1$
    { "ERRM_CREATE_DIRECTORY_FAILED",               "\u65e0\u6cd5\u521b\u5efa\u76ee\u5f55 '{0}'\u3002" }, //$NON-NLS-1$
    { "ERRM_FILE_IS_DIRECTORY",                     "\u6587\u4ef6 '{0}' \u662f\u4e00\u4e2a\u76ee\u5f55\u3002\u60a8\u5fc5\u987b\u6307\u5b9a\u4e00\u4e2a\u65b0\u6587\u4ef6\u3002" }, //$NON-NLS-1$
    { "ERRM_INVALID_VALUE_UNITS",                   "\u503c {0} \u5bf9\u4e8e\u53c2\u6570 {1} \u65e0\u6548\u3002\u503c\u5fc5\u987b\u662f\u6570\u5b57\uff0c\u540e\u8fb9\u4e5f\u53ef\u4ee5\u8ddf\u6709 K (\u4ee3\u8868\u5343\u5b57\u8282)\u3001M (\u4ee3\u8868\u5146\u5b57\u8282)\u6216 G (\u4ee3\u8868\u5343\u5146\u5b57\u8282)\u3002" }, //$NON-NLS-1$
    { "ERRM_FILE_EXISTS",                           "\u6587\u4ef6 '{0}' \u5df2\u5b58\u5728\u3002\u5fc5\u987b\u6307\u5b9a\u4e00\u4e2a\u65b0\u6587\u4ef6\u3002" }, //$NON-NLS-1$
    { "ERRM_FILE_DOES_NOT_EXIST",                   "\u6587\u4ef6 '{0}' \u4e0d\u5b58\u5728\u3002\u5fc5\u987b\u6307\u5b9a\u73b0\u6709\u6587\u4ef6\u3002" }, //$NON-NLS-1$
    { "ERRM_CLIPBOARD_INACCESSIBLE",                "\u526a\u8d34\u677f\u5f53\u524d\u4e0d\u53ef\u7528\uff0c\u53ef\u80fd\u6b63\u5728\u7531\u53e6\u4e00\u4e2a\u5e94\u7528\u7a0b\u5e8f\u4f7f\u7528\u3002" }, //$NON-NLS-1$
    { "ERRM_COPY_FAILED",                           "\u65e0\u6cd5\u5c06\u6240\u9009\u5bf9\u8c61\u590d\u5236\u5230\u526a\u8d34\u677f\u3002" }, //$NON-NLS-1$
    { "ERRM_PASTE_FAILED",                          "\u65e0\u6cd5\u4ece\u526a\u8d34\u677f\u4e2d\u7c98\u8d34\u5bf9\u8c61\u3002" }, //$NON-NLS-1$
    { "ERRM_GET_SCRIPT_FAILED",                     "\u65e0\u6cd5\u786e\u5b9a\u5bf9\u8c61\u7684\u811a\u672c\u3002" }, //$NON-NLS-1$
    { "ERRM_INVALID_SCALE",                         "\u5fc5\u987b\u5c06\u5c0f\u6570\u4f4d\u6570\u6307\u5b9a\u4e3a\u5c0f\u4e8e\u6216\u7b49\u4e8e\u7cbe\u5ea6\u503c\u7684\u6570\u5b57\u3002" }, //$NON-NLS-1$
    { "ERRM_INVALID_TIMESTAMP_INCREMENT",           "\u5fc5\u987b\u5c06\u65f6\u95f4\u6233\u589e\u91cf\u6307\u5b9a\u4e3a 1 \u548c 60,000,000\uff08\u542b\uff09\u4e4b\u95f4\u7684\u4e00\u4e2a\u6570\u5b57\u3002" }, //$NON-NLS-1$
    { "ERRM_INVALID_DATABASE_FILENAME",             "UltraLite \u6570\u636e\u5e93\u6587\u4ef6\u540d\u4e0d\u5f97\u5305\u542b\u5206\u53f7\u3002" }, //$NON-NLS-1$
    { "ERRM_INVALID_CERT_FILENAME",                 "\u53d7\u4fe1\u4efb\u7684\u8bc1\u4e66\u6587\u4ef6\u540d\u65e0\u6548\u3002" }, //$NON-NLS-1$
    { "ERRM_INVALID_IDENTITY_FILENAME",             "\u8eab\u4efd\u8bc1\u4e66\u6587\u4ef6\u540d\u65e0\u6548\u3002" }, //$NON-NLS-1$
    { "ERRM_INVALID_DATABASE_ID",                   "\u5fc5\u987b\u5c06\u6570\u636e\u5e93 ID \u6307\u5b9a\u4e3a\u4e00\u4e2a\u6b63\u6570\u3002" }, //$NON-NLS-1$
    { "ERRM_INVALID_DATABASE_ID_2",                 "\u5fc5\u987b\u5c06\u6570\u636e\u5e93 ID \u6307\u5b9a\u4e3a\u4e00\u4e2a\u5c0f\u4e8e 9,223,372,036,854,775,807 \u7684\u6570\u5b57\u3002" }, //$NON-NLS-1$
    { "ERRM_INVALID_XML_FILE",                      "\u5fc5\u987b\u6307\u5b9a xml \u6587\u4ef6\u7684\u6709\u6548\u8def\u5f84\u3002" }, //$NON-NLS-1$
    { "ERRM_INVALID_SQL_FILE",                      "\u5fc5\u987b\u6307\u5b9a SQL \u547d\u4ee4\u6587\u4ef6\u7684\u6709\u6548\u8def\u5f84\u3002" }, //$NON-NLS-1$
    { "ERRM_DIRECTORY_DO_NOT_EXIST",                "\u6307\u5b9a\u7684\u76ee\u5f55 '{0}' \u4e0d\u5b58\u5728\u3002" }, //$NON-NLS-1$
    { "ERRM_INVALID_WCE",                           "\u6b64\u4e0a\u4e0b\u6587\u4e2d\u4e0d\u5141\u8bb8\u6587\u4ef6\u540d\u4ee5 wce: \u5f00\u59cb\u3002\u5982\u679c\u9700\u8981\u4e0d\u5728 CE \u8bbe\u5907\u4e0a\u7684\u6587\u4ef6\uff0c\u5219\u4f7f\u7528\u7edd\u5bf9\u8def\u5f84\u3002" }, //$NON-NLS-1$
    { "ERRM_INVALID_BACKUP_FILENAME",               "UltraLite \u5907\u4efd\u6570\u636e\u5e93\u6587\u4ef6\u540d\u65e0\u6548\u3002" }, //$NON-NLS-1$
    { "DATABASE_ERRM_SET_OPTION_FAILED",            "\u65e0\u6cd5\u8bbe\u7f6e\u6b64\u9009\u9879\u3002" }, //$NON-NLS-1$

    { "TABLE_ERRM_LOAD_SET_FAILED",                 "\u65e0\u6cd5\u4ece\u6570\u636e\u5e93\u88c5\u8f7d\u8868\u96c6\u3002" }, //$NON-NLS-1$
    { "TABLE_ERRM_CREATE_FAILED",                   "\u65e0\u6cd5\u5728\u6570\u636e\u5e93\u4e2d\u521b\u5efa\u8868\u3002" }, //$NON-NLS-1$
    { "TABLE_ERRM_RENAME_FAILED",                   "\u65e0\u6cd5\u5728\u6570\u636e\u5e93\u4e2d\u91cd\u547d\u540d\u8868\u3002\u5bf9\u4e8e\u6b64\u64cd\u4f5c\uff0c\u8868\u5fc5\u987b\u4e3a\u7a7a\u3002" }, //$NON-NLS-1$
    { "TABLE_ERRM_MODIFY_FAILED",                   "\u65e0\u6cd5\u5728\u6570\u636e\u5e93\u4e2d\u4fee\u6539\u8868\u3002" }, //$NON-NLS-1$
    { "TABLE_ERRM_DELETE_FAILED",                   "\u65e0\u6cd5\u4ece\u6570\u636e\u5e93\u4e2d\u5220\u9664\u8868\u3002" }, //$NON-NLS-1$
    { "TABLE_ERRM_TABLE_NAME_EMPTY",                "\u5fc5\u987b\u6307\u5b9a\u8868\u540d\u3002" }, //$NON-NLS-1$
    { "TABLE_ERRM_NAME_EXISTS_TABLE",               "\u6b64\u6570\u636e\u5e93\u4e2d\u5df2\u7ecf\u5b58\u5728\u4f7f\u7528\u6307\u5b9a\u540d\u79f0\u7684\u8868\u3002" }, //$NON-NLS-1$
    { "TABLE_ERRM_CREATE_PKEY_FAILED",              "\u65e0\u6cd5\u521b\u5efa\u8868\u7684\u4e3b\u952e\u3002" }, //$NON-NLS-1$
    { "TABLE_ERRM_DELETE_PKEY_FAILED",              "\u65e0\u6cd5\u5220\u9664\u8868\u7684\u4e3b\u952e\u3002" }, //$NON-NLS-1$
    { "TABLE_ERRM_CHANGE_PKEY_FAILED",              "\u65e0\u6cd5\u66f4\u6539\u4e3b\u952e\u3002\u8be5\u8868\u4e0d\u80fd\u6709\u4efb\u4f55\u6570\u636e\uff0c\u5e76\u4e14\u4e0d\u80fd\u6709\u4efb\u4f55\u5176\u5b83\u8868\u5f15\u7528\u5176\u4e3b\u952e\u3002" }, //$NON-NLS-1$
    { "PKEY_CHANGE_CONFIRM",                        "\u8bbe\u7f6e\u4e3b\u952e\u5c06\u5bfc\u81f4\u5220\u9664\u5e76\u91cd\u65b0\u521b\u5efa\u6b64\u8868\u3002\u6240\u6709\u6570\u636e(\u5305\u62ec\u5f85\u6267\u884c\u540c\u6b65\u7684\u66f4\u6539)\u90fd\u5c06\u4e22\u5931\u3002\u786e\u5b9a\u8981\u7ee7\u7eed?" }, //$NON-NLS-1$
    { "PKEY_DROP_DATA_CONFIRM",                     "\u8be5\u8868\u5305\u542b\u6570\u636e\u3002\u662f\u5426\u5220\u9664\u6570\u636e\u5e76\u7ee7\u7eed?" }, //$NON-NLS-1$
    { "PKEY_CHANGE_TITLE",                          "\u8bbe\u7f6e\u4e3b\u952e" }, //$NON-NLS-1$
    { "TABLE_ERRM_NO_COLUMNS",                      "\u5fc5\u987b\u81f3\u5c11\u6307\u5b9a\u4e00\u5217\u3002" }, //$NON-NLS-1$
    { "TABLE_ERRM_CANT_DELETE_ALL_EXISTING_COLUMNS","\u65e0\u6cd5\u4ece\u8868\u4e2d\u5220\u9664\u73b0\u6709\u7684\u6240\u6709\u5217\u3002\u5fc5\u987b\u5148\u6dfb\u52a0\u4e00\u4e2a\u65b0\u5217\uff0c\u7136\u540e\u5c06\u66f4\u6539\u4fdd\u5b58\u5230\u6570\u636e\u5e93\u3002" }, //$NON-NLS-1$
    { "TABLE_ERRM_LOAD_ROW_COUNT_FAILED",           "\u65e0\u6cd5\u4ece\u6570\u636e\u5e93\u4e2d\u83b7\u53d6\u8868\u7684\u884c\u8ba1\u6570\u3002" }, //$NON-NLS-1$
    { "TABLE_ERRM_PASTE_NO_PRIMARY_KEY",            "\u7c98\u8d34\u64cd\u4f5c\u5931\u8d25\uff0c\u8868\u6ca1\u6709\u4e3b\u952e\u5217\u3002" }, //$NON-NLS-1$

    { "COLUMN_ERRM_LOAD_SET_FAILED",                "\u65e0\u6cd5\u4ece\u6570\u636e\u5e93\u88c5\u8f7d\u5217\u96c6\u3002" }, //$NON-NLS-1$
    { "COLUMN_ERRM_CREATE_FAILED",                  "\u65e0\u6cd5\u521b\u5efa\u5217 '{0}'\u3002" }, //$NON-NLS-1$
    { "COLUMN_ERRM_MODIFY_FAILED",                  "\u65e0\u6cd5\u4fee\u6539\u5217 '{0}'\u3002" }, //$NON-NLS-1$
    { "COLUMN_ERRM_DELETE_FAILED",                  "\u65e0\u6cd5\u5220\u9664\u5217 '{0}'\u3002" }, //$NON-NLS-1$
    { "COLUMN_ERRM_NAME_EMPTY",                     "\u5fc5\u987b\u6307\u5b9a\u5217\u540d\u3002" }, //$NON-NLS-1$
    { "COLUMN_ERRM_NAME_EXISTS",                    "\u4f7f\u7528\u6307\u5b9a\u540d\u79f0\u7684\u5217\u5df2\u7ecf\u5b58\u5728\u3002" }, //$NON-NLS-1$
    { "COLUMN_ERRM_DATATYPE_EMPTY",                 "\u5fc5\u987b\u6307\u5b9a\u6570\u636e\u7c7b\u578b\u3002" }, //$NON-NLS-1$
    { "COLUMN_ERRM_DATATYPE_INVALID",               "\u5fc5\u987b\u6307\u5b9a\u6709\u6548\u7684 UltraLite \u6570\u636e\u7c7b\u578b\u3002" }, //$NON-NLS-1$

    { "PKEY_ERRM_NO_PRIMARY_KEY",                   "\u5fc5\u987b\u81f3\u5c11\u6709\u4e00\u5217\u4e3a\u4e3b\u952e\u5217\u3002" }, //$NON-NLS-1$
    { "PKEY_ERRM_NO_APPROPRIATE_COLUMN",            "\u65e0\u6cd5\u4e3a\u6b64\u8868\u521b\u5efa\u4e3b\u952e\uff0c\u56e0\u4e3a\u6ca1\u6709\u76f8\u5e94\u7684\u5217\u3002" }, //$NON-NLS-1$

    { "FKEY_ERRM_LOAD_SET_FAILED",                  "\u65e0\u6cd5\u4ece\u6570\u636e\u5e93\u88c5\u8f7d\u5916\u952e\u96c6\u3002" }, //$NON-NLS-1$
    { "FKEY_ERRM_CREATE_FAILED",                    "\u65e0\u6cd5\u5728\u6570\u636e\u5e93\u4e2d\u521b\u5efa\u5916\u952e\u3002" }, //$NON-NLS-1$
    { "FKEY_ERRM_NAME_EMPTY",                       "\u5fc5\u987b\u6307\u5b9a\u5916\u952e\u540d\u79f0\u3002" }, //$NON-NLS-1$

    { "UNIQUE_ERRM_CREATE_FAILED",                  "\u65e0\u6cd5\u5728\u6570\u636e\u5e93\u4e2d\u521b\u5efa\u552f\u4e00\u7ea6\u675f\u3002" }, //$NON-NLS-1$
    { "UNIQUE_ERRM_ALL_COLUMNS_ALLOW_NULLS",        "\u65e0\u6cd5\u4e3a\u6b64\u8868\u521b\u5efa\u552f\u4e00\u7ea6\u675f\uff0c\u56e0\u4e3a\u5b83\u7684\u6240\u6709\u5217\u90fd\u5141\u8bb8\u4f7f\u7528\u7a7a\u503c\u3002" }, //$NON-NLS-1$

    { "INDEX_ERRM_LOAD_SET_FAILED",                 "\u65e0\u6cd5\u4ece\u6570\u636e\u5e93\u88c5\u8f7d\u7d22\u5f15\u96c6\u3002" }, //$NON-NLS-1$
    { "INDEX_ERRM_CREATE_FAILED",                   "\u65e0\u6cd5\u5728\u6570\u636e\u5e93\u4e2d\u521b\u5efa\u7d22\u5f15\u3002" }, //$NON-NLS-1$
    { "INDEX_ERRM_MODIFY_FAILED",                   "\u65e0\u6cd5\u5728\u6570\u636e\u5e93\u4e2d\u4fee\u6539\u7d22\u5f15\u3002" }, //$NON-NLS-1$
    { "INDEX_ERRM_DELETE_FAILED",                   "\u65e0\u6cd5\u4ece\u6570\u636e\u5e93\u4e2d\u5220\u9664\u7d22\u5f15\u3002" }, //$NON-NLS-1$
    { "INDEX_ERRM_NAME_EMPTY",                      "\u5fc5\u987b\u6307\u5b9a\u7d22\u5f15\u540d\u79f0\u3002" }, //$NON-NLS-1$
    { "INDEX_ERRM_NAME_EXISTS",                     "\u5bf9\u4e8e\u6b64\u8868\uff0c\u5df2\u7ecf\u5b58\u5728\u4f7f\u7528\u6307\u5b9a\u540d\u79f0\u7684\u7d22\u5f15\u6216\u7ea6\u675f\u3002" }, //$NON-NLS-1$
    { "INDEX_ERRM_VALIDATE_FAILED",                 "\u6821\u9a8c\u7d22\u5f15 '{0}' \u65f6\u51fa\u73b0\u9519\u8bef\u3002" }, //$NON-NLS-1$
    { "CONSTRAINT_ERRM_MODIFY_FAILED",              "\u65e0\u6cd5\u5728\u6570\u636e\u5e93\u4e2d\u4fee\u6539\u7ea6\u675f\u3002" }, //$NON-NLS-1$
    { "CONSTRAINT_ERRM_NAME_EMPTY",                 "\u5fc5\u987b\u6307\u5b9a\u7ea6\u675f\u540d\u79f0\u3002" }, //$NON-NLS-1$
    { "INDEXCOL_ERRM_LOAD_SET_FAILED",              "\u65e0\u6cd5\u4ece\u6570\u636e\u5e93\u88c5\u8f7d\u5217\u96c6\u3002" }, //$NON-NLS-1$

    { "USER_ERRM_LOAD_SET_FAILED",                  "\u65e0\u6cd5\u4ece\u6570\u636e\u5e93\u88c5\u8f7d\u7528\u6237\u96c6\u3002" }, //$NON-NLS-1$
    { "USER_ERRM_NAME_EXISTS_USER",                 "\u6b64\u6570\u636e\u5e93\u4e2d\u5df2\u7ecf\u5b58\u5728\u4f7f\u7528\u6307\u5b9a\u540d\u79f0\u7684\u7528\u6237\u3002" }, //$NON-NLS-1$
    { "USER_ERRM_CREATE_FAILED",                    "\u65e0\u6cd5\u5728\u6570\u636e\u5e93\u4e2d\u521b\u5efa\u7528\u6237\u3002" }, //$NON-NLS-1$
    { "USER_ERRM_MODIFY_FAILED",                    "\u65e0\u6cd5\u5728\u6570\u636e\u5e93\u4e2d\u4fee\u6539\u7528\u6237\u3002" }, //$NON-NLS-1$
    { "USER_ERRM_DELETE_FAILED",                    "\u65e0\u6cd5\u4ece\u6570\u636e\u5e93\u4e2d\u5220\u9664\u7528\u6237\u3002" }, //$NON-NLS-1$
    { "USER_ERRM_TOO_MANY_UIDS",                    "\u6570\u636e\u5e93\u4e2d\u5305\u542b\u7684\u7528\u6237\u8fc7\u591a\u3002" }, //$NON-NLS-1$
    { "USER_ERRM_UID_PWD_TOO_LONG",                 "\u7528\u6237\u540d\u6216\u53e3\u4ee4\u8fc7\u957f\u3002" }, //$NON-NLS-1$
    { "USER_ERRM_UID_PWD_INVALID",                  "\u7528\u6237\u540d\u6216\u53e3\u4ee4\u65e0\u6548\u3002" }, //$NON-NLS-1$

    { "PUB_ERRM_LOAD_SET_FAILED",                   "\u65e0\u6cd5\u4ece\u6570\u636e\u5e93\u88c5\u8f7d\u53d1\u5e03\u96c6\u3002" }, //$NON-NLS-1$
    { "PUB_ERRM_CREATE_FAILED",                     "\u65e0\u6cd5\u5728\u6570\u636e\u5e93\u4e2d\u521b\u5efa\u53d1\u5e03\u3002" }, //$NON-NLS-1$
    { "PUB_ERRM_DELETE_FAILED",                     "\u65e0\u6cd5\u4ece\u6570\u636e\u5e93\u4e2d\u5220\u9664\u53d1\u5e03\u3002" }, //$NON-NLS-1$
    { "PUB_ERRM_MODIFY_FAILED",                     "\u65e0\u6cd5\u5728\u6570\u636e\u5e93\u4e2d\u4fee\u6539\u53d1\u5e03\u3002" }, //$NON-NLS-1$
    { "PUB_ERRM_PASTE_ASA_ARTICLE_FAILED",          "\u65e0\u6cd5\u5c06\u9879\u76ee\u7c98\u8d34\u5230\u53d1\u5e03\u4e2d\u3002" }, //$NON-NLS-1$
    { "PUB_ERRM_PASTE_ASA_PUB_FAILED",              "\u65e0\u6cd5\u5c06\u53d1\u5e03\u7c98\u8d34\u5230\u6570\u636e\u5e93\u4e2d\u3002" }, //$NON-NLS-1$
    { "PUB_ERRM_NAME_EMPTY",                        "\u5fc5\u987b\u6307\u5b9a\u53d1\u5e03\u540d\u79f0\u3002" }, //$NON-NLS-1$
    { "PUB_ERRM_NAME_AND_OWNER_EXISTS",             "\u6b64\u6570\u636e\u5e93\u4e2d\u5df2\u7ecf\u5b58\u5728\u4f7f\u7528\u6307\u5b9a\u540d\u79f0\u7684\u53d1\u5e03\u3002" }, //$NON-NLS-1$
    { "PUB_ERRM_NO_TABLES",                         "\u5fc5\u987b\u81f3\u5c11\u9009\u62e9\u4e00\u4e2a\u8868\u3002" }, //$NON-NLS-1$

    { "ARTICLE_ERRM_LOAD_SET_FAILED",               "\u65e0\u6cd5\u4ece\u6570\u636e\u5e93\u88c5\u8f7d\u9879\u76ee\u96c6\u3002" }, //$NON-NLS-1$
    { "ARTICLE_ERRM_CREATE_FAILED",                 "\u65e0\u6cd5\u5728\u6570\u636e\u5e93\u4e2d\u521b\u5efa\u9879\u76ee\u3002" }, //$NON-NLS-1$
    { "ARTICLE_ERRM_MODIFY_FAILED",                 "\u65e0\u6cd5\u5728\u6570\u636e\u5e93\u4e2d\u4fee\u6539\u9879\u76ee\u3002" }, //$NON-NLS-1$
    { "ARTICLE_ERRM_DELETE_FAILED",                 "\u65e0\u6cd5\u4ece\u6570\u636e\u5e93\u4e2d\u5220\u9664\u9879\u76ee\u3002" }, //$NON-NLS-1$
    { "ARTICLE_ERRM_ARTICLE_EXISTS",                "\u5bf9\u4e8e\u6b64\u53d1\u5e03\uff0c\u5df2\u7ecf\u5b58\u5728\u6307\u5b9a\u8868\u7684\u9879\u76ee\u3002" }, //$NON-NLS-1$

    { "SYNCPROF_ERRM_DELETE_FAILED",                "\u65e0\u6cd5\u4ece\u6570\u636e\u5e93\u4e2d\u5220\u9664\u540c\u6b65\u914d\u7f6e\u6587\u4ef6\u3002" }, //$NON-NLS-1$
    { "SYNCPROF_ERRM_MODIFY_FAILED",                "\u65e0\u6cd5\u5728\u6570\u636e\u5e93\u4e2d\u4fee\u6539\u540c\u6b65\u914d\u7f6e\u6587\u4ef6\u3002" }, //$NON-NLS-1$
    { "SYNCPROF_ERRM_CREATE_FAILED",                "\u65e0\u6cd5\u5728\u6570\u636e\u5e93\u4e2d\u521b\u5efa\u540c\u6b65\u914d\u7f6e\u6587\u4ef6\u3002" }, //$NON-NLS-1$
    { "SYNCPROF_ERRM_NAME_EXISTS",                  "\u6307\u5b9a\u540d\u79f0\u7684\u540c\u6b65\u914d\u7f6e\u6587\u4ef6\u5df2\u7ecf\u5b58\u5728\u3002" }, //$NON-NLS-1$

    // Utility descriptions
    { "UTILITY_DESC_CREATE_DATABASE",               "\u521b\u5efa\u65b0\u6570\u636e\u5e93\u3002" }, //$NON-NLS-1$
    { "UTILITY_DESC_LOAD_DATABASE",                 "\u5c06 xml \u6587\u4ef6\u7684\u6570\u636e\u88c5\u8f7d\u5230\u6570\u636e\u5e93\u4e2d\u3002" }, //$NON-NLS-1$
    { "UTILITY_DESC_SYNC_DATABASE",                 "\u540c\u6b65 UltraLite \u6570\u636e\u5e93\u3002" }, //$NON-NLS-1$
    { "UTILITY_DESC_UNLOAD_DATABASE",               "\u5c06\u6570\u636e\u5e93\u5378\u8f7d\u5230 XML \u6587\u4ef6\u3001SQL \u547d\u4ee4\u6587\u4ef6\u6216\u5176\u5b83\u6570\u636e\u5e93\u4e2d\u3002" }, //$NON-NLS-1$
    { "UTILITY_DESC_EXTRACT_DATABASE",              "\u4ece SQL Anywhere \u53c2\u8003\u6570\u636e\u5e93\u62bd\u53d6 UltraLite \u6570\u636e\u5e93\u3002"},
    { "UTILITY_DESC_VALIDATE_DATABASE",             "\u6821\u9a8c\u6570\u636e\u5e93\u7684\u5185\u5bb9\uff0c\u4ee5\u786e\u4fdd\u5b83\u672a\u635f\u574f\u3002" }, //$NON-NLS-1$
    { "UTILITY_DESC_ERASE_DATABASE",                "\u6d88\u9664\u6570\u636e\u5e93\u7684\u6587\u4ef6\u3002" }, //$NON-NLS-1$
    { "UTILITY_DESC_OPEN_INTERACTIVE_SQL",          "\u6253\u5f00 Interactive SQL \u7a97\u53e3\u3002" },

    // Questions to confirm with user
    { "QUES_CONFIRM_CREATE_DIRECTORY",              "\u76ee\u5f55 '{0}' \u4e0d\u5b58\u5728\u3002\u662f\u5426\u521b\u5efa\u5b83\uff1f" }, //$NON-NLS-1$
    { "WINT_EDIT_CONNECTION_PROFILE",               "\u7f16\u8f91\u8fde\u63a5\u914d\u7f6e\u6587\u4ef6" }, //$NON-NLS-1$

    // Miscellaneous
    { "SUBT_COPY_SUFFIX",                           "_copy" }, //$NON-NLS-1$
    { "TOTD_ER_DIAGRAM_DETAILS",          "\u6570\u636e\u5e93 ER \u56fe\u8be6\u7ec6\u4fe1\u606f\u9009\u9879\u5361\u5141\u8bb8\u60a8\u68c0\u67e5\u6570\u636e\u5e93\u7684\u8868\u5173\u7cfb\u3002" },
    { "TOTD_SYNC_PROFILES",                "UltraLite \u652f\u6301\u540c\u6b65\u914d\u7f6e\u6587\u4ef6\u4ee5\u5e2e\u52a9\u60a8\u901a\u8fc7 MobiLink \u914d\u7f6e\u540c\u6b65\u3002\u5728\u8fde\u63a5\u5230 SQL Central \u4e2d\u7684 UltraLite \u6570\u636e\u5e93\u540e\uff0c\u8bf7\u67e5\u627e\u201c\u540c\u6b65\u914d\u7f6e\u6587\u4ef6\u201d\u6587\u4ef6\u5939\u3002" },
    { "TOTD_VALIDATE",                     "\u60a8\u53ef\u4ee5\u4f7f\u7528 SQL Central \u4e2d\u7684\u201c\u6821\u9a8c\u6570\u636e\u5e93\u201d\u5411\u5bfc\u6765\u6821\u9a8c UltraLite \u6570\u636e\u5e93\u3002\u201c\u5de5\u5177\u201d\u83dc\u5355\u4e0a\u63d0\u4f9b\u4e86\u201c\u6821\u9a8c\u6570\u636e\u5e93\u201d\u9009\u9879\u3002" },
    { "TOTD_TEXT_COMPLETION",              "\u4e0a\u4e0b\u6587\u7a81\u51fa\u663e\u793a\u7684 SQL \u7f16\u8f91\u5668\uff08\u53ef\u4ee5\u5728 Interactive SQL \u4e2d\u627e\u5230\uff09\u5177\u6709\u5e2e\u52a9\u60a8\u521b\u5efa SQL \u8bed\u53e5\u7684\u6587\u672c\u5b8c\u6210\u529f\u80fd\u3002" },
    { "TOTD_SEARCH_DB",                    "\u53ef\u4ee5\u5728\u6570\u636e\u5e93\u4e2d\u641c\u7d22\u6570\u636e\u5e93\u5bf9\u8c61\u7684 SQL \u4e2d\u7ed9\u5b9a\u7684\u5bf9\u8c61\u540d\u79f0\u6216\u5b57\u7b26\u4e32\u3002\u5355\u51fb SQL Central \u5de5\u5177\u680f\u4e0a\u7684\u201c\u641c\u7d22\u201d\u6309\u94ae\u5f00\u59cb\u641c\u7d22\u3002" },
    { "TOTD_EVENTS",                       "UltraLite \u652f\u6301\u4e8b\u4ef6\u548c\u901a\u77e5\u3002\u5b83\u4eec\u53ef\u7528\u6765\u901a\u77e5\u5e94\u7528\u7a0b\u5e8f\u53d1\u751f\u4e86\u7279\u5b9a\u4e8b\u4ef6\uff0c\u6216\u8005\u7528\u4e8e\u8fde\u63a5\u5230 UltraLite \u6570\u636e\u5e93\u7684\u5404\u5e94\u7528\u7a0b\u5e8f\u4e4b\u95f4\u7684\u901a\u4fe1\u3002" },
    { "TOTD_INDEXES_FOLDER",               "\u7d22\u5f15\u6587\u4ef6\u5939\u5141\u8bb8\u60a8\u67e5\u770b\u6570\u636e\u5e93\u4e2d\u7684\u6240\u6709\u7d22\u5f15\uff0c\u5305\u62ec\u4e3b\u952e\u548c\u5916\u952e\u7d22\u5f15\u4ee5\u53ca\u552f\u4e00\u7ea6\u675f\u3002" },
    { "TOTD_SYNC_STMT",                    "\u53ef\u4ee5\u901a\u8fc7\u6267\u884c SQL SYNCHRONIZE \u8bed\u53e5\u5728 UltraLite \u4e2d\u542f\u52a8\u540c\u6b65\u3002" },
    { "TOTD_ISO_LEVELS",                   "UltraLite \u4ec5\u663e\u793a\u6765\u81ea\u5176\u5b83\u8fde\u63a5\u7684\u5df2\u63d0\u4ea4\u4e8b\u52a1\u3002\u8981\u5141\u8bb8\u67d0\u4e00\u8fde\u63a5\u67e5\u770b\u5176\u5b83\u8fde\u63a5\u4e2d\u7684\u672a\u63d0\u4ea4\u4e8b\u52a1\uff0c\u8bf7\u4f7f\u7528 SQL SET OPTION \u8bed\u53e5\u8bbe\u7f6e isolation_level \u6570\u636e\u5e93\u9009\u9879\u3002" },
    { "TOTD_AUTO_UPGRADE",                 "UltraLite 17 \u65e0\u6cd5\u8fde\u63a5\u5230\u4f7f\u7528\u4ee5\u524d\u7248\u672c\u8f6f\u4ef6\u521b\u5efa\u7684\u6570\u636e\u5e93\u3002\u5fc5\u987b\u5c06\u6570\u636e\u88c5\u8f7d\u5230\u65b0\u521b\u5efa\u7684\u7248\u672c 17 UltraLite \u6570\u636e\u5e93\u3002\u53ef\u4f7f\u7528\u201c\u5de5\u5177\u201d\u83dc\u5355\u4e2d\u7684\u201c\u88c5\u8f7d\u6570\u636e\u5e93\u201d\u5411\u5bfc\u5b8c\u6210\u6b64\u64cd\u4f5c\u3002" },
    { "TOTD_DATATYPES",                    "UltraLite \u652f\u6301\u7528\u4e8e\u5b58\u50a8\u7a7a\u95f4\u6570\u636e\uff08\u4ec5\u9650\u70b9\u503c\uff09\u7684 ST_Geometry \u6570\u636e\u7c7b\u578b\uff0c\u4e5f\u652f\u6301 TIMESTAMP WITH TIME ZONE \u6570\u636e\u7c7b\u578b\uff08\u7528\u4e8e\u5b58\u50a8\u5e26\u65f6\u533a\u504f\u79fb\u7684\u65f6\u523b\uff0c\u5176\u4e2d\u504f\u79fb\u662f\u6307\u65e9\u4e8e\u6216\u665a\u4e8e\u534f\u8c03\u4e16\u754c\u65f6 (UTC) \u7684\u5c0f\u65f6\u548c\u5206\u949f\u6570\uff09\u3002" },
    { "TOTD_CREATE_IF_NOT_EXISTS",         "\u4ec5\u5f53\u5bf9\u8c61\u4e0d\u5b58\u5728\u65f6\uff0cUltraLite \u624d\u652f\u6301 SQL \u521b\u5efa\u5bf9\u8c61\u3002\u6709\u5173\u521b\u5efa\u6570\u636e\u5e93\u6a21\u5f0f\u7684\u4fe1\u606f\uff0c\u8bf7\u53c2\u89c1 UltraLite SQL \u53c2\u8003\u8d44\u6599\u4e2d\u7684 IF NOT EXISTS \u5b50\u53e5\u3002" },
    { "TOTD_DROP_IF_EXISTS",               "\u4ec5\u5f53\u5bf9\u8c61\u5b58\u5728\u65f6\uff0cUltraLite \u624d\u652f\u6301 SQL \u5220\u9664\u5bf9\u8c61\u3002\u6709\u5173\u5220\u9664\u6570\u636e\u5e93\u6a21\u5f0f\u7684\u4fe1\u606f\uff0c\u8bf7\u53c2\u89c1 UltraLite SQL \u53c2\u8003\u8d44\u6599\u4e2d\u7684 IF EXISTS \u5b50\u53e5\u3002" },
    { "TOTD_COUNT_UPLOAD",                 "UltraLite \u652f\u6301 SQL \u6709\u6548\u5730\u8ba1\u7b97\u8981\u5728\u4e0b\u4e00\u540c\u6b65\u4e2d\u4e0a\u8f7d\u7684\u884c\u6570\u3002\u8bf7\u53c2\u89c1 count_upload_rows SQL \u51fd\u6570\u3002" },
    { "TOTD_CENTRAL_ADMIN",                "\u901a\u8fc7\u4f7f\u7528 SQL Central \u4e2d\u7684 MobiLink \u63d2\u4ef6\uff0c\u53ef\u5bf9\u5df2\u90e8\u7f72\u7684 UltraLite \u6570\u636e\u5e93\u6267\u884c\u7ba1\u7406\u4efb\u52a1\u3002" },
    { "TOTD_ULTRALITEJ",                   "\u53ef\u4ee5\u6839\u636e UltraLite \u6570\u636e\u5e93\u521b\u5efa UltraLiteJ \u6570\u636e\u5e93\uff0c\u65b9\u6cd5\u662f\u5c06 UltraLite \u6570\u636e\u5e93\u5378\u8f7d\u5230 XML\uff0c\u7136\u540e\u4f7f\u7528 ULJLOAD \u547d\u4ee4\u884c\u5b9e\u7528\u7a0b\u5e8f\u521b\u5efa\u76f8\u5e94\u7684 UltraLiteJ \u6570\u636e\u5e93\u3002" },
    { "TOTD_PLATFORMS",                    "UltraLite \u5728 Android \u8bbe\u5907\u3001iOS \u8bbe\u5907\u3001Windows Phone\u3001Windows Mobile\u3001Linux \u548c Windows \u53f0\u5f0f\u673a\u4e0a\u8fd0\u884c\u3002" },
  };

}
