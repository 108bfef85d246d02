/*
 * Supplies Japanese text for the messages, comments, prompts and errors used when generating
 * install and uninstall scripts, as a table of string keys paired with string values. The key
 * suffixes group the entries: _COMM for comment text, _ERRM for errors, _WARN for warnings and
 * _STRING for prompts and labels. Many values hold numbered placeholders such as {0}, {1} and {2},
 * which callers fill with table, column, script or user names. The same key may take a different
 * number of arguments than another, so any caller must pass at least as many arguments as the
 * highest placeholder index in the value it uses. The only behaviour here is handing this table to
 * the standard Java ListResourceBundle machinery, which does the lookup.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

/**
 * Java's ResourceBundle.getBundle finds this class by its name: a base bundle name followed by the
 * _ja locale suffix. Renaming the class or dropping the suffix would stop Japanese-locale lookups
 * from reaching it, and they would fall back to a less specific bundle. A key that is not in this
 * table is looked up in the parent bundle for the same base name. If no bundle in that chain has
 * the key, getString throws MissingResourceException. Each added entry needs a string key, and
 * callers rely on the key text staying the same, so a key must not be renamed here alone. Values
 * whose text is split across lines are joined with +, so the gaps between parts must stay as
 * written.
 */
public class ScriptResourceBundle_ja extends ListResourceBundle{
    //This array holds the entire list of resources key/value pairs
    private Object[][] _contents = {
    {"SCRIPT_SQL_COMM","{0}"},
    {"SCRIPT_COL_DETECTION_WITH_LOB_ERRM", "エラー: カラム '{1}" +
            "' に大きいタイプが含まれるため、テーブル '{0}" +
            "' にはカラムベースの競合検出を使用できません。"},
    {"SCRIPT_CONSOLIDATED_STRING","統合"},
    {"SCRIPT_CONSOLIDATED_CONNECTION_STRING","統合" +
	 "データベース用の引用符付き {0} 接続文字列 (例: \"DSN=my_dsn;UID=my_user;PWD=my_pwd\")"},
    {"SCRIPT_CONSOLIDATED_CONNECTION_STRING_ORA",
	"統合データベース用の引用符付き sqlplus 接続文字列 (例: \"user/pwd@server\")"},
    {"SCRIPT_CREATE_INDEX_FOR_SCRIPT_COMM","スクリプト '{0}' のインデックスを作成します。"},
	{"SCRIPT_CREATE_SCHEMA_FOR_TABLE_COMM","テーブル '{0}' に関連するスキーマを作成中です。"},
    {"SCRIPT_CREATE_SHADOW_DELETE_TABLE_COMM","シャドー削除テーブル '{0}' を作成します。"},
    {"SCRIPT_CREATE_SHADOW_DELETE_TRIGGER_COMM","シャドー削除トリガ '{0}' を作成します。"},
    {"SCRIPT_CREATE_SHADOW_TIMESTAMP_TABLE_COMM","シャドータイムスタンプテーブル '{0}' を作成します。"},
    {"SCRIPT_CREATE_SHADOW_TIMESTAMP_TRIGGER_COMM","シャドータイムスタンプトリガ '{0}' を作成します。"},
    {"SCRIPT_CREATE_DELETE_TRACKING_COL_COMM","削除トラッキングカラム '{0}' を作成します。"},
    {"SCRIPT_CREATE_UNIQUE_CONSTRAINT_FOR_FK_COMM","テーブル '{0}' を参照している外部キーが必要としているユニーク制限を作成します。"},
    {"SCRIPT_CREATE_FOREIGN_KEY_COMM","テーブル '{0}' の外部キーを作成します。"},
    {"SCRIPT_CREATE_PUBLICATION_COMM","パブリケーション '{0}' を作成します。"},
    {"SCRIPT_CREATE_SUBSCRIPTION_COMM","'{2}' の '{1}" +
	"' にサブスクリプション '{0}' を作成します。"},
    {"SCRIPT_CREATE_SYNC_PROFILE_COMM","同期プロファイル '{0}' を作成します。"},
    {"SCRIPT_CREATE_TABLE_COMM","テーブル '{0}' を作成します。"},
    {"SCRIPT_CREATE_TIMESTAMP_COL_COMM","タイムスタンプカラム '{0}' を作成します。"},
    {"SCRIPT_CREATE_TIMESTAMP_COL_MYS17392_COMM","MySQL バグ #17392 の回避策です。"},
    {"SCRIPT_CREATE_TIMESTAMP_TRIGGER_COMM","タイムスタンプトリガ '{0}' を作成します。"},
    {"SCRIPT_CREATE_SUBSET_COL_COMM","サブセットカラム '{0}' を作成します。"},
    {"SCRIPT_CREATE_USER_COMM","ユーザ '{0}' を作成します。"},
    {"SCRIPT_CUSTOM_CONFLICT_RESOULTION_COMM","カスタマイズされた競合の解決ロジックを指定します。リモートから {0} のような古い値を取得します。\n\n" +
	"{1} のように、リモートから新しいロー値を取得できます。"},
    {"SCRIPT_CUSTOM_TABLE_SCRIPT_WARN","警告: テーブル '{1}' のスクリプト '{0}' は上書きしてください。"},
    {"SCRIPT_DATABASE_DOES_NOT_SUPPORT_SQL_COMM","{0} は '{1}' 文をサポートしていません。"},
    {"SCRIPT_DELETE_ROW_FROM_CONSOLIDATED_DATABASE_COMM","統合データベースからローを削除します。"},
    {"SCRIPT_DELETE_ROW_FROM_SHADOW_DELETE_TABLE_COMM","シャドー削除テーブルからローを削除します (このトリガは削除されたプライマリキーが再挿入された場合に必要です)。"},
    {"SCRIPT_DELETE_ROW_FROM_SHADOW_TIMESTAMP_TABLE_COMM","シャドータイムスタンプテーブルからローを削除します。"},
    {"SCRIPT_DISPLAY_USAGE_COMM","使用法を表示します。"},
    {"SCRIPT_DROP_DELETE_TRACKING_COL_COMM","削除トラッキングカラム '{0}' を削除します。"},
    {"SCRIPT_DROP_INDEX_FOR_SCRIPT_COMM","スクリプト '{0}' のインデックスを削除します。"},
    {"SCRIPT_DROP_PUBLICATION_COMM","パブリケーション '{0}' を削除します。"},
    {"SCRIPT_DROP_SCHEMA_FOR_TABLE_COMM","テーブル '{0}' に関連するスキーマを削除中です。"},
    {"SCRIPT_DROP_SHADOW_DELETE_TABLE_COMM","シャドー削除テーブル '{0}' を削除します。"},
    {"SCRIPT_DROP_SHADOW_DELETE_TRIGGER_COMM","シャドー削除トリガ '{0}' を削除します。"},
    {"SCRIPT_DROP_SHADOW_TIMESTAMP_TRIGGER_COMM","シャドータイムスタンプトリガ '{0}' を削除します。"},
    {"SCRIPT_DROP_SHADOW_TIMESTAMP_TABLE_COMM","シャドータイムスタンプテーブル '{0}' を削除します。"},
    {"SCRIPT_DROP_SUBSCRIPTION_COMM","サブスクリプション '{0}' および Mobile Link ユーザ '{1}" +
	"' によるパブリケーション '{2}' に対するその他すべてのサブスクリプションを削除します。"},
    {"SCRIPT_DROP_SYNC_PROFILE_COMM","同期プロファイル '{0}' を削除します。"},
    {"SCRIPT_DROP_TABLE_COMM","テーブル '{0}' を削除します。"},
    {"SCRIPT_DROP_TIMESTAMP_COL_COMM","タイムスタンプカラムを削除します。"},
    {"SCRIPT_DROP_TIMESTAMP_TRIGGER_COMM","タイムスタンプトリガ '{0}' を削除します。"},
    {"SCRIPT_DROP_USER_COMM","ユーザ '{0}' を削除します。"},
    {"SCRIPT_DROP_SUBSET_COL_COMM","サブセットカラム '{0}' を削除します。"},
    {"SCRIPT_DUPLICATE_MAPPINGS_FROM_CONSOLIDATED_ERRM","エラー: 統合テーブル '{0}" +
	"' に、複数のリモートカラムにマッピングされたカラムがあります。"},
    {"SCRIPT_EXECUTING_COMMANDS_COMM","コマンドを実行中..."},
    {"SCRIPT_FAILED_TO_GENERATE_SHADOW_DELETE_TRIGGER_ERRM","エラー: シャドー削除トリガの生成に失敗しました。"},
    {"SCRIPT_FAILED_TO_GENERATE_SHADOW_TIMESTAMP_TRIGGER_ERRM","エラー: シャドータイムスタンプトリガの生成に失敗しました。"},
    {"SCRIPT_FAILED_TO_GENERATE_SQL_STATEMENT_ERRM","エラー: '{0}' 文の生成に失敗しました。"},
    {"SCRIPT_FLAG_ROW_AS_DELETED_COMM","統合データベース内で、削除されたローにフラグを付けます。"},
    {"SCRIPT_FOR_CONNECTION_CONTAINS_ERRORS_ERRM","エラー: イベント '{0}' にエラーがあります。"},
    {"SCRIPT_FOR_TABLE_CONTAINS_ERRORS_ERRM","エラー: テーブル '{1}' のイベント '{0}' にエラーがあります。"},
    {"SCRIPT_GENERATE_CONNECTION_EVENT","接続イベント '{0}' を再生成中です。"},
    {"SCRIPT_GENERATE_TABLE_EVENT","テーブル '{1}' のテーブルイベント '{0}' を再生成中です。"},
    {"SCRIPT_HEADER_INSTALL_COMM","ML インストールスクリプトは {1}によって{2} ({3}) の {0} を生成しました。"},
    {"SCRIPT_HEADER_UNINSTALL_COMM","ML アンインストールスクリプトは {1}によって{2} ({3}) の {0} を生成しました。"},
    {"SCRIPT_IGNORE_UPLOADED_ROW_CONS_WINS_COMM","このスクリプトは意図的に無視され、統合値が優先されます。"},
    {"SCRIPT_IGNORE_UPLOAD_CONFLICT_ROW_COMM","このスクリプトは意図的に無視され、選択した競合の解決が実装されます。"},
    {"SCRIPT_INSERT_ROW_INTO_CONSOLIDATED_DATABASE_COMM","ローを統合データベースに挿入します。"},
    {"SCRIPT_INSERT_ROW_INTO_SHADOW_DELETE_TABLE_COMM","シャドー削除テーブルにローを挿入します。"},
    {"SCRIPT_INSERT_ROW_INTO_SHADOW_TIMESTAMP_TABLE_COMM","シャドータイムスタンプテーブルにローを挿入します。"},
    {"SCRIPT_INSERT_ROW_INTO_TEMP_TABLE_COMM","テンポラリテーブルにローを挿入します。"},
    {"SCRIPT_INVALID_DELETE_TRACKING_MODE_ERRM","エラー: 削除追跡モード '{0}' は無効です。"},
    {"SCRIPT_INVALID_DOWNLOAD_MODE_ERRM","エラー: ダウンロードモード '{0}' は無効です。"},
    {"SCRIPT_INVALID_TABLE_MAPPING_ERRM","エラー: '{0}' から '{1}' へのテーブルマッピングは無効です。"},
    {"SCRIPT_INVALID_SUBSET_MODE_ERRM","エラー: サブセットモード '{0}' は無効です。"},
    {"SCRIPT_NO_COLUMNS_TO_UPDATE_COMM","更新するカラムはありません。"},
    {"SCRIPT_NO_SCRIPTS_TO_DEPLOY_WARN","警告: 展開するスクリプトはありません。"},
    {"SCRIPT_PRIMARY_KEY_NOT_IN_CONSOLIDATED_ERRM","エラー: 統合テーブル '{0}' にプライマリキーがありません。"},
    {"SCRIPT_PRIMARY_KEY_NOT_IN_REMOTE_ERRM","エラー: リモートテーブル '{0}' にプライマリキーがありません。"},
    {"SCRIPT_PRIMARY_KEY_UNMAPPED_FOR_CONSOLIDATED_ERRM","エラー: 統合テーブル '{0}' で、プライマリキーの一部のカラムがマッピングされていません: "},
    {"SCRIPT_PRIMARY_KEY_UNMAPPED_FOR_REMOTE_ERRM","エラー: リモートテーブル '{0}' で、プライマリキーの一部のカラムがマッピングされていません: "},
    {"SCRIPT_PRIMARY_KEY_UNMAPPED_GENERAL","\tプライマリキーカラム '{0}' がマッピングされていません。"},
    {"SCRIPT_RDBA_CONNECT_STRING","リモートデータベースを同期するのに使用する REMOTE DBA 接続文字列 (例: \"DBF=my_db.db;UID=my_sync_user;PWD=my_sync_pass\")。マニュアルの \"GRANT REMOTE DBA 文\" も参照してください。"},
    {"SCRIPT_REMOTE_STRING","リモート"},
    {"SCRIPT_REMOTE_CONNECTION_STRING","リモートデータベース用の引用符付き接続文字列 (例: \"DBF=my_db.db;UID=my_user;PWD=my_pwd\")"},
    {"SCRIPT_REMOTE_UL_CONNECTION_STRING","リモートデータベース用の引用符付き接続文字列 (例: \"DBF=my_db.udb;UID=my_user;PWD=my_pwd\")"},
    {"SCRIPT_REMOTE_ENCRYPTION_STRING","暗号化キーを入力してください (データベースが暗号化されている場合): "},
    {"SCRIPT_REMOTE_PASSWORD_STRING","リモートデータベースに接続するためのパスワードを入力してください: "},
    {"SCRIPT_SETTING_VARIABLES_COMM","変数を設定中..."},
    {"SCRIPT_SHADOW_DELETES_WITH_PK_MISMATCH_ERRM","エラー: リモートテーブル '{0}' のシャドーテーブルを使用して download_delete_cursor を生成できません。プライマリキーが統合テーブルのプライマリキーと一致しません。download_delete_cursor を上書きするか、論理削除を使用する必要があります。"},
    {"SCRIPT_START_MLSERVER_CERTIFICATE_STRING","身元証明書パスワードを入力してください: "},
    {"SCRIPT_SYNCHRONIZE_WITH_USER_PUBLICATION_AND_OPTIONS_COMM","ユーザ '{0}'、パブリケーション '{1}'、オプション '{2}' でこのクライアントを同期します。"},
    {"SCRIPT_UNABLE_TO_GENERATE_INDEX_ERRM","エラー: インデックスを生成できません。"},
    {"SCRIPT_UNKNOWN_ERROR_ERRM","エラー: イベントの生成中に不明なエラーが発生しました。"},
    {"SCRIPT_UPDATE_COL_IN_MODIFIED_ROW_COMM","修正されたロー内のカラム {0} を更新します。"},
    {"SCRIPT_UPDATE_ROW_IN_CONSOLIDATED_DATABASE_COMM","統合データベース内のローを更新します。"},
    {"SCRIPT_UPDATE_ROW_IN_SHADOW_TIMESTAMP_TABLE_COMM","シャドウタイムスタンプテーブル内のローを更新します。"},
    {"SCRIPT_USAGE_STRING","使用法: "} };

    //supplies the key/value pairs to ListResourceBundle
    @Override
    protected Object[][] getContents()
    {
	// Returns the shared table itself, with no copy. ListResourceBundle calls this method when it
	// builds its internal key-to-value lookup on first use, and it answers later lookups from that
	// lookup, not from this array. Each row must have exactly two elements: a String key first,
	// then its value. A row with fewer elements would fail when the lookup is built. For example,
	// asking for SCRIPT_CREATE_TABLE_COMM yields a value with one {0} placeholder, and the caller
	// fills {0} with the table name.
	return _contents;
    }

}
