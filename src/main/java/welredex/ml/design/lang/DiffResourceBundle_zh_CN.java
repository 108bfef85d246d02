/*
 * Supplies the Simplified Chinese texts for schema-difference messages as a ListResourceBundle.
 * ResourceBundle.getBundle picks this class for the zh_CN locale by its name suffix. A plain zh
 * locale with no CN country never lists this class as a candidate, so it does not reach these
 * texts.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

/**
 *  Resource bundle that represents the Simplified Chinese formatting 
 *  for the differences between two schemas, in Simplified Chinese.
 */
public class DiffResourceBundle_zh_CN extends ListResourceBundle {
    /**
     * Rows pair a String key, identical to the keys in the other language variants, with its text.
     * In the altered entries {0} is the old value and {1} the new one. For example,
     * DIFF_TRIGGER_ALTERED_TIME with BEFORE and AFTER reads "时间从 BEFORE 到 AFTER". A key renamed
     * here alone no longer overrides anything, so that message falls back to the parent bundle's
     * text.
     */
    private Object[][] _contents = new Object[][] {
	{"DIFF_COLUMN_ADDED",			"列 '{0}' 已添加"},
	{"DIFF_COLUMN_ALTERED",			"列 '{0}' 已更改:"},
	{"DIFF_COLUMN_ALTERED_DEFAULT",		"缺省从 {0} 到 {1}"},
	{"DIFF_COLUMN_ALTERED_NAME",		"名称从 {0} 到 {1}"},
	{"DIFF_COLUMN_ALTERED_TYPE",		"类型从 {0} 到 {1}"},
	{"DIFF_COLUMN_ALTERED_PKEY",		"主键从 {0} 到 {1}"},
	{"DIFF_COLUMN_ALTERED_NULLABLE",	"从 {0} 到 {1} 可为空"},
	{"DIFF_COLUMN_ALTERED_ORDINAL",		"顺序从 {0} 到 {1}"},
	{"DIFF_COLUMN_DELETED",			"列 '{0}' 已删除"},
	{"DIFF_FOREIGN_KEY_ADDED",		"外键 '{0}' 已添加"},
	{"DIFF_FOREIGN_KEY_ALTERED",		"外键 '{0}' 已更改:"},
	{"DIFF_FOREIGN_KEY_ALTERED_DEFERRABILITY",
					"延期从 {0} 到 {1}"},
	{"DIFF_FOREIGN_KEY_ALTERED_DELETE",	"删除规则从 {0} 到 {1}"},
	{"DIFF_FOREIGN_KEY_ALTERED_FK",		"外列从 '{0}' 到 '{1}'"},
	{"DIFF_FOREIGN_KEY_ALTERED_FK_NAME",
					"外键名称从 '{0}' 到 '{1}'"},
	{"DIFF_FOREIGN_KEY_ALTERED_PK",		"主列从 '{0}' 到 '{1}'"},
	{"DIFF_FOREIGN_KEY_ALTERED_UPDATE",	"更新规则从 {0} 到 {1}"},
	{"DIFF_FOREIGN_KEY_DELETED",		"外键 '{0}' 已删除"},
	{"DIFF_PCOLUMN_ADDED",			"参数 '{0}' 已添加"},
	{"DIFF_PCOLUMN_ALTERED",		"参数 '{0}' 已更改:"},
	{"DIFF_PCOLUMN_ALTERED_NAME",		"名称从 {0} 到 {1}"},
	{"DIFF_PCOLUMN_ALTERED_ORDINAL",	"顺序从 {0} 到 {1}"},
	{"DIFF_PCOLUMN_ALTERED_TYPE",		"类型从 {0} 到 {1}"},
	{"DIFF_PCOLUMN_DELETED",		"参数 '{0}' 已删除"},
	{"DIFF_PROCEDURE_ADDED",		"过程 '{0}' 已添加"},
	{"DIFF_PROCEDURE_ALTERED",		"过程 '{0}' 已更改:"},
	{"DIFF_PROCEDURE_DELETED",		"过程 '{0}' 已删除"},
	{"DIFF_TABLE_ADDED",			"表 '{0}' 已添加"},
	{"DIFF_TABLE_ALTERED",			"表 '{0}' 已更改:"},
	{"DIFF_TABLE_DELETED",			"表 '{0}' 已删除"},
	{"DIFF_TABLE_TRIGGERS_UNAVAILABLE_ALTERED",
					"IQ 存储库从 {0} 到 {1}"},
	{"DIFF_TRIGGER_ADDED",			"触发器 '{0}' 已添加"},
	{"DIFF_TRIGGER_ALTERED",		"触发器 '{0}' 已更改"},
	{"DIFF_TRIGGER_DELETED",		"触发器 '{0}' 已删除"},
	{"DIFF_TRIGGER_ALTERED_NAME",		"名称从 {0} 到 {1}"},
	{"DIFF_TRIGGER_ALTERED_TYPE",		"类型从 {0} 到 {1}"},
	{"DIFF_TRIGGER_ALTERED_TIME",		"时间从 {0} 到 {1}"},
	{"DIFF_TRIGGER_ALTERED_EVENTS",		"事件从 {0} 到 {1}"},
	{"DIFF_TRIGGER_ALTERED_DESCRIPTION",	"说明从 {0} 到 {1}"},
	{"DIFF_TRIGGER_ALTERED_BODY",		"正文从 {0} 到 {1}"},
	{"DIFF_TRIGGER_ALTERED_WHEN_CLAUSE",	"when 子句从 {0} 到 {1}"},
    };

    /**
     * Returns the table itself. ListResourceBundle copies its rows into its own lookup map on the
     * first lookup, so edits to this array after that point are not seen.
     */
    protected Object[][] getContents() {
	return _contents;
    }

}
