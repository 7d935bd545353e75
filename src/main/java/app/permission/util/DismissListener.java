package app.permission.util;

import android.content.DialogInterface;

public interface DismissListener {
    /**
     * 通知对话框消失,可能是响应了某个button,也可能是touch了外部
     *
     * @param dialog 消失的dialog
     * @param data   与对话框关联的数据对像
     */
    void onDismiss(DialogInterface dialog, Object data);

}
