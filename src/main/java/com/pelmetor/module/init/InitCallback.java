/*
 * Handles the SDK init response. On success it applies the returned data to GameConfig and ApiUrls
 * and passes the action fields to a new ActionHandler. Failures either show the owner's retry
 * dialog or only a toast or a log line. Success and completion both hide the owner's loading
 * dialog.
 */
package com.pelmetor.module.init;

import android.content.Context;
import android.widget.Toast;

import com.pelmetor.config.GameConfig;
import com.pelmetor.network.ApiUrls;
import com.pelmetor.http.BaseCallback;
import com.pelmetor.network.http.entity.ApiResponse;
import com.pelmetor.network.model.ActionData;
import com.pelmetor.network.model.InitData;
import com.pelmetor.utils.LogUtils;

import java.io.IOException;

import retrofit2.Response;

/**
 * 初始化回调处理
 * 
 * 处理初始化请求的响应结果
 */
class InitCallback extends BaseCallback<InitData> {
    
    final SdkInitializer owner;
    private final Context context;

    /**
     * sessionKey is passed straight to BaseCallback; SdkInitializer always passes null.
     */
    InitCallback(SdkInitializer owner, String appKey, String sessionKey, Context context) {
        super(appKey, sessionKey);
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onCompleted() {
        owner.dismissLoading();
        LogUtils.logInfo("onCompleted");
    }

    @Override
    public void onSuccess(ApiResponse<InitData> response) {
        LogUtils.logResponse(response);
        owner.dismissLoading();
        
        // 检查响应码
        if (response.getCode() == 10001) {
            owner.showErrorDialog(response.getMessage());
            return;
        }
        
        InitData data = response.getData();
        
        if (data != null) {
            // 应用登录结果配置
            GameConfig.applyLoginResult(context, data);
            // The response's host list goes to ApiUrls after the config is applied.
            ApiUrls.getInstance().setHosts(data.getHosts());
            
            // 构建动作数据
            ActionData actionData = new ActionData();
            actionData.setType(data.getType());
            actionData.setContent(data.getContent());
            actionData.setUrl(data.getUrl());
            // Without a notice the message stays null, so a type "0" action succeeds with no dialog.
            actionData.setMessage(data.getNotice() == null ? null : data.getNotice().getText());
            
            // 处理动作
            ActionHandler actionHandler = new ActionHandler(context);
            // InitActionCallback receives this callback and gets the handler's result.
            actionHandler.handleResponse(context, actionData, new InitActionCallback(this));
        } else if (owner.listener != null) {
            owner.listener.fail("fail");
        }
    }

    @Override
    public void onIOException(IOException e) {
        // After the base handling, the IO error message is shown in the retry dialog.
        super.onIOException(e);
        owner.showErrorDialog(e.getMessage());
    }

    @Override
    public void onError(Throwable e) {
        // Other errors are only logged.
        LogUtils.logError(e);
    }

    @Override
    public void onNetworkError(Response<?> response) {
        // Network errors only show a toast with the HTTP code, without the retry dialog.
        int code = response.code();
        Toast.makeText(context, "请检查网络:" + code, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onServerError(Response<?> response) {
        super.onServerError(response);
        int code = response.code();
        // Server errors show the retry dialog with the status code, e.g. "服务器异常:500".
        owner.showErrorDialog("服务器异常:" + code);
    }
}
