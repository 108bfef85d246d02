/*
 * Maps string keys to Japanese interface texts (menu labels, menu hints, tooltips, table headers,
 * task-panel entries, confirmation questions, error messages and tips) so that they can be looked
 * up through java.util.ResourceBundle. ResourceBundle.getBundle picks this class for a Japanese
 * locale by its _ja name suffix and creates it through the public no-argument constructor. On
 * first lookup, ListResourceBundle calls getContents, copies every key/value pair into its own
 * lookup map, and answers getString and getObject from that map. The static contents table is the
 * only data this class holds. Some values carry numbered placeholders such as {0} and {1}, which
 * the caller must fill in before display.
 */
package welredex.ultralite.plugin.lang;

import java.util.ListResourceBundle;

/**
 * The class must stay public and keep this exact name, because the default ResourceBundle lookup
 * finds locale bundles by class name. A key missing from the table is looked up in the parent
 * bundle, if getBundle set one; when no bundle in the chain has the key, getString throws
 * MissingResourceException. When ListResourceBundle builds its map, each inner array is read as a
 * String key at index 0 and a value at index 1. A null key or value makes that load throw
 * NullPointerException. For a repeated key, the later row overwrites the earlier one, so the last
 * row for a key is the one shown.
 */
public class ULResourceBundle1_ja extends ListResourceBundle
{
    /**
     * ResourceBundle's default loading creates class-based bundles by reflection through a public
     * constructor that takes no arguments. Removing this constructor in favour of one with
     * parameters, or making it non-public, stops getBundle from instantiating this locale's
     * bundle. Lookups would then fall back to a less specific bundle or fail with
     * MissingResourceException.
     */
    public ULResourceBundle1_ja()
    {
    }

    /**
     * ListResourceBundle calls this method when it first needs its lookup map, and copies the
     * pairs at that point. Later changes to the returned array therefore do not reach a bundle
     * instance that has already loaded. Because ResourceBundle also caches bundles it has loaded,
     * edited strings appear only once a new bundle instance is created.
     */
    @Override
    public Object[][] getContents()
    {
        // Returns the static array itself rather than a copy, so every instance of this class
        // reads the same rows. For example, a lookup of "BTTN_OK" yields "OK". A lookup of
        // "TABLEEDIT_STATUS_N_COLUMN" yields "{0} カラム", which, formatted with
        // java.text.MessageFormat and the argument 3, becomes "3 カラム".
        return contents;
    }

