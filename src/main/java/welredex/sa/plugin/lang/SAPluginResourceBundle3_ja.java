/*
 * Supplies Japanese display strings to the standard Java resource-bundle lookup. Each entry is a
 * key/value pair, and the values are used as window titles, labels, buttons, questions and notes
 * for property pages and dialogs. ResourceBundle.getBundle picks this class by its "_ja" suffix
 * when the base name is requested for a Japanese locale. Any key that is missing here falls
 * through to the parent bundle in the locale chain. On its first lookup, ListResourceBundle calls
 * getContents and turns the pairs into a map, so lookups never walk the array in order.
 */
package welredex.sa.plugin.lang;

import java.util.ListResourceBundle;

/**
 * This class is the resource bundle for the SQL Anywhere plug-in.
 *
 */
public class SAPluginResourceBundle3_ja extends ListResourceBundle {

//  ===========================================================================
//      SA plug-in
//  ===========================================================================

    @Override
    public Object[][] getContents() {
        // Returns the shared static array itself, not a copy. ListResourceBundle reads it once, on
        // the first key lookup, and builds its internal map from it. After that, lookups use the
        // map and do not touch the array again. A key or value of null in any row makes that first
        // load throw a NullPointerException. If two rows share a key, the later row replaces the
        // earlier one in the map.
        return contents;
    }

