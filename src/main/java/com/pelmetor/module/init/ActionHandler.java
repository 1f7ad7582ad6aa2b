package com.pelmetor.module.init;

import android.content.Context;
import android.text.TextUtils;

import com.pelmetor.network.model.ActionData;
import com.pelmetor.utils.ResourceUtils;
import com.pelmetor.wight.ConfirmDialog;
import com.pelmetor.wight.MessageDialog;

/**
 * 动作处理器
 * 
 * 处理初始化结果中返回的各种动作（消息、确认等）
 */
public class ActionHandler {
    
    /** 动作类型：消息 */
    private static final String TYPE_MESSAGE = "0";
    
    /** 动作类型：确认 */
    static final String TYPE_CONFIRM = "1";
    
    /** 动作类型：可跳过确认 */
    private static final String TYPE_CONFIRM_CHECK = "2";

    /** 上下文 */
    public Context context;
    
    /** 动作回调 */
    ActionCallback callback;
    
    /** 确认对话框 */
    public ConfirmDialog confirmDialog;
    
    public ConfirmDialog secondaryDialog;

    public ActionHandler(Context context) {
        this.context = context;
    }

    /**
     * 显示确认对话框
     */
    private void showConfirm(String message, String url, boolean skipCheck, final ConfirmCallback callback) {
        // 如果消息或链接为空，直接执行回调
        if (TextUtils.isEmpty(message) || TextUtils.isEmpty(url)) {
            // An empty or null message or URL skips the dialog and reports success through the
            // handler's callback, not the ConfirmCallback passed in.
            this.callback.onResult("success");
            return;
        }
        
        // Built only once; later calls reuse the first message, URL and skipCheck.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context,
                    ResourceUtils.getResourceId(context, "Sj_MyDialog", "style"),
                    message, skipCheck, new ConfirmDialogListener(this, url, callback));
        }
        
        if (!confirmDialog.isShowing()) {
            confirmDialog.setCancelable(false);
            confirmDialog.show();
        }
    }

    /**
     * 显示消息对话框
     */
    final void showMessage(String message, boolean finishOnOk) {
        if (TextUtils.isEmpty(message)) {
            // An empty message completes at once with "success".
            callback.onResult("success");
            return;
        }
        
        new MessageDialog(context, message, new MessageDialogListener(this, finishOnOk)).show();
    }

    /**
     * 处理初始化响应
     * 
     * @param context 上下文
     * @param actionData 动作数据
     * @param callback 回调
     */
    public void handleResponse(Context context, ActionData actionData, ActionCallback callback) {
        // With a null callback nothing is done and nothing is stored.
        if (callback == null) {
            return;
        }
        
        this.callback = callback;
        
        try {
            // Type "0" shows a message, "1" and "2" show a confirm dialog ("2" with skipCheck),
            // and any other type, or none, succeeds at once.
            if (TYPE_MESSAGE.equals(actionData.getType())) {
                // 显示消息对话框
                showMessage(actionData.getMessage(), true);
                return;
            }
            
            if (!TYPE_CONFIRM_CHECK.equals(actionData.getType()) && 
                !TYPE_CONFIRM.equals(actionData.getType())) {
                // 直接返回成功
                this.callback.onResult("success");
                return;
            }
            
            // 显示确认对话框
            boolean skipCheck = actionData.getType().equals(TYPE_CONFIRM_CHECK);
            showConfirm(actionData.getContent(), actionData.getUrl(), skipCheck,
                    new ActionResultCallback(this, actionData));
        } catch (Exception e) {
            // Exceptions are only printed; the callback is then never invoked.
            e.printStackTrace();
        }
    }
}