    /**
     * 文字列定義
     */
    static final Object[][] contents=
    {
        // ------------------------
        // General
        // ------------------------

        // 汎用
        {"ULPLUG_FOLD_FLDR_UL",                  "Ultra Light 17"},

        // Taskpadフォルダ
        {"TABLE_FOLD_FLDR_TABLES",               "テーブル"},
        {"INDEX_FOLD_FLDR_INDEXES",              "インデックス"},
        {"USER_FOLD_FLDR_USERS",                 "ユーザ"},
        {"PUB_FOLD_FLDR_PUBLICATIONS",           "パブリケーション"},
        {"SP_FOLD_FLDR_SYNC_PROFILES",           "同期プロファイル"},

        {"TABLE_TABP_CREA_MENE_TABLE",           "テーブル(&T)..."},
        {"COLUMN_TABP_CREA_MENE_TABLE",          "テーブル(&T)..."},
        {"COLUMN_TABP_CREA_MENE_COLUMN",         "カラム(&C)..."},
        {"CONSTRAINT_TABP_CREA_MENE_FOREIGN_KEY",           "外部キー(&F)..."},
        {"CONSTRAINT_TABP_CREA_MENE_UNIQUE_CONSTRAINT",     "一意性制約(&U)..."},
        {"CONSTRAINT_TABP_CREA_MENE_TABLE",      "テーブル(&T)..."},
        {"INDEX_TABP_CREA_MENE_INDEX",           "インデックス(&I)..."},
        {"INDEX_TABP_CREA_MENE_TABLE",           "テーブル(&T)..."},
        {"INDEXCOL_TABP_CREA_MENE_INDEX",        "インデックス(&I)..."},
        {"USER_TABP_CREA_MENE_USER",             "ユーザ(&U)..."},
        {"PUB_TABP_CREA_MENE_PUBLICATION",       "パブリケーション(&P)..."},
        {"ARTICLE_TABP_CREA_MENE_ARTICLE",       "アーティクル(&A)..."},
        {"ARTICLE_TABP_CREA_MENE_PUBLICATION",   "パブリケーション(&P)..."},
        {"SYNCPROF_TABP_CREA_MENE_SYNCPROF",     "同期プロファイル(&S)..."},

        {"CREA_MHNT_NEW_TABLE",                  "新しいテーブルを作成します。"},
        {"CREA_TTIP_NEW_TABLE",                  "新しいテーブル"},

        {"CREA_MHNT_NEW_COLUMN",                 "テーブルに新しいカラムを作成します。"},
        {"CREA_TTIP_NEW_COLUMN",                 "新しいカラム"},

        {"CREA_MHNT_NEW_FOREIGN_KEY",            "新しい外部キーを作成します。"},
        {"CREA_TTIP_NEW_FOREIGN_KEY",            "新しい外部キー"},

        {"CREA_MHNT_NEW_UNIQUE_CONSTRAINT",      "新しい一意性制約を作成します。"},
        {"CREA_TTIP_NEW_UNIQUE_CONSTRAINT",      "新しい一意性制約"},

        {"CREA_MHNT_NEW_INDEX",                  "新しいインデックスを作成します。"},
        {"CREA_TTIP_NEW_INDEX",                  "新しいインデックス"},

        {"CREA_MHNT_NEW_USER",                   "新しいユーザを作成します。"},
        {"CREA_TTIP_NEW_USER",                   "新しいユーザ"},

        {"CREA_MHNT_NEW_PUBLICATION",            "新しいパブリケーションを作成します。"},
        {"CREA_TTIP_NEW_PUBLICATION",            "新しいパブリケーション"},

        {"CREA_MHNT_NEW_ARTICLE",                "新しいアーティクルを作成します。"},
        {"CREA_TTIP_NEW_ARTICLE",                "新しいアーティクル"},

        {"CREA_MHNT_NEW_SYNCPROF",               "新しい同期プロファイルを作成します。"},
        {"CREA_TTIP_NEW_SYNCPROF",               "新しい同期プロファイル"},

        {"ULPLUG_FOLD_CTXT_MENU_CONNECT",        "接続(&C)..."},
        {"ULPLUG_FOLD_CTXT_MENU_PREFERENCES",    "ユーザ設定(&P)"},
        {"ULPLUG_FOLD_CTXT_MHNT_PREFERENCES",    "Ultra Light 17 プラグインのユーザ設定を表示します。"},

        // ------------------------
        // ER Diagram
        // ------------------------
        {"ER_DIAGRAM_MENU_GO_TO_TABLE",          "テーブルに移動(&G)"},
        {"ER_DIAGRAM_MENU_GO_TO_FKEY",           "外部キーに移動(&G)"},

        // ------------------------
        // Database
        // ------------------------

        // メニュー
        {"DATABASE_CTXT_MENE_CHOOSE_TABLES",     "ER 図のテーブルを選択(&C)..."},
        {"DATABASE_CTXT_MHNT_CHOOSE_TABLES",     "ER 図に表示するテーブルを選択できます。"},

        {"DATABASE_CTXT_MENE_PRINT",             "印刷(&T)..."},
        {"DATABASE_CTXT_MHNT_PRINT",             "ER 図を印刷します。"},

        {"DATABASE_CTXT_MENU_OPEN_ISQL",         "Interactive SQL を開く(&I)"},
        {"DATABASE_CTXT_MHNT_OPEN_ISQL",         "選択された各データベースで Interactive SQL ウィンドウを開きます。"},

        {"DATABASE_CTXT_MENU_OPTIONS",           "オプション(&O)"},
        {"DATABASE_CTXT_MENU_PROPERTIES",        "プロパティ(&R)"},

        {"DATABASE_CTXT_MENE_LOAD_DATABASE",     "データベースのロード(&L)..."},
        {"DATABASE_CTXT_MHNT_LOAD_DATABASE",     "選択したデータベースに XML ファイルをロードします。"},

        {"DATABASE_CTXT_MENE_SYNC_DATABASE",     "データベースの同期(&S)..."},
        {"DATABASE_CTXT_MHNT_SYNC_DATABASE",     "Ultra Light データベースを同期します。"},

        {"DATABASE_CTXT_MENE_UNLOAD_DATABASE",   "データベースのアンロード(&U)..."},
        {"DATABASE_CTXT_MHNT_UNLOAD_DATABASE",   "XML ファイル、SQL コマンドファイル、または別のデータベースに、選択したデータベースをアンロードします。"},

        {"DATABASE_CTXT_MENE_VALIDATE_DATABASE", "データベースの検証(&V)..."},
        {"DATABASE_CTXT_MHNT_VALIDATE_DATABASE", "データベースの内容を検証し、破損していないことを確認します。"},

        {"DATABASE_CTXT_MENU_DISCONNECT",        "切断(&D)"},

        // ------------------------
        // Table
        // ------------------------

        // メニュー
        {"TABLE_FOLD_CTXT_MENU_PASTE",           "貼り付け(&P)"},

        {"TABLE_CTXT_MENU_VIEW_DATA_IN_ISQL",    "Interactive SQL によるデータ表示(&W)"},
        {"TABLE_CTXT_MENE_SET_PRIMARY_KEY",      "プライマリキーの設定(&K)..."},
        {"TABLE_CTXT_TTIP_SET_PRIMARY_KEY",      "プライマリキーの設定"},
        {"TABLE_CTXT_MHNT_SET_PRIMARY_KEY",      "選択されたテーブルのプライマリキーを設定します。"},
        {"TABLE_CTXT_MENU_CUT",                  "切り取り(&T)"},
        {"TABLE_CTXT_MENU_COPY",                 "コピー(&C)"},
        {"TABLE_CTXT_MENU_DELETE",               "削除(&D)"},
        {"TABLE_CTXT_MENU_PASTE",                "貼り付け(&P)"},
        {"TABLE_CTXT_MENU_PROPERTIES",           "プロパティ(&R)"},

        // ------------------------
        // Column
        // ------------------------

        // メニュー
        {"COLUMN_CTXT_MENU_COPY",                "コピー(&C)"},
        {"COLUMN_CTXT_MENU_PROPERTIES",          "プロパティ(&R)"},

        // ------------------------
        // Index
        // ------------------------
        {"INDEX_CTXT_MENU_GO_TO_INDEX",              "インデックスに移動(&G)"},
        {"INDEX_CTXT_MHNT_GO_TO_INDEX",              "[インデックス] フォルダ内のこのインデックスを選択します。"},
        {"INDEX_CTXT_MENU_GO_TO_TABLE",              "テーブルに移動(&G)"},
        {"INDEX_CTXT_MHNT_GO_TO_TABLE",              "[テーブル] フォルダ内のこのインデックスのテーブルを選択します。"},
        {"INDEX_CTXT_MENU_GO_TO_FOREIGN_TABLE",      "外部テーブルに移動(&F)"},
        {"INDEX_CTXT_MHNT_GO_TO_FOREIGN_TABLE",      "[テーブル] フォルダ内のこのインデックスの外部テーブルを選択します。"},
        {"INDEX_CTXT_MENU_GO_TO_PRIMARY_TABLE",      "プライマリテーブルに移動(&M)"},
        {"INDEX_CTXT_MHNT_GO_TO_PRIMARY_TABLE",      "[テーブル] フォルダ内のこのインデックスのプライマリテーブルを選択します。"},

        {"INDEX_CTXT_MENU_COPY",                     "コピー(&C)"},
        {"INDEX_CTXT_MENU_DELETE",                   "削除(&D)"},
        {"INDEX_CTXT_MENU_PROPERTIES",               "プロパティ(&R)"},

        // ------------------------
        // Index Column
        // ------------------------
        {"INDEXCOL_CTXT_MENU_PROPERTIES",            "プロパティ(&R)"},

        // ------------------------
        // User
        // ------------------------
        {"USER_CTXT_MENU_DELETE",                    "削除(&D)"},
        {"USER_CTXT_MENU_PROPERTIES",                "プロパティ(&R)"},

        // ------------------------
        // Publication
        // ------------------------

        {"PUB_FOLD_CTXT_MENU_PASTE",                 "貼り付け(&P)"},
        {"PUB_CTXT_MENU_CUT",                        "切り取り(&T)"},
        {"PUB_CTXT_MENU_COPY",                       "コピー(&C)"},
        {"PUB_CTXT_MENU_DELETE",                     "削除(&D)"},
        {"PUB_CTXT_MENU_PASTE",                      "貼り付け(&P)"},
        {"PUB_CTXT_MENU_PROPERTIES",                 "プロパティ(&R)"},

        // ------------------------
        // Article
        // ------------------------

        // メニュー
        {"ARTICLE_CTXT_MENU_GO_TO_TABLE",            "テーブルに移動(&G)"},
        {"ARTICLE_CTXT_MHNT_GO_TO_TABLE",            "[テーブル] フォルダ内のこのアーティクルのテーブルを選択します。"},
        {"ARTICLE_CTXT_MENU_CUT",                    "切り取り(&T)"},
        {"ARTICLE_CTXT_MENU_COPY",                   "コピー(&C)"},
        {"ARTICLE_CTXT_MENU_DELETE",                 "削除(&D)"},
        {"ARTICLE_CTXT_MENU_PROPERTIES",             "プロパティ(&R)"},

        // ------------------------
        // Sync Profile
        // ------------------------

        {"SYNCPROF_FOLD_CTXT_MENU_PASTE",            "貼り付け(&P)"},
        {"SYNCPROF_CTXT_MENU_CUT",                   "切り取り(&T)"},
        {"SYNCPROF_CTXT_MENU_COPY",                  "コピー(&C)"},
        {"SYNCPROF_CTXT_MENU_DELETE",                "削除(&D)"},
        {"SYNCPROF_CTXT_MENU_PROPERTIES",            "プロパティ(&R)"},
        {"SYNCPROF_CTXT_MENU_SYNC",                  "同期(&S)..."},
        {"SYNCPROF_MHNT_SYNC",                       "このプロファイルを使用してこのデータベースを同期します。"},

        // ------------------------
        // メインメニュー
        // ------------------------

        // 汎用
        {"CONM_MENU_UL",                             "Ultra Light 17(&U)"},

        // 拡張メニュー
        {"EXTM_MNAM_UL",                             "Ultra Light 17(&U)"},

        {"EXTM_MENU_PREFERENCES",                    "ユーザ設定(&P)"},
        {"EXTM_MHNT_PREFERENCES",                    "Ultra Light 17 プラグインのユーザ設定を表示します。"},

        {"EXTM_MENE_CREATE_DATABASE",                "データベースの作成(&C)..."},
        {"EXTM_MENE_ERASE_DATABASE",                 "データベースの消去(&E)..."},
        {"EXTM_MENE_LOAD_DATABASE",                  "データベースのロード(&L)..."},
        {"EXTM_MENE_SYNC_DATABASE",                  "データベースの同期(&S)..."},
        {"EXTM_MENE_UNLOAD_DATABASE",                "データベースのアンロード(&U)..."},
        {"EXTM_MENE_EXTRACT_DATABASE",               "(ulinit) データベースの抽出(&X)..."},
        {"EXTM_MENE_VALIDATE_DATABASE",              "データベースの検証(&V)..."},

        {"EXTM_MENU_OPEN_INTERACTIVE_SQL",           "Interactive SQL を開く(&I)"},

        // ヘルプメニュー
        {"HLPM_MNAM_UL_PLUGIN",                      "Ultra Light 17(&U)"},
        {"HLPM_MENU_HELP_TOPICS",                    "ヘルプトピック(&H)"},
        {"HLPM_MHNT_HELP_TOPICS",                    "Ultra Light 17 のヘルプを表示します。"},
	{"HLPM_MENU_ONLINE_RESOURCES",               "SQL Anywhere オンラインリソース(&S)"},
	{"HLPM_MHNT_ONLINE_RESOURCES",               "SQL Anywhere 17 のオンラインリソースを表示します。"},
        {"HLPM_MENU_CHECK_FOR_SOFTWARE_UPDATES",     "更新のチェック(&C)"},
        {"HLPM_MHNT_CHECK_FOR_SOFTWARE_UPDATES",     "SQL Anywhere の更新に関して welreDex Web サイトをチェックします。"},
        {"HLPM_MENU_CONFIGURE_UPDATE_CHECKER",       "更新チェッカーの設定(&U)"},
        {"HLPM_MHNT_CONFIGURE_UPDATE_CHECKER",       "このソフトウェアにソフトウェアの更新をチェックさせる日時を指定します。"},

        // ------------------------
        // 編集ウィンドウ
        // ------------------------

        {"EDIT_TTIP_PRINT",                          "印刷"},

        // ------------------------
        // Edit Table
        // ------------------------

        // メニュー
        {"TABLEEDIT_CTXT_MENU_SAVE_TABLE",           "保存(&S)"},
        {"TABLEEDIT_CTXT_TTIP_SAVE_TABLE",           "保存"},
        {"TABLEEDIT_CTXT_MHNT_SAVE_TABLE",           "このテーブルをデータベースに保存します。"},
        {"TABLEEDIT_CTXT_MENU_REVERT",               "元に戻す(&V)"},
        {"TABLEEDIT_CTXT_MHNT_REVERT",               "現在の変更を破棄し、テーブルを再ロードします。"},

        {"TABLEEDIT_CTXT_MENU_CUT",                  "切り取り(&T)"},
        {"TABLEEDIT_CTXT_MENU_COPY",                 "コピー(&C)"},
        {"TABLEEDIT_CTXT_MENU_DELETE",               "削除(&D)"},
        {"TABLEEDIT_CTXT_MENU_PASTE",                "貼り付け(&P)"},
        {"TABLEEDIT_CTXT_MENU_PROPERTIES",           "プロパティ(&R)"},

        // 確認
        {"TABLEEDIT_QUES_CONFIRM_SAVE",              "テーブル '{0}' の変更を保存しますか?"},
        {"TABLEEDIT_QUES_CONFIRM_REVERT",            "テーブル '{0}' の変更を破棄してもよろしいですか?"},

        // ステータス
        {"TABLEEDIT_STATUS_N_COLUMN",                "{0} カラム"},
        {"TABLEEDIT_STATUS_N_COLUMNS",               "{0} カラム"},
        {"TABLEEDIT_STATUS_N_COLUMN_SELECTED",       "{0} カラムが選択されました。"},
        {"TABLEEDIT_STATUS_N_COLUMNS_SELECTED",      "{0} カラムが選択されました。"},

        // ------------------------
        // Edit Publication
        // ------------------------

        // メッセージ
        {"PUBEDIT_TABP_TABLES",                      "テーブル"},
        {"PUBEDIT_LBCM_AVAILABLE_TABLES",            "使用可能なテーブル(&V): "},
        {"PUBEDIT_BTTN_TABLE_ADD_ARROWS",            "追加(&D) >>"},
        {"PUBEDIT_BTTN_TABLE_REMOVE_ARROWS",         "<< 削除(&R)"},
        {"PUBEDIT_LBCM_SELECTED_TABLES",             "選択したテーブル(&S): "},

        // メッセージ
        {"PUBEDIT_TABP_WHERE_CLAUSES",               "WHERE 句"},
        {"PUBEDIT_LBCM_WHERE_ARTICLES",              "アーティクル(&R): "},
        {"PUBEDIT_SNCM_WHERE_CLAUSE",                "選択したアーティクルには次の WHERE 句があります (WHERE キーワードは含まない)(&S): "},

        // ------------------------
        // Table Data
        // ------------------------

        // メニュー
        {"DATA_TABP_MENU_EDIT_ROW",                  "編集(&E)"},
        {"DATA_TABP_TTIP_EDIT_ROW",                  "編集"},
        {"DATA_TABP_MHNT_EDIT_ROW",                  "現在のローを編集"},

        {"DATA_TABP_MENU_ADD_ROW",                   "追加(&A)"},
        {"DATA_TABP_TTIP_ADD_ROW",                   "追加"},
        {"DATA_TABP_MHNT_ADD_ROW",                   "新しいローを追加"},

        {"DATA_TABP_MENU_UPDATE_ROW",                "更新(&U)"},
        {"DATA_TABP_TTIP_UPDATE_ROW",                "更新"},
        {"DATA_TABP_MHNT_UPDATE_ROW",                "保留中の追加または編集を送信"},

        {"DATA_TABP_MENU_CANCEL_ROW",                "キャンセル(&C)"},
        {"DATA_TABP_TTIP_CANCEL_ROW",                "キャンセル"},
        {"DATA_TABP_MHNT_CANCEL_ROW",                "保留中の追加または編集をキャンセル"},

        // 確認
        {"DATA_TABP_QUES_CONFIRM_DELETE",            "選択したローを削除してもよろしいですか?"},
        {"DATA_TABP_QUES_CONFIRM_UPDATE",            "選択したローを更新してもよろしいですか?"},
        {"DATA_TABP_QUES_CONFIRM_CANCEL",            "選択したローに加えた変更をキャンセルしてもよろしいですか?"},
        {"DATA_TABP_QUES_CONFIRM_SYS_TABLE_CHANGE",  "システムテーブルの内容を変更してもよろしいですか?"},

        // エラー
        {"DATA_TABP_ERRM_CANNOT_GET_ROW",            "エラー! ローの読み込みエラーです。"},

        // ------------------------
        // SQL Viewer
        // ------------------------

        // メッセージ
        {"SQLVIEWER_CHKB_ENABLE_LOGGING",            "ロギングを可能にする(&E)"},
        {"SQLVIEWER_CHKB_ADD_DATE_AND_TIME",         "日付と時刻を出力に追加(&D)"},
        {"SQLVIEWER_CHKB_WRAP_TEXT",                 "テキストをラップ(&W)"},
        {"SQLVIEWER_BTTE_SAVE",                      "保存(&S)..."},
        {"SQLVIEWER_BTTN_CLEAR",                     "クリア(&A)"},
        {"SQLVIEWER_BTTN_OVERWRITE",                 "上書き(&O)"},
        {"SQLVIEWER_BTTN_APPEND",                    "追加(&A)"},
        {"SQLVIEWER_BTTN_CANCEL",                    "キャンセル"},
        {"SQLVIEWER_SENT_DESIGN_DETAILS_PLACEHOLDER","データベースに接続すると、サーバのメッセージがここに表示されます。"},
        {"SQLVIEWER_SUBT_SQL_PARAMETER",             "パラメータ"},
        {"SQLVIEWER_LABL_LOGGING",                   "ロギング"},

        // エラー/警告
        {"SQLVIEWER_ERRM_FILE_EXISTS",               "ファイル '{0}' はすでに存在します。\n上書きしますか? それとも追加しますか?"},
        {"SQLVIEWER_ERRM_FILE_IO_ERROR",             "ファイルの保存中にエラーが発生しました。{0}\n"},

        // ------------------------
        // 汎用文字列
        // ------------------------

        {"TTIP_CHOOSE_TABLES",                       "ER 図のテーブルを選択"},
        {"LABL_DESIGN_DETAILS",                      "設計の詳細"},
        {"MHNT_DESIGN_DETAILS",                      "設計モードの詳細の表示/非表示を切り替えます。"},

        {"BTTN_OK",                                  "OK"},
        {"BTTN_CANCEL",                              "キャンセル"},
        {"BTTN_CLOSE",                               "閉じる"},
        {"BTTN_HELP",                                "ヘルプ"},
        {"BTTN_REFRESH",                             "再表示"},
        {"BTTN_SAVE",                                "保存(&S)"},

        {"LABC_ALGORITHM",                           "アルゴリズム: "},
        {"LABC_ALLOWS_NULL",                         "NULL 入力可: "},
        {"LABC_CHECK_ON_COMMIT",                     "コミット時にチェック: "},
        {"LABC_COLUMNS",                             "カラム: "},
        {"LABC_DATABASE",                            "データベース: "},
        {"LABC_DEFAULT_VALUE",                       "デフォルト値: "},
        {"LABC_FOREIGN_TABLE",                       "外部テーブル: "},
        {"LABC_MAX_HASH_SIZE",                       "最大ハッシュサイズ: "},
        {"LABC_NAME",                                "名前: "},
        {"LABC_PRIMARY_CONSTRAINT",                  "プライマリ制約: "},
        {"LABC_PRIMARY_CONSTRAINT_TYPE",             "プライマリ制約タイプ: "},
        {"LABC_PRIMARY_KEY",                         "プライマリキー: "},
        {"LABC_PRIMARY_TABLE",                       "プライマリテーブル: "},
        {"LABC_PROTOCOL",                            "ストリーム(&S): "},
        {"LABC_PUBLICATION",                         "パブリケーション: "},
        {"LABC_STATUS",                              "ステータス: "},
        {"LABC_TABLE",                               "テーブル: "},
        {"LABC_TYPE",                                "タイプ: "},
        {"LABC_UNIQUE",                              "ユニーク: "},
        {"LABC_USER",                                "接続しているユーザ: "},
        {"LABL_ARTICLE",                             "アーティクル"},
        {"LABL_ASCENDING",                           "昇順"},
        {"LABL_COLUMN",                              "カラム"},
        {"LABL_DATABASE",                            "データベース"},
        {"LABL_DESCENDING",                          "降順"},
        {"LABL_FOREIGN_KEY",                         "外部キー"},
        {"LABL_FOREIGN_KEY_INDEX",                   "外部キーのインデックス"},
        {"LABL_INDEX",                               "インデックス"},
        {"LABL_NONE",                                "なし"},
        {"LABL_PRIMARY_KEY",                         "プライマリキー"},
        {"LABL_PRIMARY_KEY_INDEX",                   "プライマリキーのインデックス"},
        {"LABL_PUBLICATION",                         "パブリケーション"},
        {"LABL_SIMPLE",                              "簡易"},
        {"LABL_SYNCPROF",                            "同期プロファイル"},
        {"LABL_TABLE",                               "テーブル"},
        {"LABL_UNIQUE_CONSTRAINT",                   "一意性制約"},
        {"LABL_UNIQUE_CONSTRAINT_INDEX",             "一意性制約インデックス"},
        {"LABL_UNIQUE_INDEX",                        "ユニークインデックス"},
        {"LABL_UNKNOWN_PARENTHESIZED",               "(不明)"},
        {"LABL_UNNAMED_PARENTHESIZED",               "(名前なし)"},
        {"LABL_USER",                                "ユーザ"},
        {"MHNT_CONNECT",                             "データベースに接続します。"},
        {"MHNT_COPY",                                "選択したアイテムをクリップボードにコピーします。"},
        {"MHNT_CUT",                                 "選択したアイテムを削除し、クリップボードにコピーします。"},
        {"MHNT_DELETE",                              "選択したアイテムを削除します。"},
        {"MHNT_DISCONNECT",                          "選択された接続を終了します。"},
        {"MHNT_OPTIONS",                             "選択したアイテムのオプションを表示します。"},
        {"MHNT_PASTE",                               "クリップボードのアイテムを選択したロケーションに貼り付けます。"},
        {"MHNT_PROPERTIES",                          "選択したアイテムのプロパティを表示します。"},
        {"MHNT_VIEW_DATA_IN_ISQL",                   "選択した各アイテムで Interactive SQL を開き、そのアイテムのデータを表示します。"},
        {"TABP_ARTICLES",                            "アーティクル"},
        {"TABP_COLUMNS",                             "カラム"},
        {"TABP_CONSTRAINTS",                         "制約"},
        {"TABP_CONTENTS",                            "コンテンツ"},
        {"TABP_DATA",                                "データ"},
        {"TABP_DATABASES",                           "データベース"},
        {"TABP_DATA_TYPE",                           "データ型"},
        {"TABP_FOREIGN_KEYS",                        "外部キー"},
        {"TABP_GENERAL",                             "一般"},
        {"TABP_INDEXES",                             "インデックス"},
        {"TABP_SYNCPROFS",                           "同期プロファイル"},
        {"TABP_PUBLICATIONS",                        "パブリケーション"},
        {"TABP_REFERENCING_CONSTRAINTS",             "参照元制約"},
        {"TABP_TABLES",                              "テーブル"},
        {"TABP_USERS",                               "ユーザ"},
        {"TABP_UTILITIES",                           "ユーティリティ"},
        {"TABP_VALUE",                               "値"},
        {"TABP_WHERE_CLAUSE",                        "WHERE 句"},
        {"TABP_TABLE_DATA",                          "テーブルデータ"},
        {"TABP_ER_DIAGRAM",                          "ER 図"},

        // ------------------------
        // ツールヒント
        // ------------------------
        {"TBLH_ALLOWS_NULL_TTIP",                    ""},
        {"TBLH_CHECK_ON_COMMIT_TTIP",                ""},
        {"TBLH_COLUMNS_TTIP",                        ""},
        {"TBLH_CONNECTION_NAME_TTIP",                "接続名"},
        {"TBLH_DATABASE_FILE_TTIP",                  ""},
        {"TBLH_DATA_TYPE",                           "データ型"},
        {"TBLH_DATA_TYPE_TTIP",                      ""},
        {"TBLH_DESCRIPTION",                         "説明"},
        {"TBLH_DESCRIPTION_TTIP",                    ""},
        {"TBLH_FOREIGN_COLUMN",                      "外部カラム"},
        {"TBLH_FOREIGN_COLUMN_TTIP",                 ""},
        {"TBLH_ID",                                  "ID"},
        {"TBLH_ID_TTIP",                             ""},
        {"TBLH_INDEX_TYPE_TTIP",                     ""},
        {"TBLH_MAX_HASH_SIZE_TTIP",                  "最大ハッシュサイズ"},
        {"TBLH_NAME",                                "名前"},
        {"TBLH_NAME_TTIP",                           ""},
        {"TBLH_NULLS",                               "NULL"},
        {"TBLH_NULLS_TTIP",                          ""},
        {"TBLH_OPTION",                              "オプション"},
        {"TBLH_OPTION_TTIP",                         ""},
        {"TBLH_ORDER",                               "順序"},
        {"TBLH_ORDER_TTIP",                          ""},
        {"TBLH_PAGE_SIZE_TTIP",                      ""},
        {"TBLH_PRIMARY_COLUMN",                      "プライマリカラム"},
        {"TBLH_PRIMARY_COLUMNS_TTIP",                "プライマリカラム"},
        {"TBLH_PRIMARY_COLUMN_TTIP",                 ""},
        {"TBLH_PRIMARY_INDEX_TTIP",                  "参照されているインデックス"},
        {"TBLH_PRIMARY_INDEX_TYPE_TTIP",             "プライマリインデックスタイプ"},
        {"TBLH_PRIMARY_KEY",                         "プライマリキー"},
        {"TBLH_PRIMARY_KEY_TTIP",                    "プライマリキー"},
        {"TBLH_PRIMARY_TABLE_NAME_TTIP",             "プライマリテーブル名"},
        {"TBLH_SCALE",                               "位取り"},
        {"TBLH_SCALE_TTIP",                          ""},
        {"TBLH_SEQUENCE",                            "シーケンス"},
        {"TBLH_SEQUENCE_TTIP",                       "シーケンス"},
        {"TBLH_SETTING",                             "設定"},
        {"TBLH_SETTING_TTIP",                        ""},
        {"TBLH_SIZE",                                "サイズ"},
        {"TBLH_SIZE_TTIP",                           ""},
        {"TBLH_TABLE_NAME_TTIP",                     ""},
        {"TBLH_TOTAL_CONNECTIONS_TTIP",              "接続数"},
        {"TBLH_TYPE_TTIP",                           ""},
        {"TBLH_UNIQUE",                              "ユニーク"},
        {"TBLH_UNIQUE_TTIP",                         ""},
        {"TBLH_USER_TTIP",                           ""},
        {"TBLH_VALUE",                               "値"},
        {"TBLH_VALUE_TTIP",                          ""},
        {"TBLH_WHERE_CLAUSE_TTIP",                   ""},

        // ------------------------
        // テーブルヘッダ
        // ------------------------
        {"TBLSH_NAME",                               "名前(&N)"},

        // UL - Database
        {"TBLSH_PLUG_PAGESIZE",                      "ページサイズ(&P)"},
        {"TBLSH_PLUG_DBF",                           "データベースファイル(&D)"},
        {"TBLSH_PLUG_USER",                          "ユーザ(&U)"},
        {"TBLSH_PLUG_CONN",                          "接続名(&C)"},
        {"TBLSH_PLUG_CONC",                          "接続数(&O)"},

        // UL - Design folders
        {"TBLSH_DB_FOLDERS",                         "フォルダ(&F)"},
        {"TBLSH_DB_FOLDERS_TTIP",                    ""},

        // UL - Table
        {"TBLSH_TBL_SYNC_TYPE",                      "同期タイプ(&S)"},
        {"TBLSH_TBL_SYNC_TYPE_TTIP",                 "同期タイプ"},

        // UL - Index
        {"TBLSH_IDX_TABLE_NAME",                     "テーブル名(&T)"},
        {"TBLSH_IDX_INDEX_TYPE",                     "インデックスタイプ(&I)"},
        {"TBLSH_IDX_UNIQUE",                         "ユニーク(&U)"},
        {"TBLSH_IDX_COLUMNS",                        "カラム(&C)"},
        {"TBLSH_IDX_HASHSIZE",                       "最大ハッシュサイズ(&M)"},
        {"TBLSH_IDX_NULL",                           "NULL 入力可(&A)"},
        {"TBLSH_IDX_PCOLS",                          "プライマリカラム(&P)"},
        {"TBLSH_IDX_PIDXTYPE",                       "プライマリインデックスタイプ(&R)"},
        {"TBLSH_IDX_PTBLNAME",                       "プライマリテーブル名(&E)"},
        {"TBLSH_IDX_PIDX",                           "プライマリインデックス名(&X)"},
        {"TBLSH_IDX_CHECK",                          "コミット時にチェック(&H)"},

        // UL - Constraint
        {"TBLSH_CNS_TYPE",                           "タイプ(&T)"},
        {"TBLSH_CNS_UNIQUE",                         "ユニーク(&U)"},
        {"TBLSH_CNS_COLUMNS",                        "カラム(&C)"},
        {"TBLSH_CNS_TBL_NAME",                       "テーブル名(&A)"},
        {"TBLSH_CNS_MAX_HASH",                       "最大ハッシュサイズ(&M)"},

        // UL - Publication
        {"TBLSH_PUB_TABLE_NAME",                     "テーブル名(&T)"},
        {"TBLSH_PUB_WHERE",                          "WHERE 句(&W)"},

        // UL - Sync Profile
        {"TBLSH_PROF_OPTIONS",                       "パラメータ(&P)"},
        {"TBLSH_PROF_OPTIONS_TTIP",                  "同期プロファイルのパラメータ"},

        // UL - Input Format
        {"TBLSH_IXF_SEQUENCE",                       "シーケンス(&S)"},
        {"TBLSH_IXF_ORDER",                          "順序(&O)"},
        {"TBLSH_IXF_DATATYPE",                       "データ型(&D)"},
        {"TBLSH_IXF_NULL",                           "NULL 入力可(&A)"},
        {"TBLSH_IXF_UNIQUE",                         "ユニーク(&U)"},
        {"TBLSH_IXF_ID",                             "ID(&I)"},

        // UL - Table Data
        {"TBLC_ASCENDING",                           "昇順"},
        {"TBLC_DATABASE",                            "データベース"},
        {"TBLC_DESCENDING",                          "降順"},
        {"TBLC_FOREIGN_KEY",                         "外部キー"},
        {"TBLC_FOREIGN_KEY_INDEX",                   "外部キーのインデックス"},
        {"TBLC_INDEX",                               "インデックス"},
        {"TBLC_NO",                                  "いいえ"},
        {"TBLC_NONE",                                "なし"},
        {"TBLC_PRIMARY_KEY",                         "プライマリキー"},
        {"TBLC_PRIMARY_KEY_INDEX",                   "プライマリキーのインデックス"},
        {"TBLC_SIMPLE",                              "簡易"},
        {"TBLC_SYNC_TYPE_NORMAL",                    "標準"},
        {"TBLC_SYNC_TYPE_NO_SYNC",                   "同期しない"},
        {"TBLC_SYNC_TYPE_ALL_SYNC",                  "常時"},
        {"TBLC_SYNC_TYPE_DOWNLOAD_ONLY",             "ダウンロード専用"},
        {"TBLC_TABLE",                               "テーブル"},
        {"TBLC_UNIQUE_CONSTRAINT",                   "一意性制約"},
        {"TBLC_UNIQUE_CONSTRAINT_INDEX",             "一意性制約インデックス"},
        {"TBLC_UNIQUE_INDEX",                        "ユニークインデックス"},
        {"TBLC_UNKNOWN_PARENTHESIZED",               "(不明)"},
        {"TBLC_UNNAMED_PARENTHESIZED",               "(名前なし)"},
        {"TBLC_YES",                                 "はい"},

        // ------------------------
        // ツールヒント + ステータスバーテキスト
        // ------------------------

        {"TBLT_COLUMN_NEW",                          "新しいカラム"},
        {"TBLT_COLUMN_MARKED_FOR_DELETION",          "カラムは削除するようマーク付けされています"},
        {"TBLT_COLUMN_MODIFIED",                     "カラムは変更されました"},
        {"TBLT_PKEY_CHECKED",                        "プライマリーキーのカラムです"},
        {"TBLT_PKEY_UNCHECKED",                      "プライマリーキーのカラムではありません"},
        {"TBLT_NULLS_CHECKED",                       "カラムに NULL 値を指定できます"},
        {"TBLT_NULLS_UNCHECKED",                     "カラムに NULL 値を指定できません"},
        {"TBLT_UNIQUE_CHECKED",                      "カラムにユニークな値を指定します"},
        {"TBLT_UNIQUE_UNCHECKED",                    "カラムの値はユニークである必要はありません"},
        {"TBLT_VALUE_USER_DEFINED_DEFAULT",          "ユーザ定義のデフォルト: {0}"},
        {"TBLT_VALUE_USER_DEFINED_DEFAULT_LITERAL_STRING", "ユーザ定義のデフォルト: {0} (リテラル文字列)"},
        {"TBLT_VALUE_SYSTEM_DEFINED_DEFAULT",        "システム定義のデフォルト: {0}"},

        {"TPNL_COPY",                                "コピー"},
        {"TPNL_ORIGINAL",                            "オリジナル"},
        {"TPNL_PRIMARY_KEY",                         "プライマリキー"},

        // ------------------------
        // タスクパネル
        // ------------------------
        {"TSKL_CONNECTED_DB",                        "接続済みのデータベース"},
        {"TSKL_DB_DESIGN",                           "データベース設計タスク"},
        {"TSKL_INDEX_DESIGN",                        "インデックス設計タスク"},
        {"TSKL_MODE",                                "Ultra Light タスク"},
        {"TSKL_OTHER",                               "その他のタスク"},
        {"TSKL_OTHER_DB",                            "その他のデータベース"},
        {"TSKL_PUB_DESIGN",                          "パブリケーション設計タスク"},
        {"TSKL_TABLE_DESIGN",                        "テーブル設計タスク"},
        {"TSKL_USER_DESIGN",                         "ユーザ設計タスク"},
        {"TSKL_SYNCPROF_DESIGN",                     "同期設計タスク"},

        {"TASK_ADD_COLUMN",                          "このテーブルへのカラムの追加"},
        {"TASK_ADD_INDEX",                           "このテーブルへのインデックスの追加"},
        {"TASK_CONNECT",                             "データベースに接続"},
        {"TASK_CONNECT_ANOTHER",                     "別のデータベースに接続"},
        {"TASK_CREATE_ARTICLE",                      "アーティクルの作成"},
        {"TASK_CREATE_DATABASE",                     "データベースの作成"},
        {"TASK_CREATE_INDEX",                        "インデックスの作成"},
        {"TASK_CREATE_PUB",                          "パブリケーションの作成"},
        {"TASK_CREATE_TABLE",                        "テーブルの作成"},
        {"TASK_CREATE_USER",                         "ユーザの作成"},
        {"TASK_CREATE_PROFILE",                      "同期プロファイルの作成"},
        {"TASK_EXAMINE_EDIT_TABLE_DATA",             "このテーブル内のデータを検査"},
        {"TASK_EXAMINE_ER_DIAGRAM",                  "このデータベースの ER 図を検査"},
        {"TASK_HELP_ON_ARTICLES",                    "アーティクルのヘルプ"},
        {"TASK_HELP_ON_INDEXES",                     "インデックスのヘルプ"},
        {"TASK_HELP_ON_PUBS",                        "パブリケーションのヘルプ"},
        {"TASK_HELP_ON_TABLES",                      "テーブルのヘルプ"},
        {"TASK_HELP_ON_USERS",                       "ユーザのヘルプ"},
        {"TASK_HELP_ON_SYNCPROF",                    "同期プロファイルのヘルプ"},
        {"TASK_HOME",                                "ホーム"},
        {"TASK_OPEN_DATABASE",                       "データベースのスキーマの表示と編集"},
        {"TASK_OTHER_UL",                            "その他の Ultra Light タスク"},
        {"TASK_UL_HELP",                             "Ultra Light のヘルプ"},
        {"TASK_WORK_WITH_DB",                        "データベース '{0}' を使用"},
        {"TASK_WORK_WITH_INDEX",                     "このデータベース内の別のインデックスを使用"},
        {"TASK_WORK_WITH_PUB",                       "このデータベース内の別のパブリケーションを使用"},
        {"TASK_WORK_WITH_TABLE",                     "このデータベース内の別のテーブルを使用"},

        // ------------------------
        // ダイアログ
        // ------------------------

        {"TABLE_WARN_OBJECTS_NOT_COPIED",             "クリップボードにコピーされるのは、次のテーブルのカラムとプライマリキーだけです。これらのテーブルに関連する情報 (外部キー、一意性制約、インデックス、トリガ、パーミッション、テーブルデータなど) はクリップボードにはコピーされません。処理を続行すると、これらの情報は削除されます。"},

        {"ERRM_UNKNOWN_ERROR",                       "不明なエラーが発生しました。"},
        {"ERRM_NO_SCJSERV",                          "ライブラリ {0} をロードできません。プロバイダの再ロード中 (この場合はビューアの再起動が必要) か、SQL Anywhere のインストール環境でそのライブラリが見つからないことが原因と思われます。サービス管理は利用できません。"},
        {"ERRM_OLD_SC_VERSION",                      "ビューアがバージョン {0} よりも古いため、Ultra Light 17 プラグインをロードできません。"},
        {"ERRM_ALREADY_CONNECTED",                   "このデータベースにすでに接続しています。"},
        {"ERRM_CANT_OBTAIN_DATABASE_INFO",           "SQL Central のデータベースを表示するために必要な情報が取得できませんでした。"},
        {"ERRM_RESTORING_CONN_PROF",                 "接続プロファイルが無効です。接続プロファイルを編集して修復する必要があります。"},
        {"ERRM_CONNECTION_CLOSED",                   "SQL Central は、データベース '{0}' への接続が閉じていることを検出しました。これは、接続がタイムアウトになったか、サーバが停止されたときに発生します。\n\n接続は削除されます。"},
        {"ERRM_PWD_CONFIRM_FAILED",                  "パスワードが正しく確認されませんでした。確認用のパスワードがこのパスワードと一致しているかどうか確認してください。"},
        {"ERRM_ENCRYPTION_KEY_CONFIRM_FAILED",       "暗号化キーが正しくありません。確認用の暗号化キーがこの暗号化キーと一致しているかどうか確認してください。"},
        {"ERRM_DATATYPE_SIZE_INVALID",               "サイズには正の整数を指定してください。"},
        {"ERRM_DATATYPE_SCALE_INVALID",              "桁数にはサイズ以下の値を指定してください。"},
        {"ERRM_CREATE_DIRECTORY_FAILED",             "ディレクトリ '{0}' を作成できませんでした。"},
        {"ERRM_FILE_IS_DIRECTORY",                   "ファイル '{0}' はディレクトリです。新しいファイルを指定する必要があります。"},
        {"ERRM_INVALID_VALUE_UNITS",                 "パラメータ {1} に値 {0} は無効です。値は、数値と、必要に応じて後ろに K (キロバイト)、M (メガバイト)、または G (ギガバイト) を付けた形で指定する必要があります。"},
        {"ERRM_FILE_EXISTS",                         "ファイル '{0}' はすでに存在します。新しいファイルを指定する必要があります。"},
        {"ERRM_FILE_DOES_NOT_EXIST",                 "ファイル '{0}' は存在しません。既存のファイルを指定する必要があります。"},
        {"ERRM_CLIPBOARD_INACCESSIBLE",              "クリップボードは現在使用できません。別のアプリケーションが使用している可能性があります。"},
        {"ERRM_COPY_FAILED",                         "選択したオブジェクトは、クリップボードにコピーできませんでした。"},
        {"ERRM_PASTE_FAILED",                        "クリップボードからオブジェクトを貼り付けられませんでした。"},
        {"ERRM_GET_SCRIPT_FAILED",                   "このオブジェクトのスクリプトを確定できませんでした。"},
        {"ERRM_INVALID_SCALE",                       "位取りには精度以下の値を指定してください。"},
        {"ERRM_INVALID_TIMESTAMP_INCREMENT",         "タイムスタンプインクリメントは 1 \u301c 60,000,000 の範囲内の数値で指定してください。"},
        {"ERRM_INVALID_DATABASE_FILENAME",           "Ultra Light データベースのファイル名にはセミコロンを使用できません。"},
        {"ERRM_INVALID_CERT_FILENAME",               "信頼できる証明書のファイル名が無効です。"},
        {"ERRM_INVALID_IDENTITY_FILENAME",           "身元証明書のファイル名が無効です。"},
        {"ERRM_INVALID_DATABASE_ID",                 "データベース ID には正の数を指定してください。"},
        {"ERRM_INVALID_DATABASE_ID_2",               "データベース ID には 9,223,372,036,854,775,807 以下の数値を指定してください。"},
        {"ERRM_INVALID_XML_FILE",                    "XML ファイルへの有効なパスを指定してください。"},
        {"ERRM_INVALID_SQL_FILE",                    "SQL コマンドファイルへの有効なパスを指定してください。"},
        {"ERRM_DIRECTORY_DO_NOT_EXIST",              "指定したディレクトリ '{0}' は存在しません。"},
        {"ERRM_INVALID_WCE",                         "このコンテキストでは、wce: で始まるファイル名を使用できません。CE デバイス上にないファイルを指定する場合は、絶対パスを使用してください。"},
        {"ERRM_INVALID_BACKUP_FILENAME",             "Ultra Light バックアップデータベースのファイル名が無効です。"},

        {"DATABASE_ERRM_SET_OPTION_FAILED",          "オプションを設定できませんでした。"},

        {"TABLE_ERRM_LOAD_SET_FAILED",               "データベースからテーブルのセットをロードできませんでした。"},

        {"TABLE_ERRM_CREATE_FAILED",                 "データベースにテーブルを作成できませんでした。"},
        {"TABLE_ERRM_RENAME_FAILED",                 "データベースでテーブル名を変更できませんでした。この操作を行うには、テーブルが空である必要があります。"},
        {"TABLE_ERRM_MODIFY_FAILED",                 "データベースでテーブルを修正できませんでした。"},
        {"TABLE_ERRM_DELETE_FAILED",                 "データベースからテーブルを削除できませんでした。"},
        {"TABLE_ERRM_TABLE_NAME_EMPTY",              "テーブル名を指定してください。"},
        {"TABLE_ERRM_NAME_EXISTS_TABLE",             "指定された名前のテーブルは、このデータベースにすでに存在します。"},
        {"TABLE_ERRM_CREATE_PKEY_FAILED",            "テーブルのプライマリキーを作成できませんでした。"},
        {"TABLE_ERRM_DELETE_PKEY_FAILED",            "テーブルのプライマリキーを削除できませんでした。"},
        {"TABLE_ERRM_CHANGE_PKEY_FAILED",            "プライマリキーを変更できません。テーブルはデータを持つことができず、そのプライマリキーを参照する他のテーブルを持つことができません。"},
        {"PKEY_CHANGE_CONFIRM",                      "プライマリキーを設定すると、テーブルが削除され、再作成されます。すべてのデータ (同期が保留されている変更を含む) は失われます。処理を続行しますか?"},
        {"PKEY_DROP_DATA_CONFIRM",                   "テーブルにはデータが含まれています。データを削除して処理を続行しますか?"},
        {"PKEY_CHANGE_TITLE",                        "プライマリキーの設定"},

        {"TABLE_ERRM_NO_COLUMNS",                    "カラムを 1 つ以上指定してください。"},
        {"TABLE_ERRM_CANT_DELETE_ALL_EXISTING_COLUMNS","すべての既存のカラムをテーブルから削除することはできません。最初に新しいカラムを追加して、データベースへの変更を保存してください。"},
        {"TABLE_ERRM_LOAD_ROW_COUNT_FAILED",         "データベースからテーブルのロー数を取得できませんでした。"},
        {"TABLE_ERRM_PASTE_NO_PRIMARY_KEY",          "貼り付け操作に失敗しました。テーブルに、プライマリキーカラムがありません。"},

        {"COLUMN_ERRM_LOAD_SET_FAILED",              "データベースからカラムのセットをロードできませんでした。"},

        {"COLUMN_ERRM_CREATE_FAILED",                "カラム '{0}' を作成できませんでした。"},
        {"COLUMN_ERRM_MODIFY_FAILED",                "カラム '{0}' を修正できませんでした。"},
        {"COLUMN_ERRM_DELETE_FAILED",                "カラム '{0}' を削除できませんでした。"},
        {"COLUMN_ERRM_NAME_EMPTY",                   "カラム名を指定してください。"},
        {"COLUMN_ERRM_NAME_EXISTS",                  "指定された名前のカラムはすでに存在します。"},
        {"COLUMN_ERRM_DATATYPE_EMPTY",               "データ型を指定してください。"},
        {"COLUMN_ERRM_DATATYPE_INVALID",             "有効な Ultra Light のデータ型を指定してください。"},

        {"PKEY_ERRM_NO_PRIMARY_KEY",                 "プライマリキーのカラムが 1 つ以上必要です。"},
        {"PKEY_ERRM_NO_APPROPRIATE_COLUMN",          "適切なカラムがないため、このテーブルにはプライマリキーを作成できません。"},

        {"FKEY_ERRM_LOAD_SET_FAILED",                "外部キーのセットをデータベースからロードできませんでした。"},

        {"FKEY_ERRM_CREATE_FAILED",                  "データベースに外部キーを作成できませんでした。"},
        {"FKEY_ERRM_NAME_EMPTY",                     "外部キー名を指定してください。"},

        {"UNIQUE_ERRM_CREATE_FAILED",             "データベースに一意性制約を作成できませんでした。"},
        {"UNIQUE_ERRM_ALL_COLUMNS_ALLOW_NULLS",   "このテーブルのすべてのカラムで NULL が許可されているため、このテーブルには一意性制約を作成できません。"},

        {"INDEX_ERRM_LOAD_SET_FAILED",               "データベースからインデックスのセットをロードできませんでした。"},

        {"INDEX_ERRM_CREATE_FAILED",                 "データベースにインデックスを作成できませんでした。"},
        {"INDEX_ERRM_MODIFY_FAILED",                 "データベースでインデックスを修正できませんでした。"},
        {"INDEX_ERRM_DELETE_FAILED",                 "データベースからインデックスを削除できませんでした。"},
        {"INDEX_ERRM_NAME_EMPTY",                    "インデックス名を指定してください。"},
        {"INDEX_ERRM_NAME_EXISTS",                   "指定された名前のインデックスまたは制約は、このテーブルにすでに存在します。"},
        {"INDEX_ERRM_VALIDATE_FAILED",               "インデックス '{0}' の検証中にエラーが発生しました。"},

        {"CONSTRAINT_ERRM_MODIFY_FAILED",            "データベースで制約を修正できませんでした。"},
        {"CONSTRAINT_ERRM_NAME_EMPTY",               "制約名を指定してください。"},

        {"INDEXCOL_ERRM_LOAD_SET_FAILED",            "データベースからカラムのセットをロードできませんでした。"},

        {"USER_ERRM_LOAD_SET_FAILED",                "データベースからユーザのセットをロードできませんでした。"},

        {"USER_ERRM_NAME_EXISTS_USER",               "指定された名前のユーザは、このデータベースにすでに存在します。"},
        {"USER_ERRM_CREATE_FAILED",                  "データベースにユーザを作成できませんでした。"},
        {"USER_ERRM_MODIFY_FAILED",                  "データベースでユーザを修正できませんでした。"},
        {"USER_ERRM_DELETE_FAILED",                  "データベースからユーザを削除できませんでした。"},
        {"USER_ERRM_TOO_MANY_UIDS",                  "データベースに含まれるユーザが多すぎます。"},
        {"USER_ERRM_UID_PWD_TOO_LONG",               "ユーザ名またはパスワードが長すぎます。"},
        {"USER_ERRM_UID_PWD_INVALID",                "ユーザ名またはパスワードが無効です。"},

        {"PUB_ERRM_LOAD_SET_FAILED",                 "データベースからパブリケーションのセットをロードできませんでした。"},

        {"PUB_ERRM_CREATE_FAILED",                   "データベースにパブリケーションを作成できませんでした。"},
        {"PUB_ERRM_DELETE_FAILED",                   "データベースからパブリケーションを削除できませんでした。"},
        {"PUB_ERRM_MODIFY_FAILED",                   "データベースでパブリケーションを修正できませんでした。"},
        {"PUB_ERRM_PASTE_ASA_ARTICLE_FAILED",        "パブリケーションにアーティクルを貼り付けられませんでした。"},
        {"PUB_ERRM_PASTE_ASA_PUB_FAILED",            "データベースにパブリケーションを貼り付けられませんでした。"},
        {"PUB_ERRM_NAME_EMPTY",                      "パブリケーション名を指定してください。"},
        {"PUB_ERRM_NAME_AND_OWNER_EXISTS",           "指定された名前のパブリケーションは、このデータベースにすでに存在します。"},
        {"PUB_ERRM_NO_TABLES",                       "テーブルを 1 つ以上選択してください。"},

        {"ARTICLE_ERRM_LOAD_SET_FAILED",             "データベースからアーティクルのセットをロードできませんでした。"},

        {"ARTICLE_ERRM_CREATE_FAILED",               "データベースにアーティクルを作成できませんでした。"},
        {"ARTICLE_ERRM_MODIFY_FAILED",               "データベースでアーティクルを修正できませんでした。"},
        {"ARTICLE_ERRM_DELETE_FAILED",               "データベースからアーティクルを削除できませんでした。"},
        {"ARTICLE_ERRM_ARTICLE_EXISTS",              "指定したテーブルのアーティクルは、このパブリケーションにすでに存在します。"},

        {"SYNCPROF_ERRM_DELETE_FAILED",              "データベースから同期プロファイルを削除できませんでした。"},
        {"SYNCPROF_ERRM_MODIFY_FAILED",              "データベースで同期プロファイルを修正できませんでした。"},
        {"SYNCPROF_ERRM_CREATE_FAILED",              "データベースに同期プロファイルを作成できませんでした。"},
        {"SYNCPROF_ERRM_NAME_EXISTS",                "指定した名前の同期プロファイルはすでに存在します。"},

        {"UTILITY_DESC_CREATE_DATABASE",             "新しいデータベースを作成します。"},
        {"UTILITY_DESC_LOAD_DATABASE",               "XML ファイルからデータベースにデータをロードします。"},
        {"UTILITY_DESC_SYNC_DATABASE",               "Ultra Light データベースを同期します。"},
        {"UTILITY_DESC_UNLOAD_DATABASE",             "XML ファイル、SQL コマンドファイル、または別のデータベースに、データベースをアンロードします。"},
        {"UTILITY_DESC_EXTRACT_DATABASE",            "SQL Anywhere リファレンスデータベースから Ultra Light データベースを抽出します。"},
        {"UTILITY_DESC_VALIDATE_DATABASE",           "データベースの内容を検証し、破損していないことを確認します。"},
        {"UTILITY_DESC_ERASE_DATABASE",              "データベースのファイルを消去します。"},
        {"UTILITY_DESC_OPEN_INTERACTIVE_SQL",        "Interactive SQL ウィンドウを開きます。"},

        {"QUES_CONFIRM_CREATE_DIRECTORY",            "ディレクトリ '{0}' は存在しません。作成しますか?"},

        {"WINT_EDIT_CONNECTION_PROFILE",             "接続プロファイルの編集"},

        {"SUBT_COPY_SUFFIX",                         "_copy"},

        { "TOTD_ER_DIAGRAM_DETAILS", "データベースの [ER 図] 詳細タブを使用すると、データベースのテーブル関係を検査できます。"},
        { "TOTD_SYNC_PROFILES", "Ultra Light では、Mobile Link 経由の同期を設定できる同期プロファイルをサポートしています。SQL Central で Ultra Light データベースに接続後、[同期プロファイル] フォルダを確認してください。"},
        { "TOTD_VALIDATE", "Ultra Light データベースを検証するために、SQL Central のデータベース検証ウィザードを使用できます。データベース検証オプションは [ツール] メニューから選択できます。"},
        { "TOTD_TEXT_COMPLETION", "コンテキスト強調表示機能を持つ SQL エディタ (Interactive SQL 内にあります) に、SQL 文を作成できるテキスト補完入力機能があります。"},
        { "TOTD_SEARCH_DB", "データベースオブジェクトの SQL で指定されたオブジェクト名または文字列をデータベースで検索できます。検索を開始するには、SQL Central ツールバーの検索ボタンをクリックします。"},
        { "TOTD_EVENTS", "Ultra Light では、イベントと通知がサポートされています。これらを使用して、特定のイベントが発生したことをアプリケーションに通知したり、Ultra Light データベースに接続されたアプリケーション間で通信したりすることができます。"},
        { "TOTD_INDEXES_FOLDER", "[インデックス] フォルダでは、データベース内のすべてのインデックス (プライマリおよび外部キーのインデックス、一意性制約を含む) を表示できます。"},
        { "TOTD_SYNC_STMT", "SQL の SYNCHRONIZE 文を実行して Ultra Light の同期を開始できます。"},
        { "TOTD_ISO_LEVELS", "Ultra Light では、他の接続からコミットされたトランザクションのみが表示されます。特定の接続で、他の接続からコミットされていないトランザクションを表示できるようにするには、SQL の SET OPTION 文を使用して、独立性レベル (isolation_level) データベースオプションを設定します。"},
        { "TOTD_AUTO_UPGRADE", "Ultra Light 17 は以前のバージョンのソフトウェアを使用して作成されたデータベースに接続できません。新しく作成されたバージョン 17 Ultra Light データベースにデータをロードする必要があります。[ツール] メニューで、データベースのロードウィザードを探してください。"},
        { "TOTD_DATATYPES", "Ultra Light では、空間データ (ポイント値のみ) を格納するために ST_Geometry データ型、タイムゾーンのオフセット付きの時刻を格納するために TIMESTAMP WITH TIME ZONE データ型をサポートしています。オフセットは、協定世界時 (UTC) に対して前後している時間数と分数を表します。"},
        { "TOTD_CREATE_IF_NOT_EXISTS", "Ultra Light では、オブジェクトが存在しない場合のみ、オブジェクトを作成する目的で SQL がサポートされます。データベーススキーマの作成については、Ultra Light SQL リファレンスの IF NOT EXISTS 句の説明を参照してください。"},
        { "TOTD_DROP_IF_EXISTS", "Ultra Light では、オブジェクトが存在する場合のみ、オブジェクトを削除する目的で SQL がサポートされます。データベーススキーマの削除については、Ultra Light SQL リファレンスの IF EXISTS 句の説明を参照してください。"},
        { "TOTD_COUNT_UPLOAD", "Ultra Light では、次回の同期でアップロードされる行数を効率的にカウントするための SQL がサポートされています。count_upload_rows SQL 関数の説明を参照してください。"},
        { "TOTD_CENTRAL_ADMIN", "展開した Ultra Light データベースに対する管理タスクを実行するには、SQL Central 用の Mobile Link プラグインを使用します。"},
        { "TOTD_ULTRALITEJ", "Ultra LightJ データベースを Ultra Light データベースから作成できます。作成するには、Ultra Light データベースを XML にアンロードした上で、ULJLOAD コマンドラインユーティリティを使用して、対応する Ultra LightJ データベースを作成します。"},
        { "TOTD_PLATFORMS", "Ultra Light は、Android デバイス、iOS デバイス、Windows Phone、Windows Mobile、Linux、Windows デスクトップで動作します。"}
    }; // static final Object[][] contents

} // class ULResourceBundle1_ja
