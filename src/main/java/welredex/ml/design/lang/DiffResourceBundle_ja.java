/*
 * Supplies the Japanese texts for schema-difference messages as a ListResourceBundle.
 * ResourceBundle.getBundle picks this class for any locale whose language is ja, because of its
 * _ja name suffix. Each text is served under the same key that the other language variants use.
 * All lookups read the single key/text table that getContents returns.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

/**
 *  Resource bundle that represents the Japanese formatting for the
 *  differences between two schemas, in Japanese.
 */
public class DiffResourceBundle_ja extends ListResourceBundle {
    /**
     * Each row pairs a String key with its Japanese text. {0} holds the object name or the old
     * value, and {1} holds the new value. For example, DIFF_COLUMN_ALTERED_TYPE with integer and
     * bigint reads "タイプが integer から bigint に変更". If a key is missing here, the lookup goes on to
     * the parent bundle. A key found in no bundle raises MissingResourceException.
     */
    private Object[][] _contents = new Object[][] {
	{"DIFF_COLUMN_ADDED",			"カラム '{0}' が追加されました"},
	{"DIFF_COLUMN_ALTERED",			"カラム '{0}' は変更されています :"},
	{"DIFF_COLUMN_ALTERED_DEFAULT",		"デフォルトが {0} から {1} に変更"},
	{"DIFF_COLUMN_ALTERED_NAME",		"名前が {0} から {1} に変更"},
	{"DIFF_COLUMN_ALTERED_TYPE",		"タイプが {0} から {1} に変更"},
	{"DIFF_COLUMN_ALTERED_PKEY",		"プライマリキーが {0} から {1} に変更"},
	{"DIFF_COLUMN_ALTERED_NULLABLE",	"NULL 入力可能が {0} から {1} に変更"},
	{"DIFF_COLUMN_ALTERED_ORDINAL",		"序数が {0} から {1} に変更"},
	{"DIFF_COLUMN_DELETED",			"カラム '{0}' は削除されました"},
	{"DIFF_FOREIGN_KEY_ADDED",		"外部キー '{0}' が追加されました"},
	{"DIFF_FOREIGN_KEY_ALTERED",		"外部キー '{0}' は変更されています :"},
	{"DIFF_FOREIGN_KEY_ALTERED_DEFERRABILITY",
					"遅延可能性が {0} から {1} に変更"},
	{"DIFF_FOREIGN_KEY_ALTERED_DELETE",	"削除ルールが {0} から {1} に変更"},
	{"DIFF_FOREIGN_KEY_ALTERED_FK",		"外部カラムが '{0}' から '{1}' に変更"},
	{"DIFF_FOREIGN_KEY_ALTERED_FK_NAME",
					"外部キー名が '{0}' から '{1}' に変更"},
	{"DIFF_FOREIGN_KEY_ALTERED_PK",		"プライマリカラムが '{0}' から '{1}' に変更"},
	{"DIFF_FOREIGN_KEY_ALTERED_UPDATE",	"更新ルールが {0} から {1} に変更"},
	{"DIFF_FOREIGN_KEY_DELETED",		"外部キー '{0}' は削除されました"},
	{"DIFF_PCOLUMN_ADDED",			"パラメータ '{0}' が追加されました"},
	{"DIFF_PCOLUMN_ALTERED",		"パラメータ '{0}' が変更されました :"},
	{"DIFF_PCOLUMN_ALTERED_NAME",		"名前が {0} から {1} に変更"},
	{"DIFF_PCOLUMN_ALTERED_ORDINAL",	"序数が {0} から {1} に変更"},
	{"DIFF_PCOLUMN_ALTERED_TYPE",		"タイプが {0} から {1} に変更"},
	{"DIFF_PCOLUMN_DELETED",		"パラメータ '{0}' が削除されました"},
	{"DIFF_PROCEDURE_ADDED",		"プロシージャ '{0}' が追加されました"},
	{"DIFF_PROCEDURE_ALTERED",		"プロシージャ '{0}' が変更されました :"},
	{"DIFF_PROCEDURE_DELETED",		"プロシージャ '{0}' が削除されました"},
	{"DIFF_TABLE_ADDED",			"テーブル '{0}' が追加されました"},
	{"DIFF_TABLE_ALTERED",			"テーブル '{0}' は変更されています :"},
	{"DIFF_TABLE_DELETED",			"テーブル '{0}' は削除されました"},
	{"DIFF_TABLE_TRIGGERS_UNAVAILABLE_ALTERED",
					"IQ ストアが {0} から {1} に変更"},
	{"DIFF_TRIGGER_ADDED",			"トリガ '{0}' が追加されました"},
	{"DIFF_TRIGGER_ALTERED",		"トリガ '{0}' は変更されています"},
	{"DIFF_TRIGGER_DELETED",		"トリガ '{0}' は削除されました"},
	{"DIFF_TRIGGER_ALTERED_NAME",		"名前が {0} から {1} に変更"},
	{"DIFF_TRIGGER_ALTERED_TYPE",		"タイプが {0} から {1} に変更"},
	{"DIFF_TRIGGER_ALTERED_TIME",		"時間が {0} から {1} に変更"},
	{"DIFF_TRIGGER_ALTERED_EVENTS",		"イベントが {0} から {1} に変更"},
	{"DIFF_TRIGGER_ALTERED_DESCRIPTION",	"説明が {0} から {1} に変更"},
	{"DIFF_TRIGGER_ALTERED_BODY",		"本文が {0} から {1} に変更"},
	{"DIFF_TRIGGER_ALTERED_WHEN_CLAUSE",	"when 句が {0} から {1} に変更"},
    };

    /**
     * ListResourceBundle calls this when it first builds its lookup table. The field itself is
     * returned, not a copy.
     */
    protected Object[][] getContents() {
	return _contents;
    }

}