    /**
     * Every row must hold exactly two elements: a String key and its value. Keys follow a pattern
     * of object or dialog prefix, then widget kind, then meaning, and callers fetch rows only by
     * exact key. Several keys map to the same text (for example the refresh buttons), and each
     * still needs its own row. Values keep their exact spacing, such as the trailing ": " on
     * labels. Values with {0} or {1} are patterns whose arguments are filled in by the caller. For
     * example, SERVER_PROP_WINT formatted with "demo" gives "demo サーバのプロパティ". The final modifier
     * fixes only the reference, so the rows themselves can still be changed.
     */
    static final Object[][] contents = {

//  ===========================================================================
//      SQL Anywhere plug-in preferences
//  ===========================================================================

    {"PLUGINPREF_PROP_WINT", "SQL Anywhere {0} プラグインの環境設定"},
    {"PLUGINPREF_PROP_LBCM_SETTINGS", "設定(&S): "},
    {"PLUGINPREF_PROP_BTTN_RESTORE_DEFAULTS", "デフォルトに戻す(&R)"},
    {"PLUGINPREF_PROP_TBLC_WARN_IF_DATABASE_READ_ONLY", "読み込み専用データベースに接続するときに警告する"},
    {"PLUGINPREF_PROP_TBLC_WARN_IF_USER_NOT_PUBLIC", "システムロール PUBLIC を持たないユーザとして接続するときに警告する (バージョン 16 以降のデータベースのみ)"},
    {"PLUGINPREF_PROP_TBLC_WARN_IF_USER_NOT_DBA", "DBA 権限を持たないユーザとして接続するときに警告する (バージョン 12 以前のデータベースのみ)"},
    {"PLUGINPREF_PROP_TBLC_WARN_APPROX_DATATYPE_IN_INDEX_OR_TXTIDX", "インデックスまたはテキストインデックスに概数値データ型のカラムがある場合に警告する"},
    {"PLUGINPREF_PROP_TBLC_WARN_SPATIAL_DATATYPE_IN_TXTINDEX", "テキストインデックスに空間データ型のカラムがある場合に警告する"},
    {"PLUGINPREF_PROP_TBLC_WARN_NAME_IS_SQL_RESERVED_WORD", "SQL 予約語がオブジェクト名として使用されている場合、オブジェクトを作成または名前変更するときに警告する"},
    {"PLUGINPREF_PROP_TBLC_WARN_WHEN_MODIFYING_MATVIEW_SQL", "マテリアライズドビューの SQL を変更するときに警告する"},
    {"PLUGINPREF_PROP_TBLC_WARN_WHEN_MODIFYING_ACTIVE_LDAP_SERVER", "アクティブな LDAP サーバを変更するときに警告する"},
    {"PLUGINPREF_PROP_TBLC_WARN_DEPRECATED_JDBC_REMSERVER", "サポートがデータベースサーバによって推奨されていないにも関わらずリモートサーバの JDBC 接続タイプが選択されている場合に警告する"},
    {"PLUGINPREF_PROP_TBLC_INFORM_WHEN_SQL_REFORMATTED", "SQL エディタによって SQL 文の先頭が自動的に再フォーマットされたときに通知する"},
    {"PLUGINPREF_PROP_TBLC_INFORM_OF_BREAKPOINT_HIT", "デバッグ中にブレークポイントが検出されたときに通知する"},
    {"PLUGINPREF_PROP_TBLC_INFORM_OF_BREAKPOINT_CANCEL", "デバッグ中に文がキャンセルされたときに通知する"},
    {"PLUGINPREF_PROP_TBLC_CONFIRM_ADD_USER_TO_GROUP", "クリップボードとドラッグアンドドロップ操作でグループへのユーザの追加を確認する"},
    {"PLUGINPREF_PROP_TBLC_CONFIRM_GRANT_ROLES", "クリップボードとドラッグアンドドロップ操作でロールの付与を確認する"},
    {"PLUGINPREF_PROP_TBLC_CONFIRM_GRANT_PERMS", "クリップボードとドラッグアンドドロップ操作でオブジェクト権限の付与を確認する"},
    {"PLUGINPREF_PROP_TBLC_CONFIRM_CREATE_SQLREMOTE_SUB", "クリップボードとドラッグアンドドロップ操作で SQL Remote サブスクリプションの作成を確認する"},
    {"PLUGINPREF_PROP_TBLC_CONFIRM_DELETE_ROW", "テーブルデータ編集時に削除を確認する"},
    {"PLUGINPREF_PROP_TBLC_CONFIRM_UPDATE_ROW", "テーブルデータ編集時に更新を確認する"},
    {"PLUGINPREF_PROP_TBLC_CONFIRM_INSERT_ROW", "テーブルデータ追加時に挿入を確認する"},
    {"PLUGINPREF_PROP_TBLC_CONFIRM_IMPLICIT_UPDATE_ROW", "テーブルデータ編集時に更新を暗黙的に確認する"},
    {"PLUGINPREF_PROP_TBLC_CONFIRM_CANCEL_ROW", "テーブルデータ編集時にキャンセルを確認する"},
    {"PLUGINPREF_PROP_TBLC_SHOW_CURRENT_TIMEZONE_CHANGED_DIALOG", "データベースの現在のタイムゾーンが変更されたときに、現在のタイムゾーンを表示する"},
    {"PLUGINPREF_PROP_TBLC_SHOW_MAINTPLAN_STARTED_DIALOG", "メンテナンスプランが開始されたときに通知する"},
    {"PLUGINPREF_PROP_TBLC_SHOW_MAINTPLAN_WARNING_DIALOG", "メンテナンスプランに関連するイベントを変更または削除するときに警告する"},
    {"PLUGINPREF_PROP_TBLC_INFORM_NON_EDITABLE_PERM_CLICKED", "編集できないオブジェクト権限を変更しようとしたときに通知する"},
    {"PLUGINPREF_PROP_TBLC_INFORM_CASCADING_PERM_REVOKED", "あるユーザのオブジェクト権限を取り消すと他のユーザについてもそのオブジェクト権限が自動的に取り消される場合に通知する"},
    {"PLUGINPREF_PROP_TBLC_WARN_NEW_OBJECT_NOT_IN_SMART_FOLDER", "スマートフォルダからオブジェクトを作成するとき、そのオブジェクトがフォルダの式に対応しない場合に警告する"},
    {"PLUGINPREF_PROP_TBLC_SHOW_DATABASE_WIZ_INTRO", "データベース作成ウィザードのようこそページを表示する"},
    {"PLUGINPREF_PROP_TBLC_SHOW_UPGRADE_WIZ_INTRO", "データベースアップグレードウィザードのようこそページを表示する"},
    {"PLUGINPREF_PROP_TBLC_SHOW_BACKUP_WIZ_INTRO", "データベースバックアップウィザードのようこそページを表示する"},
    {"PLUGINPREF_PROP_TBLC_SHOW_RESTORE_WIZ_INTRO", "データベースリストアウィザードのようこそページを表示する"},
    {"PLUGINPREF_PROP_TBLC_SHOW_CREATE_IMAGES_WIZ_INTRO", "イメージバックアップ作成ウィザードのようこそページを表示する"},
    {"PLUGINPREF_PROP_TBLC_SHOW_UNLOAD_WIZ_INTRO", "データベースアンロードウィザードのようこそページを表示する"},
    {"PLUGINPREF_PROP_TBLC_SHOW_EXTRACT_WIZ_INTRO", "データベース抽出ウィザードのようこそページを表示する"},
    {"PLUGINPREF_PROP_TBLC_SHOW_VALIDATE_WIZ_INTRO", "データベース検証ウィザードのようこそページを表示する"},
    {"PLUGINPREF_PROP_TBLC_SHOW_TRANSLATE_LOG_WIZ_INTRO", "ログファイル変換ウィザードのようこそページを表示する"},
    {"PLUGINPREF_PROP_TBLC_SHOW_CHANGE_LOG_WIZ_INTRO", "ログファイル設定の変更ウィザードのようこそページを表示する"},
    {"PLUGINPREF_PROP_TBLC_SHOW_ERASE_WIZ_INTRO", "データベース消去ウィザードのようこそページを表示する"},
    {"PLUGINPREF_PROP_TBLC_SHOW_MIGRATE_WIZ_INTRO", "データベース移行ウィザードのようこそページを表示する"},
    {"PLUGINPREF_PROP_TBLC_SHOW_SQLDOC_WIZ_INTRO", "データベースドキュメントウィザードのようこそページを表示する"},
    {"PLUGINPREF_PROP_TBLC_SHOW_SCHEMA_CHANGE_WIZ_INTRO", "同期スキーマの変更の開始ウィザードのようこそページを表示する"},
    {"PLUGINPREF_PROP_TBLC_CLOSE_WIZ_MESSAGES_WINDOW", "完了後にウィザードのメッセージウィンドウを閉じる"},
    {"PLUGINPREF_PROP_TBLC_WARN_DEPRECATED_PAGE_SIZE", "推奨されないページサイズが指定された場合、データベースの作成時に警告する"},
    {"PLUGINPREF_PROP_TBLC_WARN_UNLOAD_RUNNING_DATABASE", "データベースのアンロード時に実行中のデータベースファイル名が指定されたときに警告する"},

//  ===========================================================================
//      Data preferences
//  ===========================================================================

    {"PLUGINPREF_PROP_DATA_WHICH_FONT", "このテーブルデータの表示に使用するフォントを指定してください。"},
    {"PLUGINPREF_PROP_DATA_SYSTEM_FONT", "システム(&S)"},
    {"PLUGINPREF_PROP_DATA_EDITOR_FONT", "エディタ(&E)"},
    {"PLUGINPREF_PROP_DATA_CUSTOM_FONT", "カスタム(&C)"},
    {"PLUGINPREF_PROP_DATA_BROWSE_FONT", "参照(&B)..."},

//  ===========================================================================
//      Server preferences
//  ===========================================================================

    {"PLUGINPREF_PROP_SENT_AUTO_REFRESH", "SQL Central では、動的オブジェクト (接続など) および動的プロパティ (イベントの実行および次のスケジュール時刻のプロパティなど) を自動的に再表示できます。"},
    {"PLUGINPREF_PROP_CHKB_ENABLE_AUTO_REFRESH", "自動再表示を有効にする(&E)"},
    {"PLUGINPREF_PROP_LBLM_REFRESH_EVERY", "再表示間隔(&R)"},
    {"PLUGINPREF_PROP_LABL_SECONDS", "秒"},
    {"PLUGINPREF_PROP_LABL_MINIMUM_REFRESH_TIME", "(サポートされている再表示時間の最小値は 10 秒です)"},
    {"PLUGINPREF_PROP_NOTE_AUTO_REFRESH", "自動再表示がサポートされるオブジェクト:\n\n• 接続\n• ロック\n• ミューテックスとセマフォ\n\nおよびプロパティ:\n\n• イベント: 実行および次のスケジュール時刻\n• ユーザ: パスワード作成時刻、パスワード期限終了、最終ログイン時刻、失敗したログイン試行、ロック\n• LDAP サーバ: 状態および最後の状態変更日時\n• メンテナンスプラン: 実行、ステータス、次の実行、最終実行、期間、および成功\n• Windows サービス: ステータス\n"},

//  ===========================================================================
//      Server properties
//  ===========================================================================

    {"SERVER_PROP_WINT", "{0} サーバのプロパティ"},
    {"SERVER_PROP_SNCM_PROPERTIES", "このサーバには次のプロパティがあります(&T): "},
    {"SERVER_PROP_BTTN_REFRESH_PROPERTIES", "再表示(&R)"},
    {"SERVER_PROP_BTTN_REFRESH_TIME", "再表示(&R)"},
    {"SERVER_PROP_LBCM_QUITTING_TIME", "終了時間(&Q): "},
    {"SERVER_PROP_CHKB_DISABLE_NEW_CONN", "新しい接続を禁止(&D)"},
    {"SERVER_PROP_CHKB_REM_LAST_STAT", "各接続で最後に実行された文を記憶(&M)"},
    {"SERVER_PROP_SENT_COCKPIT", "SQL Anywhere コックピットは Web ベースのアプリケーションで、サーバとそのデータベースに関するトラブルシューティングと管理機能を提供します。"},
    {"SERVER_PROP_BTTE_START_COCKPIT_NOW", "コックピットをすぐに起動(&S)..."},
    {"SERVER_PROP_BTTN_OPEN_COCKPIT_NOW", "コックピットをすぐに開く(&O)"},
    {"SERVER_PROP_BTTN_STOP_COCKPIT_NOW", "コックピットをすぐに停止(&T)"},
    {"SERVER_PROP_LBCM_COCKPIT_URLS", "コックピット URL (&C): "},

//  ===========================================================================
//      Connected User properties
//  ===========================================================================

    {"CONNUSER_PROP_WINT", "{0} の接続プロパティ"},
    {"CONNUSER_PROP_ERRM_UTILITY_DB_CONNECTION", "utility データベースに接続しているだけなので、この接続の詳細情報は表示できません。"},
    {"CONNUSER_PROP_SNCM_PROPERTIES", "この接続には次のプロパティがあります(&T): "},
    {"CONNUSER_PROP_BTTN_REFRESH", "再表示(&R)"},
    {"CONNUSER_PROP_ERRM_CONNECTION_CLOSED", "接続 {0} が切断されました。"},

//  ===========================================================================
//      Listener properties
//  ===========================================================================

    {"LISTENER_PROP_WINT", "{0} リスナのプロパティ"},

//  ===========================================================================
//      Database properties
//  ===========================================================================

    {"DATABASE_PROP_WINT", "{0} データベースのプロパティ"},
    {"DATABASE_PROP_LABL_BYTES", "{0} バイト"},
    {"DATABASE_PROP_BTTN_REFRESH", "再表示(&R)"},
    {"DATABASE_PROP_SNCM_PROPERTIES", "このデータベースには次のプロパティがあります(&T): "},
    {"DATABASE_PROP_BTTN_REFRESH_PROPERTIES", "再表示(&R)"},
    {"DATABASE_PROP_TPNL_PUBLISHER", "パブリッシャ"},
    {"DATABASE_PROP_CHKB_ENABLE_PUBLISHER", "このデータベースにパブリッシャが存在する(&T)"},
    {"DATABASE_PROP_BTTE_CHANGE_PUBLISHER", "変更(&C)..."},
    {"DATABASE_PROP_TPNL_CONSOLIDATED_DB", "統合データベース"},
    {"DATABASE_PROP_CHKB_ENABLE_CONSOLIDATED_DB", "このリモートデータベースに対応する統合データベースが存在する(&H)"},
    {"DATABASE_PROP_BTTE_CHANGE_USER", "変更(&N)..."},
    {"DATABASE_PROP_LBCM_MESSAGE_TYPE", "メッセージタイプ(&M): "},
    {"DATABASE_PROP_LBCM_ADDRESS", "アドレス(&R): "},
    {"DATABASE_PROP_RADB_SEND_THEN_CLOSE", "送信して閉じる(&S)"},
    {"DATABASE_PROP_RADB_SEND_EVERY", "次の間隔で送信(&E)"},
    {"DATABASE_PROP_RADB_SEND_DAILY", "毎日次の時刻に送信(&D)"},

//  ===========================================================================
//      Folder properties
//  ===========================================================================

    {"FOLDER_PROP_WINT", "{0} フォルダのプロパティ"},
    {"FOLDER_PROP_LABC_CONTENT_TYPE", "コンテンツのタイプ: "},

//  ===========================================================================
//      Table properties
//  ===========================================================================

    {"TABLE_PROP_WINT_TABLE", "{0} テーブルのプロパティ"},
    {"TABLE_PROP_WINT_GLOBAL_TEMPORARY_TABLE", "{0} グローバルテンポラリテーブルのプロパティ"},
    {"TABLE_PROP_WINT_PROXY_TABLE", "{0} プロキシテーブルのプロパティ"},
    {"TABLE_PROP_BTTE_CHANGE_OWNER_NOW", "今すぐ所有者を変更(&O)..."},
    {"TABLE_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"TABLE_PROP_SNCM_COLUMNS", "このテーブルには次のカラムが含まれています(&T): "},
    {"TABLE_PROP_BTTN_DETAILS", "詳細(&D)"},
    {"TABLE_PROP_LABL_APPROXIMATE_ROW_COUNT", "{0} (概算)"},
    {"TABLE_PROP_BTTN_CALCULATE", "計算(&C): "},
    {"TABLE_PROP_NOTE_NUMBER_OF_ROWS", "注: 正確なロー数の計算には時間がかかる場合があります。"},
    {"TABLE_PROP_RADB_PCTFREE_DEFAULT", "デフォルト(&D)"},
    {"TABLE_PROP_RABC_PCTFREE_PERCENTAGE", "パーセンテージ(&P): "},
    {"TABLE_PROP_LABL_BYTES_PER_PAGE", "{0} バイト予約済み/テーブルページ"},
    {"TABLE_PROP_CHKB_TABLE_IS_ENCRYPTED", "テーブルデータは暗号化済み(&E)"},

//  ===========================================================================
//      Column properties
//  ===========================================================================

    {"COLUMN_PROP_WINT", "{0} カラムのプロパティ"},
    {"COLUMN_PROP_WINT_UNNAMED", "カラムのプロパティ"},
    {"COLUMN_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"COLUMN_PROP_RADC_BUILTIN_TYPE", "組み込みタイプ(&B): "},
    {"COLUMN_PROP_LBCM_SIZE", "サイズ(&S): "},
    {"COLUMN_PROP_LBCM_UNITS", "単位(&U): "},
    {"COLUMN_PROP_LBCM_SCALE", "位取り(&L): "},
    {"COLUMN_PROP_CHKB_SPATIAL_REFERENCE_SYSTEM", "空間参照系を設定(&R): "},
    {"COLUMN_PROP_RADC_DOMAIN", "ドメイン(&D): "},
    {"COLUMN_PROP_CHKB_COMPRESSED", "値を圧縮(&C)"},
    {"COLUMN_PROP_CHKB_BLOBS_INDEXED", "大きな値の BLOB インデックスを維持(&I)"},
    {"COLUMN_PROP_RADB_NO_DEFAULT_OR_COMPUTED", "デフォルト値または計算値なし(&N)"},
    {"COLUMN_PROP_RADC_DEFAULT_VALUE", "デフォルト値(&D): "},
    {"COLUMN_PROP_RADC_USER_DEFINED", "ユーザ定義(&U): "},
    {"COLUMN_PROP_CHKB_LITERAL_STRING", "リテラル文字列(&L)"},
    {"COLUMN_PROP_RADC_SYSTEM_DEFINED", "システム定義(&S): "},
    {"COLUMN_PROP_LBCM_PARTITION_SIZE", "分割サイズ(&P): "},
    {"COLUMN_PROP_RADC_COMPUTED_VALUE", "計算値(&C): "},
    {"COLUMN_PROP_RADB_NULL", "NULL 値を許可(&V)"},
    {"COLUMN_PROP_RADB_NOT_NULL", "NULL 値を禁止(&L)"},
    {"COLUMN_PROP_RADB_UNIQUE", "NULL 値を禁止し、ユニークな値であること(&U)"},

//  ===========================================================================
//      Primary Key properties
//  ===========================================================================

    {"PKEY_PROP_WINT", "{0} プライマリキーのプロパティ"},
    {"PKEY_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"PKEY_PROP_SNCM_COLUMNS", "このプライマリキーには次のカラムが含まれています(&T): "},
    {"PKEY_PROP_BTTN_DETAILS", "詳細(&D)"},

//  ===========================================================================
//      Foreign Key properties
//  ===========================================================================

    {"FKEY_PROP_WINT", "{0} 外部キーのプロパティ"},
    {"FKEY_PROP_QUES_FKEY_DELETED", "外部キーは削除されましたが、外部キーを再作成するときにエラーが発生しました。このような場合、このウィンドウを閉じると外部キーの再作成が必要になります。このウィンドウを閉じてもよろしいですか?"},
    {"FKEY_PROP_BTTE_CHANGE", "変更(&N)..."},
    {"FKEY_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"FKEY_PROP_SNCM_COLUMNS", "この外部キーには次のカラムが含まれています(&T): "},
    {"FKEY_PROP_BTTN_DETAILS", "詳細(&D)"},

//  ===========================================================================
//      Unique Constraint properties
//  ===========================================================================

    {"UNIQUE_PROP_WINT", "{0} 一意性制約のプロパティ"},
    {"UNIQUE_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"UNIQUE_PROP_SNCM_COLUMNS", "この一意性制約には次のカラムが含まれています(&T): "},
    {"UNIQUE_PROP_BTTN_DETAILS", "詳細(&D)"},

//  ===========================================================================
//      Check Constraint properties
//  ===========================================================================

    {"CHECK_PROP_WINT_TABLE", "{0} テーブル検査制約のプロパティ"},
    {"CHECK_PROP_WINT_COLUMN", "{0} カラム検査制約のプロパティ"},
    {"CHECK_PROP_SNCM_DEFINITION", "この検査制約には次の定義が含まれています(&T): "},

//  ===========================================================================
//      View properties
//  ===========================================================================

    {"VIEW_PROP_WINT_VIEW", "{0} ビューのプロパティ"},
    {"VIEW_PROP_WINT_MATERIALIZED_VIEW", "{0} マテリアライズドビューのプロパティ"},
    {"VIEW_PROP_BTTN_RECOMPILE_NOW", "再コンパイルして有効にする(&E)"},
    {"VIEW_PROP_BTTN_DISABLE_NOW", "すぐに無効にする(&D)"},
    {"VIEW_PROP_CHKB_USED_IN_OPTIMIZATION", "最適化に使用(&U)"},
    {"VIEW_PROP_BTTE_REFRESH_NOW", "すぐに再表示(&R)..."},
    {"VIEW_PROP_BTTN_TRUNCATE_NOW", "すぐにトランケート(&T)"},
    {"VIEW_PROP_RADB_MANUAL", "手動(&M)"},
    {"VIEW_PROP_RADB_IMMEDIATE", "即時(&I)"},
    {"VIEW_PROP_SENC_IMMEDIATE_INCOMPATIBLE", "次の理由により、マテリアライズドビュー '{0}' の再表示タイプを即時に設定できません: "},
    {"VIEW_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"VIEW_PROP_SNCM_COLUMNS_VIEW", "このビューには次のカラムが含まれています(&T): "},
    {"VIEW_PROP_SNCM_COLUMNS_MATVIEW", "このマテリアライズドビューには次のカラムが含まれています(&T): "},
    {"VIEW_PROP_SNCM_OPTIONS", "このマテリアライズドビューは次のオプション設定で作成されています(&T): "},
    {"VIEW_PROP_LABL_APPROXIMATE_ROW_COUNT", "{0} (概算)"},
    {"VIEW_PROP_BTTN_CALCULATE", "計算(&C): "},
    {"VIEW_PROP_NOTE_NUMBER_OF_ROWS", "注: 正確なロー数の計算には時間がかかる場合があります。"},
    {"VIEW_PROP_RADB_PCTFREE_DEFAULT", "デフォルト(&D)"},
    {"VIEW_PROP_RABC_PCTFREE_PERCENTAGE", "パーセンテージ(&P): "},
    {"VIEW_PROP_LABL_BYTES_PER_PAGE", "{0} バイト予約済み/マテリアライズドビューページ"},
    {"VIEW_PROP_CHKB_VIEW_IS_ENCRYPTED", "マテリアライズドビューのデータは暗号化済み(&E)"},

//  ===========================================================================
//      View Column properties
//  ===========================================================================

    {"VIEWCOL_PROP_WINT", "{0} カラムのプロパティ"},
    {"VIEWCOL_PROP_LBCM_COMMENT", "コメント(&C): "},

//  ===========================================================================
//      Index properties
//  ===========================================================================

    {"INDEX_PROP_WINT", "{0} インデックスのプロパティ"},
    {"INDEX_PROP_BTTE_SET_CLUSTERED_INDEX_NOW", "すぐにクラスタードインデックスを設定(&S)..."},
    {"INDEX_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"INDEX_PROP_SNCM_COLUMNS", "このインデックスには次のカラムが含まれています(&T): "},
    {"INDEX_PROP_BTTN_DETAILS", "詳細(&D)"},

//  ===========================================================================
//      Text index properties
//  ===========================================================================

    {"TXTINDEX_PROP_WINT", "{0} テキストインデックスのプロパティ"},
    {"TXTINDEX_PROP_RADB_MANUAL", "手動(&M)"},
    {"TXTINDEX_PROP_RADC_AUTOMATIC", "自動(&U): "},
    {"TXTINDEX_PROP_LABL_EVERY", "次の時間ごと: "},
    {"TXTINDEX_PROP_BTTE_REFRESH_NOW", "すぐに再表示(&R)..."},
    {"TXTINDEX_PROP_BTTN_TRUNCATE_NOW", "すぐにトランケート(&T)"},
    {"TXTINDEX_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"TXTINDEX_PROP_SNCM_COLUMNS", "このテキストインデックスには次のカラムが含まれています(&T): "},
    {"TXTINDEX_PROP_BTTN_DETAILS", "詳細(&D)"},

//  ===========================================================================
//      Text configuration object properties
//  ===========================================================================

    {"TXTCONFIG_PROP_WINT", "{0} テキスト設定オブジェクトのプロパティ"},
    {"TXTCONFIG_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"TXTCONFIG_PROP_RADB_GENERIC", "一般(&G)"},
    {"TXTCONFIG_PROP_RADB_NGRAM", "N-gram(&N)"},
    {"TXTCONFIG_PROP_LBCM_MINIMUM_TERM_LENGTH", "単語の最小長(&M): "},
    {"TXTCONFIG_PROP_LBCM_MAXIMUM_TERM_LENGTH", "単語の最大長(&X): "},
    {"TXTCONFIG_PROP_CHKB_USE_EXTERNAL_TERM_BREAKER", "外部の単語区切りを使用(&T)"},
    {"TXTCONFIG_PROP_LBCM_EXTERNAL_TERM_BREAKER_FUNC_AND_LIB", "ファンクションとライブラリ(&F): "},
    {"TXTCONFIG_PROP_CHKB_USE_EXTERNAL_PREFILTER", "外部事前フィルタを使用(&P)"},
    {"TXTCONFIG_PROP_LBCM_EXTERNAL_PREFILTER_FUNC_AND_LIB", "ファンクションとライブラリ(&C): "},
    {"TXTCONFIG_PROP_SENT_STOP_LIST", "ストップリストでは、テキストインデックスの構築時に無視する単語を指定します。このリストで指定された単語は、クエリでも無視されます。各単語をホワイトスペースで区切って、以下に指定してください (単語にホワイトスペースを含めることはできません)。"},
    {"TXTCONFIG_PROP_LBCM_STOP_LIST", "このテキスト設定オブジェクトのストップリストには次の単語が含まれています(&T): "},
    {"TXTCONFIG_PROP_BTTN_SORT_TERMS", "単語のソート(&S)"},
    {"TXTCONFIG_PROP_SNCM_OPTIONS", "このテキスト設定オブジェクトは次のオプション設定で作成されています(&T): "},

//  ===========================================================================
//      Trigger properties
//  ===========================================================================

    {"TRIGGER_PROP_WINT", "{0} トリガのプロパティ"},
    {"TRIGGER_PROP_LBCM_COMMENT", "コメント(&C): "},

//  ===========================================================================
//      System Trigger properties
//  ===========================================================================

    {"SYSTRIG_PROP_WINT", "{0} システムトリガのプロパティ"},

//  ===========================================================================
//      Procedure properties
//  ===========================================================================

    {"PROC_PROP_WINT_PROCEDURE", "{0} プロシージャのプロパティ"},
    {"PROC_PROP_WINT_FUNCTION", "{0} ファンクションのプロパティ"},
    {"PROC_PROP_WINT_REMOTE_PROCEDURE", "{0} リモートプロシージャのプロパティ"},
    {"PROC_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"PROC_PROP_SNCM_PARAMETERS_PROCEDURE", "このプロシージャには次のパラメータがあります(&T): "},
    {"PROC_PROP_SNCM_PARAMETERS_FUNCTION", "このファンクションには次のパラメータがあります(&T): "},
    {"PROC_PROP_SNCM_PARAMETERS_REMOTE_PROCEDURE", "このリモートプロシージャには次のパラメータがあります(&T): "},

//  ===========================================================================
//      Procedure Parameter properties
//  ===========================================================================

    {"PROCPARM_PROP_WINT", "{0} パラメータのプロパティ"},

//  ===========================================================================
//      Event properties
//  ===========================================================================

    {"EVENT_PROP_WINT", "{0} イベントのプロパティ"},
    {"EVENT_PROP_CHKB_ENABLED", "有効化(&E)"},
    {"EVENT_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"EVENT_PROP_CHKC_SYSTEM_EVENT", "次のシステムイベントが発生した場合、このイベントをトリガ(&T): "},
    {"EVENT_PROP_CHKC_TRIGGER_CONDITIONS", "および次のトリガ条件が true の場合(&C): "},
    {"EVENT_PROP_BTTE_NEW_TRIGGER_CONDITION", "新規(&N)..."},
    {"EVENT_PROP_BTTN_EDIT_TRIGGER_CONDITION", "編集(&E)"},
    {"EVENT_PROP_BTTN_DELETE_TRIGGER_CONDITION", "削除(&D)"},

//  ===========================================================================
//      Schedule properties
//  ===========================================================================

    {"SCHEDULE_PROP_WINT", "{0} スケジュールのプロパティ"},
    {"SCHEDULE_PROP_RADB_START_AT", "次の時刻に開始(&T)"},
    {"SCHEDULE_PROP_RADB_START_BETWEEN", "次の時間帯に開始(&B)"},
    {"SCHEDULE_PROP_LBLM_AND", "から(&N)"},
    {"SCHEDULE_PROP_CHKC_START_DATE", "開始日(&D): "},
    {"SCHEDULE_PROP_CHKB_REPEAT_EVERY", "次の間隔で繰り返し(&R)"},
    {"SCHEDULE_PROP_CHKC_TRIGGER_ON", "次の条件でトリガ(&T): "},
    {"SCHEDULE_PROP_RADC_DAYS_OF_THE_WEEK", "曜日(&W): "},
    {"SCHEDULE_PROP_RADC_DAYS_OF_THE_MONTH", "日付(&M): "},

//  ===========================================================================
//      Domain properties
//  ===========================================================================

    {"DOMAIN_PROP_WINT", "{0} ドメインのプロパティ"},
    {"DOMAIN_PROP_SNCM_CHECK_CONSTRAINT", "このドメインには次の検査制約があります(&T): "},

//  ===========================================================================
//      Sequence Generator properties
//  ===========================================================================

    {"SEQUENCEGEN_PROP_WINT", "{0} のシーケンスジェネレータプロパティ"},
    {"SEQUENCEGEN_PROP_LBCM_MINIMUM_VALUE", "最小値(&M): "},
    {"SEQUENCEGEN_PROP_LBCM_MAXIMUM_VALUE", "最大値(&X): "},
    {"SEQUENCEGEN_PROP_LBCM_START_VALUE", "開始値(&S): "},
    {"SEQUENCEGEN_PROP_BTTN_RESTART_NOW", "すぐに再起動(&R)"},
    {"SEQUENCEGEN_PROP_LBCM_INCREMENT_VALUE", "増分値(&I): "},
    {"SEQUENCEGEN_PROP_CHKB_CYCLE", "循環値(&Y)"},
    {"SEQUENCEGEN_PROP_CHKC_CACHE_SIZE", "キャッシュサイズ(&H): "},
    {"SEQUENCEGEN_PROP_LBCM_COMMENT", "コメント(&C): "},

//  ===========================================================================
//      Variable properties
//  ===========================================================================

    {"VARIABLE_PROP_WINT", "{0} 変数のプロパティ"},
    {"VARIABLE_PROP_RADC_BUILTIN_TYPE", "組み込みタイプ(&B): "},
    {"VARIABLE_PROP_LBCM_SIZE", "サイズ(&S): "},
    {"VARIABLE_PROP_LBCM_UNITS", "単位(&U): "},
    {"VARIABLE_PROP_LBCM_SCALE", "位取り(&L): "},
    {"VARIABLE_PROP_CHKB_SPATIAL_REFERENCE_SYSTEM", "空間参照系を設定(&R): "},
    {"VARIABLE_PROP_RADC_DOMAIN", "ドメイン(&D): "},
    {"VARIABLE_PROP_CHKB_INITIAL_VALUE", "この変数は初期値を持つ(&T)"},
    {"VARIABLE_PROP_RADC_USER_DEFINED", "ユーザ定義(&U): "},
    {"VARIABLE_PROP_CHKB_LITERAL_STRING", "リテラル文字列(&L)"},
    {"VARIABLE_PROP_RADC_SYSTEM_DEFINED", "システム定義(&S): "},

//  ===========================================================================
//      Spatial Reference System properties
//  ===========================================================================

    {"SPATIALREFSYS_PROP_WINT", "{0} の空間参照系プロパティ"},
    {"SPATIALREFSYS_PROP_LBCM_SPATIAL_REFERENCE_SYSTEM_ID", "空間参照系 ID(&I): "},
    {"SPATIALREFSYS_PROP_LBCM_ORGANIZATION", "組織(&O): "},
    {"SPATIALREFSYS_PROP_LBCM_ORGANIZATION_COORD_REF_SYS_ID", "組織座標参照系 ID(&R): "},
    {"SPATIALREFSYS_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"SPATIALREFSYS_PROP_RADB_ROUND_EARTH", "球面(&R)"},
    {"SPATIALREFSYS_PROP_RADB_PLANAR", "平面(&P)"},
    {"SPATIALREFSYS_PROP_RADB_COUNTERCLOCKWISE", "反時計回り(&C)"},
    {"SPATIALREFSYS_PROP_RADB_CLOCKWISE", "時計回り(&K)"},
    {"SPATIALREFSYS_PROP_RADB_EVEN_ODD", "奇偶(&E)"},
    {"SPATIALREFSYS_PROP_RADB_INTERNAL", "内部(&I)"},
    {"SPATIALREFSYS_PROP_RADB_ORIGINAL", "オリジナル(&O)"},
    {"SPATIALREFSYS_PROP_RADB_MIXED", "混在(&M)"},
    {"SPATIALREFSYS_PROP_LABM_X_BOUNDED_BETWEEN_MINIMUM", "バインド済み: 最小から(&M)"},
    {"SPATIALREFSYS_PROP_LABM_LAT_BOUNDED_BETWEEN_NORTH", "バインド済み: 北から(&N)"},
    {"SPATIALREFSYS_PROP_LABM_X_AND_MAXIMUM", "最大まで(&X)"},
    {"SPATIALREFSYS_PROP_LABM_LAT_AND_SOUTH", "南まで(&S)"},
    {"SPATIALREFSYS_PROP_LABM_X_LAT_UNBOUNDED", "未バインド(&U)"},
    {"SPATIALREFSYS_PROP_LABM_Y_BOUNDED_BETWEEN_MINIMUM", "バインド済み: 最小から(&M)"},
    {"SPATIALREFSYS_PROP_LABM_LONG_BOUNDED_BETWEEN_WEST", "バインド済み: 西から(&W)"},
    {"SPATIALREFSYS_PROP_LABM_Y_AND_MAXIMUM", "最大まで(&X)"},
    {"SPATIALREFSYS_PROP_LABM_LONG_AND_EAST", "東まで(&E)"},
    {"SPATIALREFSYS_PROP_LABM_Y_LONG_UNBOUNDED", "未バインド(&U)"},
    {"SPATIALREFSYS_PROP_LABM_Z_BOUNDED_BETWEEN_MINIMUM", "バインド済み: 最小から(&M)"},
    {"SPATIALREFSYS_PROP_LABM_Z_AND_MAXIMUM", "最大まで(&X)"},
    {"SPATIALREFSYS_PROP_LABM_Z_UNBOUNDED", "未バインド(&U)"},
    {"SPATIALREFSYS_PROP_LABM_M_BOUNDED_BETWEEN_MINIMUM", "バインド済み: 最小から(&M)"},
    {"SPATIALREFSYS_PROP_LABM_M_AND_MAXIMUM", "最大まで(&X)"},
    {"SPATIALREFSYS_PROP_LABM_M_UNBOUNDED", "未バインド(&U)"},
    {"SPATIALREFSYS_PROP_LBCM_SNAP_TO_GRID", "グリッドにスナップ(&G): "},
    {"SPATIALREFSYS_PROP_LBCM_TOLERANCE", "許容度(&T): "},
    {"SPATIALREFSYS_PROP_LBCM_LINEAR_UNIT_OF_MEASURE", "線形測定単位(&L): "},
    {"SPATIALREFSYS_PROP_LBCM_ANGULAR_UNIT_OF_MEASURE", "角度測定単位(&R): "},
    {"SPATIALREFSYS_PROP_SNCM_TRANSFORM_DEFINITION", "この空間参照系には次の変換定義があります(&T): "},

//  ===========================================================================
//      Unit of Measure properties
//  ===========================================================================

    {"UNITOFMEASURE_PROP_WINT", "{0} の測定単位プロパティ"},
    {"UNITOFMEASURE_PROP_RADB_LINEAR", "線形(&L)"},
    {"UNITOFMEASURE_PROP_RADB_ANGULAR", "角度(&N)"},
    {"UNITOFMEASURE_PROP_LBCM_CONVERSION_FACTOR", "換算係数(&V): "},
    {"UNITOFMEASURE_PROP_LABL_UNITS", "{0}/{1}"},
    {"UNITOFMEASURE_PROP_LBCM_COMMENT", "コメント(&C): "},

//  ===========================================================================
//      External Environment properties
//  ===========================================================================

    {"EXTENV_PROP_WINT", "{0} 外部環境のプロパティ"},
    {"EXTENV_PROP_RADB_DATABASE", "データベース(&D)"},
    {"EXTENV_PROP_RADB_SERVER", "サーバ(&S)"},
    {"EXTENV_PROP_LBCM_LOCATION", "ロケーション(&L): "},
    {"EXTENV_PROP_BTTE_BROWSE", "参照(&B)..."},
    {"EXTENV_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"EXTENV_PROP_BTTN_TEST_CONFIGURATION", "設定テスト(&T)"},

//  ===========================================================================
//      External Object properties
//  ===========================================================================

    {"EXTENVOBJ_PROP_WINT", "{0} 外部環境オブジェクトのプロパティ"},
    {"EXTENVOBJ_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"EXTENVOBJ_PROP_BTTE_UPDATE_NOW", "すぐに更新(&U)..."},

//  ===========================================================================
//      Java Class properties
//  ===========================================================================

    {"JAVACLASS_PROP_WINT", "{0} Java クラスのプロパティ"},
    {"JAVACLASS_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"JAVACLASS_PROP_BTTE_UPDATE_NOW", "すぐに更新(&U)..."},

//  ===========================================================================
//      JAR File properties
//  ===========================================================================

    {"JARFILE_PROP_WINT", "{0} JAR ファイルのプロパティ"},
    {"JARFILE_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"JARFILE_PROP_BTTE_UPDATE_NOW", "すぐに更新(&U)..."},

//  ===========================================================================
//      User properties
//  ===========================================================================

    {"USER_PROP_WINT_USER", "{0} ユーザのプロパティ"},
    {"USER_PROP_WINT_GROUP", "{0} グループのプロパティ"},
    {"USER_PROP_WINT_PUBLISHER", "{0} パブリッシャのプロパティ"},
    {"USER_PROP_WINT_REMOTE_USER", "{0} リモートユーザのプロパティ"},
    {"USER_PROP_WINT_CONSOLIDATED_USER", "{0} 統合ユーザのプロパティ"},
    {"USER_PROP_WINT_USER_EXTENDED_ROLE", "{0} ユーザ拡張ロールのプロパティ"},
    {"USER_PROP_WINT_SYSTEM_ROLE", "{0} システムロールのプロパティ"},
    {"USER_PROP_LBCM_LOGIN_POLICY", "ログインポリシー(&L): "},
    {"USER_PROP_CHKB_HAS_PWD_USER", "このユーザにパスワードを設定(&T)"},
    {"USER_PROP_CHKB_HAS_PWD_GROUP", "このグループにパスワードを設定(&T)"},
    {"USER_PROP_CHKB_HAS_PWD_PUBLISHER", "このパブリッシャにパスワードを設定(&T)"},
    {"USER_PROP_CHKB_HAS_PWD_REMOTE_USER", "このリモートユーザにパスワードを設定(&T)"},
    {"USER_PROP_CHKB_HAS_PWD_CONSOLIDATED_USER", "この統合ユーザにパスワードを設定(&T)"},
    {"USER_PROP_CHKB_HAS_PWD_USER_EXTENDED_ROLE", "このユーザ拡張ロールにパスワードを設定(&T)"},
    {"USER_PROP_CHKB_HAS_PWD_SYSTEM_ROLE", "このシステムロールにパスワードを設定(&T)"},
    {"USER_PROP_LBCM_PWD", "パスワード(&P): "},
    {"USER_PROP_LBCM_CONFIRM_PWD", "パスワードの確認(&N): "},
    {"USER_PROP_NOTE_CHANGE_PWD_DUAL_CONTROL", "注: 選択されたログインポリシーに対して 'change_password_dual_control' ログインポリシーオプションが有効になっているため、SQL Central からパスワードを変更することはできません。"},
    {"USER_PROP_CHKB_FORCE_PWD_CHANGE", "次回ログイン時にパスワードの変更を要求する(&R)"},
    {"USER_PROP_BTTN_UNLOCK_NOW", "すぐにロック解除(&U)"},
    {"USER_PROP_BTTN_CLEAR_NOW", "すぐにクリア(&E)"},
    {"USER_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"USER_PROP_SENC_AUTHORITIES_USER", "このユーザには次の権限があります: "},
    {"USER_PROP_SENC_AUTHORITIES_GROUP", "このグループには次の権限があります: "},
    {"USER_PROP_SENC_AUTHORITIES_PUBLISHER", "このパブリッシャには次の権限があります: "},
    {"USER_PROP_SENC_AUTHORITIES_REMOTE_USER", "このリモートユーザには次の権限があります: "},
    {"USER_PROP_SENC_AUTHORITIES_CONSOLIDATED_USER", "この統合ユーザには次の権限があります: "},
    {"USER_PROP_CHKB_DBA_AUTHORITY", "DBA(&D)"},
    {"USER_PROP_LABL_DBA_AUTHORITY", "(データベースの完全管理に必要)"},
    {"USER_PROP_CHKB_RESOURCE_AUTHORITY", "リソース(&R)"},
    {"USER_PROP_LABL_RESOURCE_AUTHORITY", "(データベースオブジェクトの作成に必要)"},
    {"USER_PROP_CHKB_REMOTE_DBA_AUTHORITY", "リモート DBA(&M)"},
    {"USER_PROP_LABL_REMOTE_DBA_AUTHORITY", "(SQL Remote Message Agent と Mobile Link クライアントユーティリティに必要)"},
    {"USER_PROP_CHKB_BACKUP_AUTHORITY", "バックアップ(&B)"},
    {"USER_PROP_LABL_BACKUP_AUTHORITY", "(データベースバックアップの実行に必要)"},
    {"USER_PROP_CHKB_VALIDATE_AUTHORITY", "検証(&V)"},
    {"USER_PROP_LABL_VALIDATE_AUTHORITY", "(テーブル、マテリアライズドビュー、インデックスの検証の実行に必要)"},
    {"USER_PROP_CHKB_PROFILE_AUTHORITY", "プロファイル(&P)"},
    {"USER_PROP_LABL_PROFILE_AUTHORITY", "(アプリケーションとプロシージャのプロファイリング、要求ログの作成と分析、インデックスコンサルタントに必要)"},
    {"USER_PROP_CHKB_READFILE_AUTHORITY", "ファイル読み込み(&F)"},
    {"USER_PROP_LABL_READFILE_AUTHORITY", "(OPENSTRING 句を使用するファイルに対して SELECT 文を実行する場合に必要)"},
    {"USER_PROP_CHKB_READCLIENTFILE_AUTHORITY", "クライアントファイル読み込み(&C)"},
    {"USER_PROP_LABL_READCLIENTFILE_AUTHORITY", "(データのロード時など、クライアントコンピュータのファイルから読み込む場合に必要)"},
    {"USER_PROP_CHKB_WRITECLIENTFILE_AUTHORITY", "クライアントファイル書き込み(&W)"},
    {"USER_PROP_LABL_WRITECLIENTFILE_AUTHORITY", "(データのアンロード時など、クライアントコンピュータのファイルに書き込む場合に必要)"},
    {"USER_PROP_NOTE_REMOVING_AUTHORITIES", "注: 現在のユーザの権限を削除すると、データベースオブジェクトを編集できなくなる場合があります。"},
    {"USER_PROP_SENC_SQL_REMOTE_REMOTE_USER", "このリモートユーザには次の SQL Romote 設定の権限があります: "},
    {"USER_PROP_SENC_SQL_REMOTE_CONSOLIDATED_USER", "この統合ユーザには次の SQL Romote 設定の権限があります: "},
    {"USER_PROP_LBCM_MESSAGE_TYPE", "メッセージタイプ(&M): "},
    {"USER_PROP_LBCM_ADDRESS", "アドレス(&R): "},
    {"USER_PROP_RADB_SEND_THEN_CLOSE", "送信して閉じる(&S)"},
    {"USER_PROP_RADB_SEND_EVERY", "次の間隔で送信(&E)"},
    {"USER_PROP_RADB_SEND_DAILY", "毎日次の時刻に送信(&D)"},

//  ===========================================================================
//      Role properties
//  ===========================================================================

    {"ROLE_PROP_WINT_ROLE", "{0} ロールのプロパティ"},
    {"ROLE_PROP_WINT_COMPATROLE", "{0} 互換ロールのプロパティ"},
    {"ROLE_PROP_WINT_SYSROLE", "{0} システムロールのプロパティ"},
    {"ROLE_PROP_WINT_SYSPRIV", "{0} システム権限のプロパティ"},
    {"ROLE_PROP_LBCM_COMMENT", "コメント(&C): "},

//  ===========================================================================
//      Login Policy properties
//  ===========================================================================

    {"LOGINPOL_PROP_WINT", "{0} ログインポリシーのプロパティ"},
    {"LOGINPOL_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"LOGINPOL_PROP_SNCM_OPTIONS", "このログインポリシーには次のオプションがあります(&T): "},
    {"LOGINPOL_PROP_BTTN_CLEAR_ALL_OVERRIDDEN_VALUES", "上書きされたすべての値をクリア(&C)"},
    {"LOGINPOL_PROP_BTTN_RESET_TO_SQL_ANYWHERE_DEFAULTS", "SQL Anywhere のデフォルトに戻す(&R)"},
    {"LOGINPOL_PROP_SNCM_USERS", "このログインポリシーは次のユーザに割り当てられています(&T): "},
    {"LOGINPOL_PROP_BTTN_PROPERTIES", "プロパティ(&P)"},

//  ===========================================================================
//      Login Mapping properties
//  ===========================================================================

    {"LOGINMAP_PROP_WINT", "{0} ログインマッピングのプロパティ"},
    {"LOGINMAP_PROP_LBCM_COMMENT", "コメント(&C): "},

//  ===========================================================================
//      LDAP Server properties
//  ===========================================================================

    {"LDAPSERVER_PROP_WINT", "{0} LDAP サーバのプロパティ"},
    {"LDAPSERVER_PROP_WARN_WHEN_MODIFYING_ACTIVE_LDAP_SERVER", "この LDAP サーバは現在アクティブ (使用中) です。アクティブな LDAP サーバを変更するにはそのサーバを一時的に中断する必要があり、それによってセカンダリ LDAP サーバへのフェイルオーバーが発生する可能性があります。\n\nこの LDAP サーバを変更してもよろしいですか?"},
    {"LDAPSERVER_PROP_BTTN_ACTIVATE_NOW", "今すぐアクティブ化(&T)"},
    {"LDAPSERVER_PROP_BTTN_SUSPEND_NOW", "今すぐ中断(&S)"},
    {"LDAPSERVER_PROP_BTTN_REFRESH_NOW", "今すぐ再表示(&R)"},
    {"LDAPSERVER_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"LDAPSERVER_PROP_LBCM_SEARCH_URL", "検索 URL(&S): "},
    {"LDAPSERVER_PROP_LBCM_ACCESS_DN", "アクセス識別名(&D): "},
    {"LDAPSERVER_PROP_CHKC_ACCESS_PWD", "アクセスパスワード(&P): "},
    {"LDAPSERVER_PROP_LBCM_AUTHENTICATION_URL", "認証 URL(&H): "},
    {"LDAPSERVER_PROP_CHKB_USE_TLS", "TLS の使用(&L)"},
    {"LDAPSERVER_PROP_LBCM_CONNECTION_TIMEOUT", "接続タイムアウト(&T): "},
    {"LDAPSERVER_PROP_LBCM_CONNECTION_RETRIES", "接続リトライ(&R): "},
    {"LDAPSERVER_PROP_BTTE_TEST_CONNECTION", "接続テスト(&C)..."},
    {"LDAPSERVER_PROP_BTTN_CLEAR_CACHED_USER_DNS_NOW", "キャッシュされているユーザ識別名を今すぐクリア(&U)"},

//  ===========================================================================
//      Message Type properties
//  ===========================================================================

    {"SRMSGTYPE_PROP_WINT", "{0} メッセージタイプのプロパティ"},
    {"SRMSGTYPE_PROP_LBCM_PUBLISHER_ADDRESS", "パブリッシャアドレス(&P): "},
    {"SRMSGTYPE_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"SRMSGTYPE_PROP_SNCM_REMOTE_USERS", "このメッセージタイプは次のユーザが使用しています(&T): "},
    {"SRMSGTYPE_PROP_BTTN_PROPERTIES", "プロパティ(&P)"},

//  ===========================================================================
//      Mobile Link User properties
//  ===========================================================================

    {"MLUSER_PROP_WINT", "{0} Mobile Link ユーザのプロパティ"},

//  ===========================================================================
//      Publication properties
//  ===========================================================================

    {"PUB_PROP_WINT", "{0} パブリケーションのプロパティ"},
    {"PUB_PROP_LBCM_COMMENT", "コメント(&C): "},

//  ===========================================================================
//      Article properties
//  ===========================================================================

    {"ARTICLE_PROP_WINT", "{0} アーティクルのプロパティ"},
    {"ARTICLE_PROP_SENC_COLUMNS", "このアーティクルには次のカラムが含まれています: "},
    {"ARTICLE_PROP_RADB_ALL_COLUMNS", "すべてのカラム(&L)"},
    {"ARTICLE_PROP_RADC_SELECTED_COLUMNS", "選択したカラム(&M): "},
    {"ARTICLE_PROP_BTTN_SELECT_ALL", "すべて選択(&S)"},
    {"ARTICLE_PROP_BTTN_CLEAR_ALL", "すべてクリア(&C)"},
    {"ARTICLE_PROP_SNCM_WHERE_CLAUSE", "このアーティクルには次の WHERE 句があります(&T): "},
    {"ARTICLE_PROP_SENC_SUBSCRIBE_BY_RESTRICTION", "このアーティクルには次の SUBSCRIBE BY 制限があります: "},
    {"ARTICLE_PROP_RADB_SUBSCRIBE_BY_NONE", "なし(&N)"},
    {"ARTICLE_PROP_RADC_SUBSCRIBE_BY_COLUMN", "カラム(&C): "},
    {"ARTICLE_PROP_RADC_SUBSCRIBE_BY_EXPRESSION", "式(&E): "},

//  ===========================================================================
//      SQL Remote Subscription properties
//  ===========================================================================

    {"SRSUB_PROP_WINT", "{0} SQL Remote サブスクリプションのプロパティ"},
    {"SRSUB_PROP_TPNL_START_SUBSCRIPTION", "サブスクリプションの開始"},
    {"SRSUB_PROP_SENT_START_SUBSCRIPTION", "通常は、抽出ユーティリティを使用して自動的にサブスクリプションを開始します。ただし、ここで手動で開始することもできます。"},
    {"SRSUB_PROP_BTTN_START_NOW", "すぐに開始(&S)"},
    {"SRSUB_PROP_TPNL_STOP_SUBSCRIPTION", "サブスクリプションの停止"},
    {"SRSUB_PROP_SENT_STOP_SUBSCRIPTION", "すでに開始したサブスクリプションを停止できます。"},
    {"SRSUB_PROP_BTTN_STOP_NOW", "すぐに停止(&T)"},
    {"SRSUB_PROP_TPNL_SYNCH_SUBSCRIPTION", "サブスクリプションの同期化"},
    {"SRSUB_PROP_SENT_SYNCH_SUBSCRIPTION", "通常は、抽出ユーティリティを使用して自動的にサブスクリプションを同期します。ただし、ここで手動で同期することもできます。"},
    {"SRSUB_PROP_BTTN_SYNCH_NOW", "すぐに同期化(&N)"},

//  ===========================================================================
//      Synchronization Subscription properties
//  ===========================================================================

    {"MLSUB_PROP_WINT", "{0} 同期サブスクリプションのプロパティ"},
    {"MLSUB_PROP_LBCM_SCRIPT_VERSION", "スクリプトバージョン(&S): "},

//  ===========================================================================
//      Synchronization Profile properties
//  ===========================================================================

    {"SYNCPROF_PROP_WINT", "{0} 同期プロファイルのプロパティ"},
    {"SYNCPROF_PROP_LBCM_COMMENT", "コメント(&C): "},

//  ===========================================================================
//      Database File properties
//  ===========================================================================

    {"DBSPACE_PROP_WINT", "{0} DB 領域のプロパティ"},
    {"DBSPACE_PROP_LBCM_FILE", "ファイル(&F): "},
    {"DBSPACE_PROP_BTTE_BROWSE", "参照(&B)..."},
    {"DBSPACE_PROP_BTTE_PREALLOCATE_SPACE_NOW", "領域を事前に割り付ける(&P)..."},

//  ===========================================================================
//      Remote Server properties
//  ===========================================================================

    {"REMSERVER_PROP_WINT", "{0} リモートサーバのプロパティ"},
    {"REMSERVER_PROP_CHKB_READ_ONLY", "読み込み専用(&R)"},
    {"REMSERVER_PROP_TPNL_SERVER_CLASS", "サーバクラス"},
    {"REMSERVER_PROP_LBCM_SERVER_TYPE", "サーバタイプ(&S): "},
    {"REMSERVER_PROP_LABL_ODBC", "オープンデータベースコネクティビティ (ODBC)"},
    {"REMSERVER_PROP_RADB_ODBC", "オープンデータベースコネクティビティ (ODBC)(&O)"},
    {"REMSERVER_PROP_RADB_JDBC", "Java データベースコネクティビティ (JDBC)(&J)"},
    {"REMSERVER_PROP_LBCM_CONNECTION_INFO", "接続情報(&C): "},
    {"REMSERVER_PROP_BTTN_TEST_CONNECTION", "接続テスト(&T)"},

//  ===========================================================================
//      Directory Access Server properties
//  ===========================================================================

    {"DIRSERVER_PROP_WINT", "{0} ディレクトリアクセスサーバのプロパティ"},

//  ===========================================================================
//      External Login properties
//  ===========================================================================

    {"EXTLOGIN_PROP_WINT", "{0} 外部ログインのプロパティ"},

//  ===========================================================================
//      Web Service properties
//  ===========================================================================

    {"WEBSERVICE_PROP_WINT", "{0} Web サービスのプロパティ"},
    {"WEBSERVICE_PROP_LBCM_SERVICE_TYPE", "サービスタイプ(&T): "},
    {"WEBSERVICE_PROP_RADB_OFF", "オフ(&O)"},
    {"WEBSERVICE_PROP_RADB_ON", "オン(&N)"},
    {"WEBSERVICE_PROP_RADB_ELEMENTS", "要素(&L)"},
    {"WEBSERVICE_PROP_LBCM_FORMAT", "フォーマット(&F): "},
    {"WEBSERVICE_PROP_CHKB_EXPLICIT", "明示的な応答オブジェクトを公開(&X)"},
    {"WEBSERVICE_PROP_LBCM_DATA_TYPE", "データ型(&Y): "},
    {"WEBSERVICE_PROP_LBCM_SERVICE_NAME_PREFIX", "サービス名プレフィクス(&V): "},
    {"WEBSERVICE_PROP_CHKB_HEAD", "HEAD(&H)"},
    {"WEBSERVICE_PROP_CHKB_GET", "GET(&G)"},
    {"WEBSERVICE_PROP_CHKB_POST", "POST(&P)"},
    {"WEBSERVICE_PROP_CHKB_PUT", "PUT(&U)"},
    {"WEBSERVICE_PROP_CHKB_DELETE", "DELETE(&D)"},
    {"WEBSERVICE_PROP_CHKB_AUTHORIZATION_REQUIRED", "権限が必要(&Z)"},
    {"WEBSERVICE_PROP_CHKB_SECURITY_REQUIRED", "セキュリティが必要(&S)"},
    {"WEBSERVICE_PROP_CHKC_USER", "ユーザ(&R): "},
    {"WEBSERVICE_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"WEBSERVICE_PROP_WARN_SQL_STATEMENT_WILL_BE_DELETED", "サービスタイプを 'DISH' に変更すると、この Web サービスの SQL 文が削除されます。"},
    {"WEBSERVICE_PROP_CHKC_SQL_STATEMENT", "この Web サービスには次の SQL 文が含まれています(&T): "},

//  ===========================================================================
//      OData Producer properties
//  ===========================================================================

    {"ODATAPRODUCER_PROP_WINT", "{0} OData プロデューサのプロパティ"},
    {"ODATAPRODUCER_PROP_CHKB_ENABLED", "有効化(&E)"},
    {"ODATAPRODUCER_PROP_LBCM_SERVICE_ROOT", "サービスルート(&S): "},
    {"ODATAPRODUCER_PROP_CHKC_AUTHENTICATION_USER", "認証ユーザ(&U): "},
    {"ODATAPRODUCER_PROP_CHKC_ADMIN_USER", "管理ユーザ(&D): "},
    {"ODATAPRODUCER_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"ODATAPRODUCER_PROP_SNCM_MODEL", "この OData プロデューサは次のサービスモデルを持つ(&T): "},
    {"ODATAPRODUCER_PROP_BTTE_UPDATE_MODEL_NOW", "サービスモデルをすぐに更新(&U)..."},
    {"ODATAPRODUCER_PROP_SNCM_OPTIONS", "この OData プロデューサは次のオプションを持つ(&T): "},

//  ===========================================================================
//      Certificate properties
//  ===========================================================================

    {"CERTIFICATE_PROP_WINT", "{0} 証明書のプロパティ"},
    {"CERTIFICATE_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"CERTIFICATE_PROP_BTTE_UPDATE_NOW", "今すぐ更新(&U)..."},
    {"CERTIFICATE_PROP_SNCM_ATTRIBUTES", "この証明書には次の属性があります(&T): "},

//  ===========================================================================
//      Mutex/Semaphore properties
//  ===========================================================================

    {"MUTEXSEMAPHORE_PROP_WINT_MUTEX", "{0} ミューテックスのプロパティ"},
    {"MUTEXSEMAPHORE_PROP_WINT_SEMAPHORE", "{0} セマフォのプロパティ"},
    {"MUTEXSEMAPHORE_PROP_RADB_CONNECTION", "接続(&C)"},
    {"MUTEXSEMAPHORE_PROP_RADB_TRANSACTION", "トランザクション(&T)"},
    {"MUTEXSEMAPHORE_PROP_LBCM_START_VALUE", "開始値(&S): "},
    {"MUTEXSEMAPHORE_PROP_SENC_OWNING_CONNECTIONS", "次の接続によってこのミューテックスがロックされている(&T): "},
    {"MUTEXSEMAPHORE_PROP_SENC_WAITING_CONNECTIONS_MUTEX", "次の接続はこのミューテックスを待機中(&H): "},
    {"MUTEXSEMAPHORE_PROP_SENC_WAITING_CONNECTIONS_SEMAPHORE", "次の接続はこのセマフォを待機中(&T): "},

//  ===========================================================================
//      Time Zone properties
//  ===========================================================================

    {"TIMEZONE_PROP_WINT", "{0} タイムゾーンのプロパティ"},
    {"TIMEZONE_PROP_CHKB_CURRENT", "現在(&U)"},
    {"TIMEZONE_PROP_LBCM_OFFSET", "オフセット(&O): "},
    {"TIMEZONE_PROP_LBCM_COMMENT", "コメント(&C): "},
    {"TIMEZONE_PROP_CHKB_DST", "このタイムゾーンには夏時間が適用される(&T)"},
    {"TIMEZONE_PROP_LBCM_DST_OFFSET", "夏時間オフセット(&G)"},
    {"TIMEZONE_PROP_TPNL_START", "開始"},
    {"TIMEZONE_PROP_LBCM_START_MONTH", "月(&M): "},
    {"TIMEZONE_PROP_LABC_START_DAY", "日: "},
    {"TIMEZONE_PROP_RADB_START_DAY_DAY", "日(&D)"},
    {"TIMEZONE_PROP_LABL_START_DAY_DAY", "月"},
    {"TIMEZONE_PROP_RADB_START_DAY_FIRST", "最初(&F)"},
    {"TIMEZONE_PROP_LABM_START_DAY_FIRST", "以降(&O)"},
    {"TIMEZONE_PROP_LABL_START_DAY_FIRST", "月"},
    {"TIMEZONE_PROP_RADB_START_DAY_LAST", "最後(&L)"},
    {"TIMEZONE_PROP_LABL_START_DAY_LAST", "月"},
    {"TIMEZONE_PROP_LBCM_START_TIME", "時刻(&I): "},
    {"TIMEZONE_PROP_TPNL_END", "終了"},
    {"TIMEZONE_PROP_LBCM_END_MONTH", "月(&N): "},
    {"TIMEZONE_PROP_LABC_END_DAY", "日: "},
    {"TIMEZONE_PROP_RADB_END_DAY_DAY", "日(&Y)"},
    {"TIMEZONE_PROP_LABL_END_DAY_DAY", "月"},
    {"TIMEZONE_PROP_RADB_END_DAY_FIRST", "最初(&R)"},
    {"TIMEZONE_PROP_LABM_END_DAY_FIRST", "以降(&R)"},
    {"TIMEZONE_PROP_LABL_END_DAY_FIRST", "月"},
    {"TIMEZONE_PROP_RADB_END_DAY_LAST", "最後(&S)"},
    {"TIMEZONE_PROP_LABL_END_DAY_LAST", "月"},
    {"TIMEZONE_PROP_LBCM_END_TIME", "時刻(&E): "},

//  ===========================================================================
//      Maintenance Plan Report properties
//  ===========================================================================

    {"MAINTPLANREPORT_PROP_WINT", "{0} メンテナンスプランレポートのプロパティ"},
    {"MAINTPLANREPORT_PROP_LBCM_DETAILS", "詳細(&D): "},

//  ===========================================================================
//      'Start Cockpit' dialog
//  ===========================================================================

    {"SERVER_START_COCKPIT_DLG_WINT", "SQL Anywhere コックピットの起動"},
    {"SERVER_START_COCKPIT_DLG_SENT_COCKPIT", "SQL Anywhere コックピットは Web ベースのアプリケーションで、サーバとそのデータベースに関するトラブルシューティングと管理機能を提供します。"},
    {"SERVER_START_COCKPIT_DLG_QUES_COCKPIT_DATABASE", "SQL Anywhere コックピットは独自のデータベースファイルを使用して、アラートを発生させるためのスレッショルドと履歴アラートに関する情報を保存します。テンポラリデータベースファイルとともにコックピットを使用することができます。その場合、アラートのスレッショルドと履歴アラート情報は、サーバのシャットダウン時またはコックピットの停止時に失われます。これらの設定を保持するには、恒久的なコックピットデータベースを作成し、そのデータベースファイルをコックピットの起動のたびに指定します。"},
    {"SERVER_START_COCKPIT_DLG_RADB_COCKPIT_DATABASE_TEMPORARY", "テンポラリデータベースファイルを使用"},
    {"SERVER_START_COCKPIT_DLG_RADB_COCKPIT_DATABASE_NEW", "このファイルに新しいデータベースを作成: "},
    {"SERVER_START_COCKPIT_DLG_BTTE_COCKPIT_DATABASE_NEW", "参照(&B)..."},
    {"SERVER_START_COCKPIT_DLG_RADB_COCKPIT_DATABASE_EXISTING", "この既存データベースファイルを使用: "},
    {"SERVER_START_COCKPIT_DLG_BTTE_COCKPIT_DATABASE_EXISTING", "参照(&R)..."},

//  ===========================================================================
//      'Start Database' dialog
//  ===========================================================================

    {"SERVER_START_DATABASE_DLG_WINT", "データベースの開始"},
    {"SERVER_START_DATABASE_DLG_SENC_START", "サーバを実行するコンピュータに関連するデータベースファイルと、オプションのデータベース名を指定します。"},
    {"SERVER_START_DATABASE_DLG_LBCM_DATABASE_FILE", "データベースファイル(&F): "},
    {"SERVER_START_DATABASE_DLG_BTTE_BROWSE", "参照(&B)..."},
    {"SERVER_START_DATABASE_DLG_LBCM_ENCRYPTION_KEY", "暗号化キー(&K): "},
    {"SERVER_START_DATABASE_DLG_LBCM_DATABASE_NAME", "データベース名(&N): "},
    {"SERVER_START_DATABASE_DLG_CHKB_STOP", "最終切断後にデータベースを停止(&P)"},

//  ===========================================================================
//      'Confirm Disconnection of Users' dialog
//  ===========================================================================

    {"CONNUSER_DISCONNECT_DLG_WINT", "ユーザの切断"},
    {"CONNUSER_DISCONNECT_DLG_SENT_DISCONNECT", "データベース '{0}' に現在接続されていません。このデータベースへの接続を終了するには、DROP CONNECTION システム権限またはDBA 権限を持つアカウントを使用してデータベースに接続する必要があります。このアカウントのユーザ ID とパスワードを入力し、[OK] をクリックして接続を終了してください。"},
    {"CONNUSER_DISCONNECT_DLG_LBCM_USER_ID", "ユーザ ID(&U): "},
    {"CONNUSER_DISCONNECT_DLG_LBCM_PWD", "パスワード(&P): "},

//  ===========================================================================
//      'Configure Owner Filter' dialog
//  ===========================================================================

    {"DATABASE_CONFIG_OWNER_FILTER_DLG_WINT", "所有者フィルタの設定"},
    {"DATABASE_CONFIG_OWNER_FILTER_DLG_SNCM_USERS_AND_GROUPS", "表示するオブジェクトを持つユーザとグループを選択してください(&L): "},
    {"DATABASE_CONFIG_OWNER_FILTER_DLG_SNCM_USERS_AND_ROLES", "表示するオブジェクトを持つユーザとロールを選択してください(&L): "},
    {"DATABASE_CONFIG_OWNER_FILTER_DLG_BTTN_SELECT_ALL", "すべて選択(&S)"},
    {"DATABASE_CONFIG_OWNER_FILTER_DLG_BTTN_CLEAR_ALL", "すべてクリア(&C)"},
    {"DATABASE_CONFIG_OWNER_FILTER_DLG_BTTN_RESTORE", "デフォルトに戻す(&R)"},

//  ===========================================================================
//      'Configure Type Filter' dialog
//  ===========================================================================

    {"DATABASE_CONFIG_TYPE_FILTER_DLG_WINT", "タイプフィルタの設定"},
    {"DATABASE_CONFIG_TYPE_FILTER_DLG_SNCM_TYPES", "表示するオブジェクトタイプを選択してください(&L): "},
    {"DATABASE_CONFIG_TYPE_FILTER_DLG_BTTN_SELECT_ALL", "すべて選択(&S)"},
    {"DATABASE_CONFIG_TYPE_FILTER_DLG_BTTN_CLEAR_ALL", "すべてクリア(&C)"},
    {"DATABASE_CONFIG_TYPE_FILTER_DLG_CHKB_MAKE_DEFAULT", "これを新しいデータベースのデフォルトのタイプフィルタにする(&M)"},

//  ===========================================================================
//      'Schema Analysis' dialog
//  ===========================================================================

    {"DATABASE_SCHEMA_ANALYSIS_DLG_WINT", "{0} - スキーマ分析"},
    {"DATABASE_SCHEMA_ANALYSIS_DLG_INFO_NO_RECOMMENDATIONS", "このデータベースには推奨がありません。"},
    {"DATABASE_SCHEMA_ANALYSIS_DLG_QUES_SAVE_NEW", "推奨を保存しますか?"},
    {"DATABASE_SCHEMA_ANALYSIS_DLG_QUES_SAVE_CHANGES", "推奨への変更を保存しますか?"},
    {"DATABASE_SCHEMA_ANALYSIS_DLG_LBCM_RECOMMENDATIONS", "推奨(&R): "},
    {"DATABASE_SCHEMA_ANALYSIS_DLG_BTTN_DELETE", "削除(&D)"},
    {"DATABASE_SCHEMA_ANALYSIS_DLG_SENT_SELECT_TO_VIEW_DETAILS", "詳細を表示する推奨を選択します。"},
    {"DATABASE_SCHEMA_ANALYSIS_DLG_LABC_SUBJECT", "サブジェクト: "},
    {"DATABASE_SCHEMA_ANALYSIS_DLG_LABC_DESCRIPTION", "説明: "},
    {"DATABASE_SCHEMA_ANALYSIS_DLG_LABC_SQL", "SQL(&Q): "},
    {"DATABASE_SCHEMA_ANALYSIS_DLG_LABC_COMMANDS", "コマンド(&C): "},
    {"DATABASE_SCHEMA_ANALYSIS_DLG_LABC_DETAILS", "詳細(&E): "},

//  ===========================================================================
//      'Executing Schema Analysis' dialog
//  ===========================================================================

    {"DATABASE_SCHEMA_ANALYSIS_MESSAGES_DLG_WINT", "スキーマ分析の実行"},
    {"DATABASE_SCHEMA_ANALYSIS_MESSAGES_DLG_ERRM_FAILED", "データベース '{0}' のスキーマ分析を実行できませんでした。"},

//  ===========================================================================
//      'Choose Tables' dialog
//  ===========================================================================

    {"CHOOSE_TABLES_DLG_WINT", "ER 図のテーブルを選択"},
    {"CHOOSE_DATABASE_DLG_LABL", "ER 図に表示するテーブルを指定してください。"},
    {"CHOOSE_DATABASE_DLG_AVAILABLE_TABLES_LABC", "使用可能なテーブル(&V): "},
    {"CHOOSE_DATABASE_DLG_SELECTED_TABLES_LABC", "選択したテーブル(&S): "},
    {"CHOOSE_DATABASE_DLG_ADD_BTTN", "追加(&A) >>"},
    {"CHOOSE_DATABASE_DLG_REMOVE_BTTN", "<< 削除(&R)"},

//  ===========================================================================
//      'New Folder from Selection' dialog
//  ===========================================================================

    {"FOLDER_NEW_FROM_SELECTION_DLG_WINT", "新しいフォルダ"},
    {"FOLDER_NEW_FROM_SELECTION_DLG_QUEM_NAME", "新しいフォルダの名前を指定(&W)"},
    {"FOLDER_NEW_FROM_SELECTION_DLG_QUEM_LOCATION", "新しいフォルダを格納する場所を指定(&H)"},

//  ===========================================================================
//      'Add to Folder' dialog
//  ===========================================================================

    {"FOLDER_ADD_TO_FOLDER_DLG_WINT", "フォルダに追加"},
    {"FOLDER_ADD_TO_FOLDER_DLG_QUES_CREATE_NONE_OF_TYPE", "選択されたタイプのオブジェクトが含まれるフォルダがありません。新しいフォルダを作成しますか?"},
    {"FOLDER_ADD_TO_FOLDER_DLG_QUES_CREATE_NO_OTHERS_OF_TYPE", "選択されたタイプのオブジェクトが含まれるフォルダは他にありません。新しいフォルダを作成しますか?"},
    {"FOLDER_ADD_TO_FOLDER_DLG_QUEM_WHICH_FOLDER", "選択されたオブジェクトを追加するフォルダを指定(&W)"},

//  ===========================================================================
//      'Delete High- or Medium-Level Items from Folder' dialog
//  ===========================================================================

    {"FOLDER_DELETE_ITEMS_DLG_QUES_CONFIRM_DELETE", "データベースから次のオブジェクトを削除してもよろしいですか? それともこのフォルダからのみ削除しますか?"},
    {"FOLDER_DELETE_ITEMS_DLG_BTTN_REMOVE_FROM_FOLDER", "フォルダから削除(&R)"},
    {"FOLDER_DELETE_ITEMS_DLG_BTTN_DELETE", "削除(&D)"},

//  ===========================================================================
//      'Copy Table' dialog
//  ===========================================================================

    {"TABLE_DUP_DLG_WINT_TABLE", "テーブルの複製"},
    {"TABLE_DUP_DLG_WINT_GBLTEMP", "グローバルテンポラリテーブルの複製"},
    {"TABLE_DUP_DLG_WINT_PROXY", "プロキシテーブルの複製"},
    {"TABLE_DUP_DLG_LBCM_NAME", "名前(&N): "},
    {"TABLE_DUP_DLG_LBCM_OWNER", "所有者(&O): "},
    {"TABLE_DUP_DLG_LBCM_DBSPACE", "DB 領域(&D): "},

//  ===========================================================================
//      'Unload Table Data' dialog
//  ===========================================================================

    {"TABLE_UNLOAD_DLG_WINT", "データのアンロード"},
    {"TABLE_UNLOAD_DLG_TPNL_DATA_FILES", "データファイル"},
    {"TABLE_UNLOAD_DLG_RADB_INTERNAL_UNLOAD", "UNLOAD 文を使用してサーバコンピュータにデータファイルを保存(&S)"},
    {"TABLE_UNLOAD_DLG_RADB_EXTERNAL_UNLOAD", "OUTPUT 文を使用してローカルコンピュータにデータファイルを保存(&C)"},
    {"TABLE_UNLOAD_DLG_SNCM_UNLOAD_DIRECTORY", "次のディレクトリにデータファイルを保存(&D): "},
    {"TABLE_UNLOAD_DLG_BTTE_BROWSE_UNLOAD_DIRECTORY", "参照(&B)..."},
    {"TABLE_UNLOAD_DLG_CHKB_ORDER_DATA", "プライマリキーでデータを並べ替える(&O)"},
    {"TABLE_UNLOAD_DLG_TPNL_RELOAD_FILE", "ファイルの再ロード"},
    {"TABLE_UNLOAD_DLG_SNCM_RELOAD_FILE_NAME", "ローカルコンピュータ上の次のファイルに再ロードファイルを保存(&R): "},
    {"TABLE_UNLOAD_DLG_BTTE_BROWSE_RELOAD_FILE_NAME", "参照(&W)..."},
    {"TABLE_UNLOAD_DLG_RADB_INTERNAL_RELOAD", "LOAD 文を使用してサーバコンピュータからデータを再ロード(&L)"},
    {"TABLE_UNLOAD_DLG_RADB_EXTERNAL_RELOAD", "INPUT 文を使用してローカルコンピュータからデータを再ロード(&I)"},

//  ===========================================================================
//      'Set Clustered Index' dialog
//  ===========================================================================

    {"TABLE_SET_CLUSTERED_DLG_WINT", "クラスタードインデックスの設定"},
    {"TABLE_SET_CLUSTERED_DLG_CHKB_CLUSTERED", "このテーブルのクラスタ化するインデックスを指定する(&S)"},
    {"TABLE_SET_CLUSTERED_DLG_LBCM_INDEXES", "インデックス(&I)"},

//  ===========================================================================
//      'Change Owner' dialog
//  ===========================================================================

    {"TABLE_CHANGE_OWNER_DLG_WINT", "所有者を変更"},
    {"TABLE_CHANGE_OWNER_DLG_LBCM_NEW_OWNER", "新しい所有者(&N): "},
    {"TABLE_CHANGE_OWNER_DLG_SENT_PRESERVE", "テーブルに関するテーブルおよびカラムの権限と、そのテーブルを参照する外部キーを保存するかどうかを選択できます。デフォルトでは、権限および外部キーは保存されません。"},
    {"TABLE_CHANGE_OWNER_DLG_CHKB_PRESERVE_PERMISSIONS", "テーブルおよびカラムの権限を保存(&T)"},
    {"TABLE_CHANGE_OWNER_DLG_SENT_PRESERVE_PERMISSIONS", "明示的に付与されたすべてのテーブルおよびカラムの権限が、テーブルの所有者が変更された後に保存されていることを確認します。"},
    {"TABLE_CHANGE_OWNER_DLG_CHKB_PRESERVE_FOREIGN_KEYS", "外部キーを保存(&F)"},
    {"TABLE_CHANGE_OWNER_DLG_SENT_PRESERVE_FOREIGN_KEYS", "テーブルに関するすべての外部キーと、そのテーブルを参照するすべての外部キーが、テーブルの所有者が変更された後に保存されていることを確認します。"},

//  ===========================================================================
//      'Copy Column' dialog
//  ===========================================================================

    {"COLUMN_DUP_DLG_WINT", "カラムの複製"},
    {"COLUMN_DUP_DLG_LBCM_NAME", "名前(&N): "},

//  ===========================================================================
//      'Column Details' dialog
//  ===========================================================================

    {"COLUMN_DETAILS_DLG_WINT", "カラムの詳細"},

//  ===========================================================================
//      'Change Foreign Key Settings' dialog
//  ===========================================================================

    {"FKEY_CHANGE_SETTINGS_DLG_WINT", "設定の変更"},
    {"FKEY_CHANGE_SETTINGS_DLG_NOTE_DELETED", "注: 以下の設定を 1 つでも変更すると、外部キーが削除され、再作成されます。"},
    {"FKEY_CHANGE_SETTINGS_DLG_CHKB_CHECK_ON_COMMIT", "コミット時のみにチェック(&K)"},
    {"FKEY_CHANGE_SETTINGS_DLG_CHKB_ALLOWS_NULL", "NULL 値の入力可(&A)"},
    {"FKEY_CHANGE_SETTINGS_DLG_LABC_MATCH_TYPE", "一致タイプ: "},
    {"FKEY_CHANGE_SETTINGS_DLG_RADB_SIMPLE", "単純(&S)"},
    {"FKEY_CHANGE_SETTINGS_DLG_RADB_FULL", "完全(&F)"},
    {"FKEY_CHANGE_SETTINGS_DLG_TPNL_UPDATE_ACTION", "更新アクション"},
    {"FKEY_CHANGE_SETTINGS_DLG_RADB_UPDATE_NOT_PERMITTED", "使用不可(&P)"},
    {"FKEY_CHANGE_SETTINGS_DLG_RADB_UPDATE_CASCADE_VALUES", "値をカスケード(&C)"},
    {"FKEY_CHANGE_SETTINGS_DLG_RADB_UPDATE_SET_NULL", "値を NULL に設定(&V)"},
    {"FKEY_CHANGE_SETTINGS_DLG_RADB_UPDATE_SET_DEFAULT", "値をデフォルトに設定(&D)"},
    {"FKEY_CHANGE_SETTINGS_DLG_TPNL_DELETE_ACTION", "削除アクション"},
    {"FKEY_CHANGE_SETTINGS_DLG_RADB_DELETE_NOT_PERMITTED", "使用不可(&R)"},
    {"FKEY_CHANGE_SETTINGS_DLG_RADB_DELETE_CASCADE_VALUES", "値をカスケード(&U)"},
    {"FKEY_CHANGE_SETTINGS_DLG_RADB_DELETE_SET_NULL", "値を NULL に設定(&L)"},
    {"FKEY_CHANGE_SETTINGS_DLG_RADB_DELETE_SET_DEFAULT", "値をデフォルトに設定(&T)"},

//  ===========================================================================
//      'Copy Table Check Constraint' dialog
//  ===========================================================================

    {"CHECK_DUP_DLG_WINT_TABLE", "テーブル検査制約の複製"},
    {"CHECK_DUP_DLG_WINT_COLUMN", "カラム検査制約の複製"},
    {"CHECK_DUP_DLG_LBCM_NAME", "名前(&N): "},

//  ===========================================================================
//      'Copy View' dialog
//  ===========================================================================

    {"VIEW_DUP_DLG_WINT_VIEW", "ビューの複製"},
    {"VIEW_DUP_DLG_WINT_MATERIALIZED_VIEW", "マテリアライズドビューの複製"},
    {"VIEW_DUP_DLG_LBCM_NAME", "名前(&N): "},
    {"VIEW_DUP_DLG_LBCM_OWNER", "所有者(&O): "},

//  ===========================================================================
//      'Refresh Data' dialog
//  ===========================================================================

    {"VIEW_REFRESH_DLG_WINT", "データの再表示"},
    {"VIEW_REFRESH_DLG_SENC_ISOLATION_LEVEL", "再表示操作で使用する独立性レベルを選択してください: "},
    {"VIEW_REFRESH_DLG_RADB_READ_UNCOMMITTED", "コミットされない読み出し (レベル 0)(&0)"},
    {"VIEW_REFRESH_DLG_RADB_READ_COMMITTED", "コミットされた読み出し (レベル 1)(&1)"},
    {"VIEW_REFRESH_DLG_RADB_REPEATABLE_READ", "繰り返し可能読み出し (レベル 2)(&2)"},
    {"VIEW_REFRESH_DLG_RADB_SERIALIZABLE", "直列化可能 (レベル 3)(&3)"},
    {"VIEW_REFRESH_DLG_RADB_SNAPSHOT", "スナップショット(&S)"},
    {"VIEW_REFRESH_DLG_RADB_SHARE_MODE", "共有モード(&H)"},
    {"VIEW_REFRESH_DLG_RADB_EXCLUSIVE_MODE", "排他モード(&E)"},

//  ===========================================================================
//      'Refresh Data' dialog (text index)
//  ===========================================================================

    {"TXTINDEX_REFRESH_DLG_WINT", "データの再表示"},
    {"TXTINDEX_REFRESH_DLG_SENC_ISOLATION_LEVEL", "再表示操作で使用する独立性レベルを選択してください: "},
    {"TXTINDEX_REFRESH_DLG_RADB_READ_UNCOMMITTED", "コミットされない読み出し (レベル 0)(&0)"},
    {"TXTINDEX_REFRESH_DLG_RADB_READ_COMMITTED", "コミットされた読み出し (レベル 1)(&1)"},
    {"TXTINDEX_REFRESH_DLG_RADB_REPEATABLE_READ", "繰り返し可能読み出し (レベル 2)(&2)"},
    {"TXTINDEX_REFRESH_DLG_RADB_SERIALIZABLE", "直列化可能 (レベル 3)(&3)"},
    {"TXTINDEX_REFRESH_DLG_RADB_SNAPSHOT", "スナップショット(&S)"},
    {"TXTINDEX_REFRESH_DLG_RADB_SHARE_MODE", "共有モード(&H)"},
    {"TXTINDEX_REFRESH_DLG_RADB_EXCLUSIVE_MODE", "排他モード(&E)"},

//  ===========================================================================
//      'Copy Text Configuration Object' dialog
//  ===========================================================================

    {"TXTCONFIG_DUP_DLG_WINT", "テキスト設定オブジェクトの複製"},
    {"TXTCONFIG_DUP_DLG_LBCM_NAME", "名前(&N): "},
    {"TXTCONFIG_DUP_DLG_LBCM_OWNER", "所有者(&O): "},

//  ===========================================================================
//      'Copy Procedure' dialog
//  ===========================================================================

    {"PROC_DUP_DLG_WINT_PROCEDURE", "プロシージャの複製"},
    {"PROC_DUP_DLG_WINT_FUNCTION", "ファンクションの複製"},
    {"PROC_DUP_DLG_WINT_REMOTE_PROCEDURE", "リモートプロシージャの複製"},
    {"PROC_DUP_DLG_LBCM_NAME", "名前(&N): "},
    {"PROC_DUP_DLG_LBCM_OWNER", "所有者(&O): "},

//  ===========================================================================
//      'Call Procedure' dialog
//  ===========================================================================

    {"PROC_CALL_DLG_WINT", "呼び出し {0}"},
    {"PROC_CALL_DLG_ENTER_VALUES", "次のプロシージャパラメータの値を入力してください(&E): "},

//  ===========================================================================
//      'Copy Event' dialog
//  ===========================================================================

    {"EVENT_DUP_DLG_WINT", "イベントの複製"},
    {"EVENT_DUP_DLG_LBCM_NAME", "名前(&N): "},
    {"EVENT_DUP_DLG_LBCM_OWNER", "所有者(&O): "},

//  ===========================================================================
//      'Specify Parameters for Event Trigger' dialog
//  ===========================================================================

    {"EVENT_TRIGGER_DLG_WINT", "イベントのトリガ"},
    {"EVENT_TRIGGER_DLG_SENT_PARAMETERS", "イベントハンドラのコンテキストをシミュレートする目的で、任意に 1 つ以上のイベントパラメータを指定できます。"},
    {"EVENT_TRIGGER_DLG_LBCM_PARAMETERS", "パラメータ(&P): "},
    {"EVENT_TRIGGER_DLG_SENE_PARAMETERS_EXAMPLE", "例: parm1=value1,parm2=value2,..."},

//  ===========================================================================
//      'Trigger Condition' dialog
//  ===========================================================================

    {"EVENT_TRIGGER_COND_DLG_WINT_CREATE", "トリガ条件の作成"},
    {"EVENT_TRIGGER_COND_DLG_WINT_EDIT", "トリガ条件の編集"},
    {"EVENT_TRIGGER_COND_DLG_LBCM_CONDITION", "条件(&C): "},
    {"EVENT_TRIGGER_COND_DLG_LBCM_OPERATOR", "演算子(&O): "},
    {"EVENT_TRIGGER_COND_DLG_LBCM_VALUE", "値(&V): "},

//  ===========================================================================
//      'Copy Schedule' dialog
//  ===========================================================================

    {"SCHEDULE_DUP_DLG_WINT", "スケジュールの複製"},
    {"SCHEDULE_DUP_DLG_LBCM_NAME", "名前(&N): "},

//  ===========================================================================
//      'Copy Domain' dialog
//  ===========================================================================

    {"DOMAIN_DUP_DLG_WINT", "ドメインの複製"},
    {"DOMAIN_DUP_DLG_LBCM_NAME", "名前(&N): "},

//  ===========================================================================
//      'Duplicate Sequence Generator' dialog
//  ===========================================================================

    {"SEQUENCEGEN_DUP_DLG_WINT", "シーケンスジェネレータの複製"},
    {"SEQUENCEGEN_DUP_DLG_LBCM_NAME", "名前(&N): "},
    {"SEQUENCEGEN_DUP_DLG_LBCM_OWNER", "所有者(&O): "},

//  ===========================================================================
//      'Copy Variable' dialog
//  ===========================================================================

    {"VARIABLE_DUP_DLG_WINT", "変数の複製"},
    {"VARIABLE_DUP_DLG_LBCM_NAME", "名前(&N): "},
    {"VARIABLE_DUP_DLG_LBCM_OWNER", "所有者(&O): "},

//  ===========================================================================
//      'Update External Object' dialog
//  ===========================================================================

    {"EXTENVOBJ_UPDATE_DLG_WINT", "外部環境オブジェクトの更新"},
    {"EXTENVOBJ_UPDATE_DLG_QUEM_LOCATION", "更新された '{0}' 外部環境オブジェクトの場所を指定してください。(&W)"},
    {"EXTENVOBJ_UPDATE_DLG_BTTE_BROWSE", "参照(&B)..."},

//  ===========================================================================
//      'Update Java Class' dialog
//  ===========================================================================

    {"JAVACLASS_UPDATE_DLG_WINT", "Java クラスの更新"},
    {"JAVACLASS_UPDATE_DLG_QUEM_LOCATION", "更新した '{0}' Java クラスファイルの場所を指定してください。(&W)"},
    {"JAVACLASS_UPDATE_DLG_BTTE_BROWSE", "参照(&B)..."},
    {"JAVACLASS_UPDATE_DLG_QUES_PROCEED", "ファイル '{0}' は、更新しようとしている Java クラスに対応していません。新しいクラスはデータベースに追加されます。既存のクラスは更新されます。続行しますか?"},

//  ===========================================================================
//      'Update JAR File' dialog
//  ===========================================================================

    {"JARFILE_UPDATE_DLG_WINT", "JAR ファイルの更新"},
    {"JARFILE_UPDATE_DLG_QUEM_LOCATION", "更新した '{0}' JAR ファイルの場所を指定してください。(&W)"},
    {"JARFILE_UPDATE_DLG_BTTE_BROWSE", "参照(&B)..."},
    {"JARFILE_UPDATE_DLG_RADB_ALL", "すべてのクラスをインストール(&A)"},
    {"JARFILE_UPDATE_DLG_RADC_SELECTED", "選択したクラスをインストール(&L): "},
    {"JARFILE_UPDATE_DLG_BTTN_SELECT_ALL", "すべて選択(&S)"},
    {"JARFILE_UPDATE_DLG_BTTN_CLEAR_ALL", "すべてクリア(&C)"},

//  ===========================================================================
//      'Copy User' dialog
//  ===========================================================================

    {"USER_DUP_DLG_WINT_USER", "ユーザの複製"},
    {"USER_DUP_DLG_WINT_GROUP", "グループの複製"},
    {"USER_DUP_DLG_WINT_PUBLISHER", "パブリッシャの複製"},
    {"USER_DUP_DLG_WINT_REMOTE", "リモートユーザの複製"},
    {"USER_DUP_DLG_WINT_CONSOLIDATED", "統合ユーザの複製"},
    {"USER_DUP_DLG_WINT_ROLE", "ロールの複製"},
    {"USER_DUP_DLG_WINT_USEREXTROLE", "ユーザ拡張ロールの複製"},
    {"USER_DUP_DLG_WINT_COMPATROLE", "互換ロールの複製"},
    {"USER_DUP_DLG_WINT_SYSROLE", "システムロールの複製"},
    {"USER_DUP_DLG_LBCM_NAME", "名前(&N): "},
    {"USER_DUP_DLG_CHKB_ASSIGN_PWD_USER", "このユーザにパスワードを割り当てる(&A)"},
    {"USER_DUP_DLG_CHKB_ASSIGN_PWD_GROUP", "このグループにパスワードを割り当てる(&A)"},
    {"USER_DUP_DLG_CHKB_ASSIGN_PWD_REMOTE_USER", "このリモートユーザにパスワードを割り当てる(&A)"},
    {"USER_DUP_DLG_CHKB_ASSIGN_PWD_CONSOLIDATED_USER", "この統合ユーザにパスワードを割り当てる(&A)"},
    {"USER_DUP_DLG_CHKB_ASSIGN_PWD_USER_EXTENDED_ROLE", "このユーザ拡張ロールにパスワードを割り当てる(&A)"},
    {"USER_DUP_DLG_LBCM_PWD", "パスワード(&P): "},
    {"USER_DUP_DLG_LBCM_CONFIRM_PWD", "パスワードの確認(&C): "},

//  ===========================================================================
//      'Set Publisher/Set Consolidated User/Choose Groups/New Members/New Memberships' dialog
//  ===========================================================================

    {"USER_LIST_DLG_WINT_SET_PUBLISHER", "パブリッシャの設定"},
    {"USER_LIST_DLG_WINT_SET_CONSOLIDATED_USER", "統合ユーザの設定"},
    {"USER_LIST_DLG_WINT_NEW_MEMBERS", "新しいメンバー"},
    {"USER_LIST_DLG_WINT_NEW_MEMBERSHIPS", "新しいメンバーシップ"},
    {"USER_LIST_DLG_SNCM_CHOOSE_PUBLISHER", "リストから新しいパブリッシャを選択してください(&C): "},
    {"USER_LIST_DLG_SNCM_CHOOSE_CONSOLIDATED_USER", "リストから新しい統合ユーザを選択してください(&C): "},
    {"USER_LIST_DLG_SNCM_CHOOSE_USERS", "リストから 1 つ以上のユーザとグループを選択してください(&C): "},
    {"USER_LIST_DLG_SNCM_CHOOSE_GROUPS", "リストから 1 つ以上のグループを選択してください(&C): "},

//  ===========================================================================
//      'Options' dialog
//  ===========================================================================

    {"USER_OPTIONS_DLG_WINT_DATABASE", "データベースオプション"},
    {"USER_OPTIONS_DLG_WINT_USER", "ユーザのオプション"},
    {"USER_OPTIONS_DLG_WINT_GROUP", "グループのオプション"},
    {"USER_OPTIONS_DLG_WINT_PUBLISHER", "パブリッシャのオプション"},
    {"USER_OPTIONS_DLG_WINT_REMOTE_USER", "リモートユーザのオプション"},
    {"USER_OPTIONS_DLG_WINT_CONSOLIDATED_USER", "統合ユーザのオプション"},
    {"USER_OPTIONS_DLG_WINT_ROLE", "ロールのオプション"},
    {"USER_OPTIONS_DLG_WINT_USEREXTROLE", "ユーザ拡張ロールのオプション"},
    {"USER_OPTIONS_DLG_WINT_SYSROLE", "システムロールのオプション"},
    {"USER_OPTIONS_DLG_SENC_OPTIONS_DATABASE", "このデータベースには次の永続的オプションが設定されています (一時的オプションの設定はこのテーブルに反映されません): "},
    {"USER_OPTIONS_DLG_SENC_OPTIONS_USER", "このユーザには次の永続的オプションが設定されています (一時的オプションの設定はこのテーブルに反映されません): "},
    {"USER_OPTIONS_DLG_SENC_OPTIONS_GROUP", "このグループには次の永続的オプションが設定されています (一時的オプションの設定はこのテーブルに反映されません): "},
    {"USER_OPTIONS_DLG_SENC_OPTIONS_PUBLISHER", "このパブリッシャには次の永続的オプションが設定されています (一時的オプションの設定はこのテーブルに反映されません): "},
    {"USER_OPTIONS_DLG_SENC_OPTIONS_REMOTE_USER", "このリモートユーザには次の永続的オプションが設定されています (一時的オプションの設定はこのテーブルに反映されません): "},
    {"USER_OPTIONS_DLG_SENC_OPTIONS_CONSOLIDATED_USER", "この統合ユーザには次の永続的オプションが設定されています (一時的オプションの設定はこのテーブルに反映されません): "},
    {"USER_OPTIONS_DLG_SENC_OPTIONS_ROLE", "このロールには次の永続的オプションが設定されています (一時的オプションの設定はこのテーブルに反映されません): "},
    {"USER_OPTIONS_DLG_SENC_OPTIONS_USEREXTROLE", "このユーザ拡張ロールには次の永続的オプションが設定されています (一時的オプションの設定はこのテーブルに反映されません): "},
    {"USER_OPTIONS_DLG_SENC_OPTIONS_SYSROLE", "このシステムロールには次の永続的オプションが設定されています (一時的オプションの設定はこのテーブルに反映されません): "},
    {"USER_OPTIONS_DLG_LBCM_SHOW", "表示(&S): "},
    {"USER_OPTIONS_DLG_CMBO_ALL_OPTIONS", "すべてのオプション"},
    {"USER_OPTIONS_DLG_CMBO_DATABASE_OPTIONS", "データベースオプション"},
    {"USER_OPTIONS_DLG_CMBO_REPLICATION_OPTIONS", "レプリケーションオプション"},
    {"USER_OPTIONS_DLG_CMBO_USER_DEFINED_OPTIONS", "ユーザ定義オプション"},
    {"USER_OPTIONS_DLG_BTTE_NEW", "新規(&N)..."},
    {"USER_OPTIONS_DLG_BTTN_REMOVE_NOW", "すぐに削除(&R)"},
    {"USER_OPTIONS_DLG_BTTN_SET_PERMANENT_NOW", "恒久的な設定を行う(&P)"},
    {"USER_OPTIONS_DLG_LBCM_VALUE", "値(&V): "},
    {"USER_OPTIONS_DLG_LABC_VALUE", "値: "},
    {"USER_OPTIONS_DLG_RADB_OFF", "オフ(&F)"},
    {"USER_OPTIONS_DLG_RADB_ON", "オン(&O)"},

//  ===========================================================================
//      'Create Option' dialog
//  ===========================================================================

    {"USER_CREATE_OPTION_DLG_WINT", "パブリックオプションの作成"},
    {"USER_CREATE_OPTION_DLG_SENC_NEW_OPTION", "オプションを識別する名前とその初期値を指定してください。"},
    {"USER_CREATE_OPTION_DLG_LBCM_OPTION_NAME", "オプション名(&N): "},
    {"USER_CREATE_OPTION_DLG_LBCM_OPTION_VALUE", "オプション値(&V): "},
    {"USER_CREATE_OPTION_DLG_BTTN_SET_PERMANENT_NOW", "恒久的な設定を行う(&P)"},

//  ===========================================================================
//      'Change User to Consolidated/Remote' dialog
//  ===========================================================================

    {"USER_CHANGE_REMOTE_DLG_WINT_CONSOLIDATED", "ユーザを統合ユーザに変更"},
    {"USER_CHANGE_REMOTE_DLG_WINT_REMOTE", "ユーザをリモートユーザに変更"},
    {"USER_CHANGE_REMOTE_DLG_LBCM_MESSAGE_TYPE", "メッセージタイプ(&M): "},
    {"USER_CHANGE_REMOTE_DLG_LBCM_ADDRESS", "アドレス(&R): "},
    {"USER_CHANGE_REMOTE_DLG_RADB_SEND_THEN_CLOSE", "送信して閉じる(&S)"},
    {"USER_CHANGE_REMOTE_DLG_RADB_SEND_EVERY", "次の間隔で送信(&E)"},
    {"USER_CHANGE_REMOTE_DLG_RADB_SEND_DAILY", "毎日次の時刻に送信(&D)"},

//  ===========================================================================
//      'Remove Members' dialog
//  ===========================================================================

    {"USER_REMOVE_MEMBERS_DLG_QUES_CONFIRM_DELETE", "データベースから次のユーザを削除してもよろしいですか? それともこのグループからメンバーだけを削除しますか?"},
    {"USER_REMOVE_MEMBERS_DLG_BTTN_REMOVE_MEMBERS", "メンバーの削除(&R)"},
    {"USER_REMOVE_MEMBERS_DLG_BTTN_DELETE_USERS", "削除(&D)"},

//  ===========================================================================
//      'Remove Memberships' dialog
//  ===========================================================================

    {"USER_REMOVE_MEMBERSHIPS_DLG_QUES_CONFIRM_DELETE", "データベースから次のグループを削除してもよろしいですか? それともこれらのグループからこのユーザのメンバーシップだけを削除しますか?"},
    {"USER_REMOVE_MEMBERSHIPS_DLG_BTTN_REMOVE_MEMBERSHIPS", "メンバーシップの削除(&R)"},
    {"USER_REMOVE_MEMBERSHIPS_DLG_BTTN_DELETE_USERS", "削除(&D)"},

//  ===========================================================================
//      'Migrate Roles' dialog
//  ===========================================================================

    {"ROLE_MIGRATE_DLG_WINT_ROLE", "互換ロールの移行"},
    {"ROLE_MIGRATE_DLG_WINT_ROLES", "互換ロールの移行"},
    {"ROLE_MIGRATE_DLG_TPNL_COMPATIBILITY_ROLE", "互換ロール"},
    {"ROLE_MIGRATE_DLG_TPNL_COMPATIBILITY_ROLES", "互換ロール"},
    {"ROLE_MIGRATE_DLG_TPNL_USER_DEFINED_ROLE", "ユーザ定義ロール"},
    {"ROLE_MIGRATE_DLG_TPNL_USER_DEFINED_ROLES", "ユーザ定義ロール"},
    {"ROLE_MIGRATE_DLG_LBCM_NAME", "名前(&N): "},
    {"ROLE_MIGRATE_DLG_LBCM_NAMES", "名前(&N): "},
    {"ROLE_MIGRATE_DLG_MISC_USER_DEFINED_ROLE_NAME_SUFFIX", "_role"},

//  ===========================================================================
//      'Copy Login Policy' dialog
//  ===========================================================================

    {"LOGINPOL_DUP_DLG_WINT", "ログインポリシーの複製"},
    {"LOGINPOL_DUP_DLG_LBCM_NAME", "名前(&N): "},

//  ===========================================================================
//      'Copy LDAP Server' dialog
//  ===========================================================================

    {"LDAPSERVER_DUP_DLG_WINT", "LDAP サーバの複製"},
    {"LDAPSERVER_DUP_DLG_LBCM_NAME", "名前(&N): "},
    {"LDAPSERVER_DUP_DLG_SENT_ACCESS_PWD", "データベースのパスワードを読み込むパーミッションがないため、SQL Central で、データベースから元の LDAP サーバのアクセスパスワードを取得できません (SELECT ANY TABLE と ACCESS USER PASSWORD システム権限の両方が必要です)。新しい LDAP サーバのアクセスパスワードを指定してください。"},
    {"LDAPSERVER_DUP_DLG_SENT_ACCESS_PWD_NO_AUP", "データベースのパスワードを読み込むパーミッションがないため、SQL Central で、データベースから元の LDAP サーバのアクセスパスワードを取得できません (SELECT ANY TABLE システム権限が必要です)。新しい LDAP サーバのアクセスパスワードを指定してください。"},
    {"LDAPSERVER_DUP_DLG_LBCM_ACCESS_PWD", "アクセスパスワード(&A): "},

//  ===========================================================================
//      'Test Connection to LDAP Server' dialog
//  ===========================================================================

    {"LDAPSERVER_TEST_CONNECTION_DLG_WINT", "LDAP サーバへの接続のテスト"},
    {"LDAPSERVER_TEST_CONNECTION_DLG_SENT_TEST_CONNECTION", "[接続テスト] をクリックして、LDAP サーバの検索 URL、アクセス識別名およびパスワード、認証 URL を検証します。\n\nまたは、ユーザ名を指定して LDAP サーバにそのユーザが存在するかどうか検証したり、識別名を指定して特定のユーザに返される値を検証することもできます。"},
    {"LDAPSERVER_TEST_CONNECTION_DLG_CHKC_LDAP_USER", "LDAP ユーザ(&L): "},
    {"LDAPSERVER_TEST_CONNECTION_DLG_LBCM_EXPECTED_DN", "予期された識別名(&E): "},
    {"LDAPSERVER_TEST_CONNECTION_DLG_LABL_EXAMPLE", "例: ou=myuser,ou=People,dc=mycompany,dc=com"},
    {"LDAPSERVER_TEST_CONNECTION_DLG_SENT_ACCESS_PWD", "接続をテストするには LDAP サーバのアクセスパスワードが必要ですが、データベースのパスワードを読み込むパーミッションがないため、SQL Central でデータベースからアクセスパスワードを取得できません (SELECT ANY TABLE と ACCESS USER PASSWORD システム権限の両方が必要です)。アクセスパスワードを指定してください。"},
    {"LDAPSERVER_TEST_CONNECTION_DLG_SENT_ACCESS_PWD_NO_AUP", "接続をテストするには LDAP サーバのアクセスパスワードが必要ですが、データベースのパスワードを読み込むパーミッションがないため、SQL Central でデータベースからアクセスパスワードを取得できません (SELECT ANY TABLE システム権限が必要です)。アクセスパスワードを指定してください。"},
    {"LDAPSERVER_TEST_CONNECTION_DLG_LBCM_ACCESS_PWD", "アクセスパスワード(&A): "},
    {"LDAPSERVER_TEST_CONNECTION_DLG_BTTN_TEST_CONNECTION", "接続テスト(&T)"},
    {"LDAPSERVER_TEST_CONNECTION_DLG_WINT_CONNECTING", "'{0}' に接続しています"},
    {"LDAPSERVER_TEST_CONNECTION_DLG_ERRM_LDAP_USER_EMPTY", "LDAP ユーザを指定してください。"},

//  ===========================================================================
//      'Copy Mobile Link User' dialog
//  ===========================================================================

    {"MLUSER_DUP_DLG_WINT", "Mobile Link ユーザの複製"},
    {"MLUSER_DUP_DLG_LBCM_NAME", "名前(&N): "},

//  ===========================================================================
//      'Copy Publication' dialog
//  ===========================================================================

    {"PUB_DUP_DLG_WINT", "パブリケーションの複製"},
    {"PUB_DUP_DLG_LBCM_NAME", "名前(&N): "},
    {"PUB_DUP_DLG_LBCM_OWNER", "所有者(&O): "},

//  ===========================================================================
//      'Create Remote/Consolidated Subscription for User?' dialog
//  ===========================================================================

    {"PUB_CREATE_SRSUB_DLG_QUES_VALUE_REMOTE", "パブリケーション '{1}' にリモートユーザ '{0}' のサブスクリプションを作成しますか? (サブスクリプション値が必要)"},
    {"PUB_CREATE_SRSUB_DLG_QUES_VALUE_CONSOLIDATED", "パブリケーション '{1}' に統合ユーザ '{0}' のサブスクリプションを作成しますか? (サブスクリプション値が必要)"},
    {"PUB_CREATE_SRSUB_DLG_QUES_NO_VALUE_REMOTE", "パブリケーション '{1}' にリモートユーザ '{0}' のサブスクリプションを作成しますか? (サブスクリプション値は不要)"},
    {"PUB_CREATE_SRSUB_DLG_QUES_NO_VALUE_CONSOLIDATED", "パブリケーション '{1}' に統合ユーザ '{0}' のサブスクリプションを作成しますか? (サブスクリプション値は不要)"},
    {"PUB_CREATE_SRSUB_DLG_CHKB_DO_NOT_ASK_AGAIN", "サブスクリプション値が不要の場合は今後この質問を表示しない(&D)"},
    {"PUB_CREATE_SRSUB_DLG_LBCM_SUBSCRIPTION_VALUE", "サブスクリプション値(&S): "},
    {"PUB_CREATE_SRSUB_DLG_BTTN_YES", "はい(&Y)"},
    {"PUB_CREATE_SRSUB_DLG_BTTN_NO", "いいえ(&N)"},

//  ===========================================================================
//      'Create Mobile Link Subscription for User?' dialog
//  ===========================================================================

    {"PUB_CREATE_MLSUB_DLG_QUES_NAME", "パブリケーション '{1}' に Mobile Link ユーザ '{0}' のサブスクリプションを作成しますか?"},
    {"PUB_CREATE_MLSUB_DLG_LBCM_SUBSCRIPTION_NAME", "サブスクリプション名(&S): "},
    {"PUB_CREATE_MLSUB_DLG_LBCM_SCRIPT_VERSION", "スクリプトバージョン(&V): "},
    {"PUB_CREATE_MLSUB_DLG_BTTN_YES", "はい(&Y)"},
    {"PUB_CREATE_MLSUB_DLG_BTTN_NO", "いいえ(&N)"},

//  ===========================================================================
//      'Copy Synchronization Profile' dialog
//  ===========================================================================

    {"SYNCPROF_DUP_DLG_WINT", "同期プロファイルの複製"},
    {"SYNCPROF_DUP_DLG_LBCM_NAME", "名前(&N): "},

//  ===========================================================================
//      'Synchronize Using Synchronization Profile' dialog
//  ===========================================================================

    {"SYNCPROF_SYNCHRONIZE_DLG_WINT", "同期プロファイルを使用して同期"},
    {"SYNCPROF_SYNCHRONIZE_DLG_LBCM_PORT", "ポート(&P): "},
    {"SYNCPROF_SYNCHRONIZE_DLG_RADB_LOW", "低 (イベントの開始と停止、警告、およびエラー)(&L)"},
    {"SYNCPROF_SYNCHRONIZE_DLG_RADB_NORMAL", "通常 ([低]、および情報イベント)(&N)"},
    {"SYNCPROF_SYNCHRONIZE_DLG_RADB_HIGH", "高 ([通常]、および進行状況イベント)(&H)"},
    {"SYNCPROF_SYNCHRONIZE_DLG_LBLM_REFRESH_EVERY", "メッセージのチェック間隔 (&C)"},
    {"SYNCPROF_SYNCHRONIZE_DLG_LABL_SECONDS", "秒"},

//  ===========================================================================
//      'Synchronizing Database' dialog
//  ===========================================================================

    {"SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_WINT", "データベースの同期中"},
    {"SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_ERRM_SYNCHRONIZE_FAILED", "データベース '{0}' を同期できませんでした。"},
    {"SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_ERRM_CANT_CONNECT_NO_MSGS", "SQL Central では、データベースの同期中にメッセージをフェッチするために、データベースへの追加の接続が必要ですが、接続を確立できませんでした。\n\n同期操作が完了すると、メッセージは表示されなくなります。"},
    {"SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_LABL_SYNCH_STARTED", "同期を開始しました"},
    {"SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_LABL_SYNCH_COMPLETED", "同期が完了しました: リターンコード {0}"},
    {"SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_LABL_SYNCH_SUCCEEDED", "同期が成功しました"},
    {"SYNCPROF_SYNCHRONIZE_MESSAGES_DLG_LABL_SYNCH_FAILED", "同期に失敗しました"},

//  ===========================================================================
//      'Preallocate DB Space' dialog
//  ===========================================================================

    {"DBSPACE_PREALLOCATE_DLG_WINT", "DB 領域の事前割り付け"},
    {"DBSPACE_PREALLOCATE_DLG_QUEM_AMOUNT", "DB 領域 '{0}' に事前割り付けする領域のサイズを指定してください。(&H)"},

//  ===========================================================================
//      'Copy Remote Server' dialog
//  ===========================================================================

    {"REMSERVER_DUP_DLG_WINT", "リモートサーバの複製"},
    {"REMSERVER_DUP_DLG_LBCM_NAME", "名前(&N): "},

//  ===========================================================================
//      'Test Connection to Remote Server' dialog
//  ===========================================================================

    {"REMSERVER_TEST_CONNECTION_DLG_WINT", "リモートサーバへの接続のテスト"},
    {"REMSERVER_TEST_CONNECTION_DLG_SENT_EXTLOGIN_PWD", "接続をテストするには外部ログイン '{0}' のパスワードが必要ですが、データベースのパスワードを読み込むパーミッションがないため、SQL Central でデータベースからパスワードを取得できません (SELECT ANY TABLE と ACCESS USER PASSWORD システム権限の両方が必要です)。パスワードを指定してください。"},
    {"REMSERVER_TEST_CONNECTION_DLG_SENT_EXTLOGIN_PWD_NO_AUP", "接続をテストするには外部ログイン '{0}' のパスワードが必要ですが、データベースのパスワードを読み込むパーミッションがないため、SQL Central でデータベースからパスワードを取得できません (SELECT ANY TABLE システム権限が必要です)。パスワードを指定してください。"},
    {"REMSERVER_TEST_CONNECTION_DLG_LBCM_PWD", "パスワード(&P): "},

//  ===========================================================================
//      'Copy Directory Access Server' dialog
//  ===========================================================================

    {"DIRSERVER_DUP_DLG_WINT", "ディレクトリアクセスサーバの複製"},
    {"DIRSERVER_DUP_DLG_LBCM_NAME", "名前(&N): "},

//  ===========================================================================
//      'Copy Web Service' dialog
//  ===========================================================================

    {"WEBSERVICE_DUP_DLG_WINT", "Webサービスの複製"},
    {"WEBSERVICE_DUP_DLG_LBCM_NAME", "名前(&N): "},

//  ===========================================================================
//      'Copy OData Producer' dialog
//  ===========================================================================

    {"ODATAPRODUCER_DUP_DLG_WINT", "OData プロデューサの複製"},
    {"ODATAPRODUCER_DUP_DLG_LBCM_NAME", "名前(&N): "},

//  ===========================================================================
//      'Update Service Model' dialog
//  ===========================================================================

    {"ODATAPRODUCER_UPDATE_MODEL_DLG_WINT", "OData プロデューサのサービスモデルの更新"},
    {"ODATAPRODUCER_UPDATE_MODEL_DLG_QUEM_LOCATION", "'{0}' OData プロデューサの更新されたサービスモデルの格納場所を指定(&W)"},
    {"ODATAPRODUCER_UPDATE_MODEL_DLG_BTTE_BROWSE", "参照(&B)..."},

//  ===========================================================================
//      'Update Certificate' dialog
//  ===========================================================================

    {"CERTIFICATE_UPDATE_DLG_WINT", "証明書の更新"},
    {"CERTIFICATE_UPDATE_DLG_QUEM_LOCATION", "更新済みの '{0}' 証明書の場所を指定してください。(&W)"},
    {"CERTIFICATE_UPDATE_DLG_BTTE_BROWSE", "参照(&B)..."},

//  ===========================================================================
//      'Copy Mutex/Semaphore' dialog
//  ===========================================================================

    {"MUTEXSEMAPHORE_DUP_DLG_WINT_MUTEX", "ミューテックスの複製"},
    {"MUTEXSEMAPHORE_DUP_DLG_WINT_SEMAPHORE", "セマフォの複製"},
    {"MUTEXSEMAPHORE_DUP_DLG_LBCM_NAME", "名前(&N): "},
    {"MUTEXSEMAPHORE_DUP_DLG_LBCM_OWNER", "所有者(&O): "},

//  ===========================================================================
//      'Copy Time Zone' dialog
//  ===========================================================================

    {"TIMEZONE_DUP_DLG_WINT", "タイムゾーンの複製"},
    {"TIMEZONE_DUP_DLG_LBCM_NAME", "名前(&N): "},

//  ===========================================================================
//      'Copy Maintenance Plan' dialog
//  ===========================================================================

    {"MAINTPLAN_DUP_DLG_WINT", "メンテナンスプランの複製"},
    {"MAINTPLAN_DUP_DLG_LBCM_NAME", "名前(&N): "},

//  ===========================================================================
//      'Required Security Feature Key' dialog
//  ===========================================================================

    {"SECURE_FEATURE_KEY_DLG_WINT", "必要なセキュリティ機能キー"},
    {"SECURE_FEATURE_KEY_DLG_LBCM_NAME", "名前(&N): "},
    {"SECURE_FEATURE_KEY_DLG_LBCM_AUTH_KEY", "認証キー(&A): "},
    {"SECURE_FEATURE_KEY_DLG_QUES_KEY_NAME_AND_KEY_PRECHECK_ONE", "SQL Central は次のセキュリティ機能を使用する必要があります:\n\n{0}\n\nこの機能は現在セキュア (無効) です。この接続の機能を再度有効にするには、セキュリティ機能キーを指定してください。"},
    {"SECURE_FEATURE_KEY_DLG_QUES_KEY_NAME_AND_KEY_PRECHECK_MANY", "SQL Central は次のセキュリティ機能を使用する必要があります:\n\n{0}\n\nこれらの機能の少なくとも 1 つは現在セキュア (無効) です。この接続の機能を再度有効にするにはセキュリティ機能キーを指定してください。"},
    {"SECURE_FEATURE_KEY_DLG_QUES_KEY_NAME_AND_KEY", "SQL Central がセキュリティ機能 (現在無効) を使用しようとしています。この接続のセキュリティ機能を再度有効にするには、セキュリティ機能キーを指定してください。"},
    {"SECURE_FEATURE_KEY_DLG_QUES_KEY_KEY_ONLY", "SQL Central がセキュリティ機能 (現在無効) を使用しようとしています。この接続のすべてのセキュリティ機能を再度有効にするには、サーバのセキュリティ機能キーを指定してください。"},
    {"SECURE_FEATURE_KEY_DLG_ERRM_KEY_INCORRECT", "指定したセキュリティ機能キーが不正です。再試行してください。"},

    };
}
