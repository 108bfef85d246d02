/*
 * Supplies Japanese text for Mobile Link system setup messages as key-to-string pairs.
 * ResourceBundle picks this class by its _ja suffix when a bundle with this base name is requested
 * for a Japanese locale. ListResourceBundle reads the pair table through getContents the first
 * time a key is looked up.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

public class MLSystemResourceBundle_ja extends ListResourceBundle {
    /**
     * Keys must match those of the other locale bundles. Values with {0} are MessageFormat
     * patterns. Values ending in ': ' serve as prefixes for text appended after them.
     */
    private Object[][] _contents = new Object[][] {
        { "ML_SYS_SENC_EXECUTING_STATEMENT", "文の実行中: " //$NON-NLS-1$
        },
        { "ML_SYS_SENC_IGNORED_ERROR", "無害なエラーを無視しています: " //$NON-NLS-1$
        },
        { "ML_SYS_SENC_ROWS_UPDATED", "ローを更新しました: " //$NON-NLS-1$
        },
        { "ML_SYS_SENC_RUNNING_COMMAND", "コマンドの実行中: " //$NON-NLS-1$
        },
        { "ML_SYS_SENC_RUNNING_SQL_SCRIPT", "SQL スクリプトの実行中: " //$NON-NLS-1$
        },
        { "ML_SYS_SENT_MISSING_OBJECTS", "統合データベースに、Mobile Link システム設定のこれらのオブジェクトの最新バージョンがありません。" //$NON-NLS-1$
        },
        { "ML_SYS_SENT_NO_CONFLICT", "統合データベース内の一部のオブジェクトに 'ML_' プレフィクスが使用されているので、Mobile Link システム設定の将来のバージョンへのアップグレード時に問題が発生する可能性があります。" //$NON-NLS-1$
        },
        { "ML_SYS_SENT_OTHER_CONFLICT", "統合データベース内の一部のオブジェクトは Mobile Link システム設定の旧バージョンのものなので、混乱を避けるために削除してください。" //$NON-NLS-1$
        },
        { "ML_SYS_SENT_UPGRADE_CONFLICT", "統合データベース内の一部のオブジェクトは Mobile Link システム設定のインストールまたはアップグレード時に問題を引き起こす可能性があるので、削除してから続行してください。" //$NON-NLS-1$
        },
        { "ML_SYS_STATE_SCHEMA_CORRUPT", "Mobile Link システム設定の破損" //$NON-NLS-1$
        },
        { "ML_SYS_STATE_SCHEMA_NONE", "Mobile Link システム設定なし" //$NON-NLS-1$
        },
        { "ML_SYS_STATE_SCHEMA_VERSION", "Mobile Link システム設定バージョン {0}" //$NON-NLS-1$
        },
        { "ML_SYS_ERRM_CANNOT_UPGRADE_CORRUPT", "破損した Mobile Link システム設定からアップグレードできません。" //$NON-NLS-1$
        },
        { "ML_SYS_ERRM_CLOSING_CONNECTION", "データベース接続を閉じる際にデータベースエラーが発生しました。" //$NON-NLS-1$
        },
        { "ML_SYS_ERRM_RUNNING_SQL", "データベース接続で SQL を実行する際にデータベースエラーが発生しました。" //$NON-NLS-1$
        },
        { "ML_SYS_WARN_SET_EXECUTABLE_FAILED", "警告: ファイル '{0}' の実行可能パーミッションを設定できませんでした。" //$NON-NLS-1$
        },
        { "UNSUPPORTED_MODEL_FILE_SPEC_ERRM", "同期モデルファイルバージョン '{0}' はサポートされていません。" //$NON-NLS-1$
        }
    };
    /**
     * The array itself is returned, not a copy. ListResourceBundle copies its pairs into its own
     * map once, and a null key or value would fail at that load.
     */
    @Override
    protected Object[][] getContents()  {
            return _contents;
    }
}
