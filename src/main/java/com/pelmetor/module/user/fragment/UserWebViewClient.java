/*
 * Handles navigation and errors for the web view in UserWebfragment. Load errors are only logged,
 * and certificate errors cancel the load. Link clicks stay inside the same view, except links
 * ending in .apk, which go to a download through the owning fragment's activity.
 */
package com.pelmetor.module.user.fragment;

import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelmetor.utils.LogUtils;
import com.pelmetor.utils.CommonUtils;

class UserWebViewClient extends WebViewClient {
    final UserWebfragment fragment;

    UserWebViewClient(UserWebfragment userWebfragment) {
        this.fragment = userWebfragment;
    }

    // 记录在此方法只是记录错误日志，不在此做实质性的处理
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        LogUtils.debug(error);
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // 证书校验失败时中止加载
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // An empty URL gets the default handling. Every other URL is consumed here by returning
        // true, so nothing outside this view ever opens it.
        if (TextUtils.isEmpty(url))return super.shouldOverrideUrlLoading(view, url);
        if (url.endsWith(".apk")) {
            fragment.showToast("开始下载...");
            CommonUtils.downloadApk(fragment.getActivity(), url);
            return true;
        }
        view.loadUrl(url);
        return true;
    }

}
