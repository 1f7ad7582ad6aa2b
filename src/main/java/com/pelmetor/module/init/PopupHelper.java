/*
 * Shows a MessageDialog with the given content and keeps a reference to it in the public dialog
 * field.
 */
package com.pelmetor.module.init;

import android.content.Context;

import com.pelmetor.wight.MessageDialog;

/**
 * 弹窗帮助类
 * 
 * 管理应用弹窗的显示
 */
class PopupHelper {
    
    /** 上下文 */
    private Context context;
    
    /** 消息对话框 */
    public MessageDialog dialog;

    public PopupHelper(Context context) {
        this.context = context;
    }

    /**
     * 显示应用弹窗
     * 
     * @param title 标题
     * @param content 内容
     */
    public void showDialog(String title, String content) {
        // Null or empty content shows nothing; each other call builds a new dialog.
        if (content == null || content.equals("")) {
            return;
        }
        
        dialog = new MessageDialog(context, content, new PopupDismissListener(this));
        dialog.show();
    }
}
