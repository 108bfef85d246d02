/*
 * Provides Simplified Chinese text for the same Mobile Link system setup message keys.
 * ResourceBundle chooses this class for the zh_CN locale, and ListResourceBundle reads the pair
 * table through getContents.
 */
package welredex.ml.design.lang;

import java.util.ListResourceBundle;

public class MLSystemResourceBundle_zh_CN extends ListResourceBundle {
    /**
     * Each row is a key and its text. MessageFormat fills {0}, so formatting
     * ML_SYS_STATE_SCHEMA_VERSION with 3 puts 3 after the label. If a key appeared twice, the
     * later row would win when loaded.
     */
    private Object[][] _contents = new Object[][] {
        { "ML_SYS_SENC_EXECUTING_STATEMENT", "执行语句:" //$NON-NLS-1$
        },
        { "ML_SYS_SENC_IGNORED_ERROR", "忽略无害的错误:" //$NON-NLS-1$
        },
        { "ML_SYS_SENC_ROWS_UPDATED", "更新的行数:" //$NON-NLS-1$
        },
        { "ML_SYS_SENC_RUNNING_COMMAND", "运行命令:" //$NON-NLS-1$
        },
        { "ML_SYS_SENC_RUNNING_SQL_SCRIPT", "运行 SQL 脚本:" //$NON-NLS-1$
        },
        { "ML_SYS_SENT_MISSING_OBJECTS", "在 MobiLink 系统设置中，统一数据库缺少这些对象的当前版本。" //$NON-NLS-1$
        },
        { "ML_SYS_SENT_NO_CONFLICT", "统一数据库中的某些对象使用 'ML_' 前缀，可能干扰升级到以后版本的 MobiLink 系统设置。" //$NON-NLS-1$
        },
        { "ML_SYS_SENT_OTHER_CONFLICT", "统一数据库中的某些对象属于旧版本的 MobiLink 系统设置，应将其删除以避免混淆。" //$NON-NLS-1$
        },
        { "ML_SYS_SENT_UPGRADE_CONFLICT", "统一数据库中的某些对象可能干扰 MobiLink 系统设置的安装/升级，继续操作前应将其删除。" //$NON-NLS-1$
        },
        { "ML_SYS_STATE_SCHEMA_CORRUPT", "损坏的 MobiLink 系统设置" //$NON-NLS-1$
        },
        { "ML_SYS_STATE_SCHEMA_NONE", "无 MobiLink 系统设置" //$NON-NLS-1$
        },
        { "ML_SYS_STATE_SCHEMA_VERSION", "MobiLink 系统设置版本 {0}" //$NON-NLS-1$
        },
        { "ML_SYS_ERRM_CANNOT_UPGRADE_CORRUPT", "无法从损坏的 MobiLink 系统设置升级。" //$NON-NLS-1$
        },
        { "ML_SYS_ERRM_CLOSING_CONNECTION", "关闭数据库连接时出现数据库错误。" //$NON-NLS-1$
        },
        { "ML_SYS_ERRM_RUNNING_SQL", "对数据库连接执行 SQL 时出现数据库错误。" //$NON-NLS-1$
        },
        { "ML_SYS_WARN_SET_EXECUTABLE_FAILED", "警告: 无法为文件 '{0}' 设置可执行文件权限。" //$NON-NLS-1$
        },
        { "UNSUPPORTED_MODEL_FILE_SPEC_ERRM", "不支持的同步模型文件版本 '{0}'。" //$NON-NLS-1$
        }
    };
    /**
     * ListResourceBundle calls this lazily on the first lookup and keeps its own map, so later
     * edits to the array are not seen.
     */
    @Override
    protected Object[][] getContents()  {
            return _contents;
    }
}
