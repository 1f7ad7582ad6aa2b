/*
 * Builds an order-creation request from a validated PayRequest plus the logged-in user's id,
 * session token and release id, sends it asynchronously through ApiClient, and turns the outcome
 * into an OrderCallback success or failure. Both pay overloads run the same validation and login
 * checks; one adds a fixed flag, the other merges caller-supplied extra parameters last. Results
 * come back through OrderResponseCallback, which calls handleResponse or handleNetworkError.
 * Failure codes are 6002 for bad parameters or no login, 6003 for a timeout, 6004 for other
 * network errors or a non-2xx status, and 6005 for an empty body or a server error code.
 */
package com.valmelor.sdk.internal.pay;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.valmelor.sdk.KYGameSdk;
import com.valmelor.sdk.KYInnerApi;
import com.valmelor.sdk.bean.BaseResponse;
import com.valmelor.sdk.bean.Order;
import com.valmelor.sdk.bean.PayRequest;
import com.valmelor.sdk.bean.UserInfo;
import com.valmelor.sdk.internal.http.ApiClient;
import com.valmelor.sdk.util.Logger;

import java.net.SocketTimeoutException;
import java.util.Map;

import retrofit2.Response;

public final class PayHelper {
    private static final String TAG = "KYGameSdk";

    private PayHelper() {
        // Throwing here means the class can only be used through its static methods, even if the
        // constructor is reached by reflection.
        throw new IllegalStateException("Not instantiation");
    }

    public static void pay(@NonNull PayRequest payRequest, @NonNull OrderCallback orderCallback) {
        // validate returns null for an acceptable request and an error message otherwise; that
        // message is only logged, and the caller gets a fixed text with code 6002.
        final String error = payRequest.validate();
        if (error != null) {
            Logger.d(TAG, "支付失败，参数校验错误 == " + error);
            orderCallback.orderFailure(6002, "支付参数校验失败");
            return;
        }

        Logger.d(TAG, "请求支付: == " + payRequest.toString());

        Map<String, Object> params = payRequest.toMap();
        final UserInfo user = KYGameSdk.loggedUser();
        // Without a logged-in user there is no id or token to send, so the request stops before
        // any network call, again with code 6002.
        if (user == null) {
            Logger.d(TAG, "支付失败，未登录");
            orderCallback.orderFailure(6002, "未登录");
            return;
        }
        params.put("userid", user.getUserId());
        params.put("sessionid", user.getAccessToken());
        params.put("isid", KYInnerApi.getInstance().releaseId());
        // Only this overload sets this flag; the overload taking extraParams includes it only if
        // the caller passes it.
        params.put("fx_order_for_yyb", true);
        requestOrder(params, orderCallback);
    }

    public static void pay(@NonNull PayRequest payRequest,
                           @Nullable Map<String, Object> extraParams,
                           @NonNull OrderCallback orderCallback) {
        final String error = payRequest.validate();
        if (error != null) {
            Logger.d(TAG, "支付失败，参数校验错误 == " + error);
            orderCallback.orderFailure(6002, "支付参数校验失败");
            return;
        }

        Logger.d(TAG, "请求支付: == " + payRequest.toString());

        Map<String, Object> params = payRequest.toMap();
        final UserInfo user = KYGameSdk.loggedUser();
        if (user == null) {
            Logger.d(TAG, "支付失败，未登录");
            orderCallback.orderFailure(6002, "未登录");
            return;
        }
        params.put("userid", user.getUserId());
        params.put("sessionid", user.getAccessToken());
        params.put("isid", KYInnerApi.getInstance().releaseId());

        // Extra entries are added last, so a caller key such as userid or sessionid overwrites the
        // value set above.
        if (extraParams != null) { params.putAll(extraParams); }

        requestOrder(params, orderCallback);
    }

    static void handleNetworkError(Throwable throwable, OrderCallback orderCallback) {
        // Only a socket timeout gets 6003; any other throwable, such as an unknown host or a
        // refused connection, maps to 6004.
        if (throwable instanceof SocketTimeoutException) {
            orderCallback.orderFailure(6003, "网络连接超时");
        } else {
            orderCallback.orderFailure(6004, "网络连接失败");
        }
    }

    private static void requestOrder(@NonNull Map<String, Object> params, @NonNull OrderCallback orderCallback) {
        ApiClient.getInstance()
                .createOrder(params)
                .enqueue(new OrderResponseCallback(orderCallback));
    }

    static void handleResponse(Response<BaseResponse<Order>> response, @NonNull OrderCallback orderCallback) {
        // A non-2xx HTTP status gets the same code, 6004, as a transport failure, so the caller
        // cannot tell them apart by code.
        if (!response.isSuccessful()) {
            orderCallback.orderFailure(6004, "网络连接失败");
            return;
        }

        BaseResponse<Order> orderResponse = response.body();
        if (orderResponse == null) {
            orderCallback.orderFailure(6005, "服务器返回错误");
            return;
        }

        int responseCode = orderResponse.getCode();
        Order order = orderResponse.getData();
        // Code 0 is a plain success, code 1 is a success that marks the order with
        // setPayWithXK(true), and any other code is a failure carrying the server's message. For
        // example, code 1 with order data calls orderSuccess with that flag set.
        if (responseCode == 0) {
            orderCallback.orderSuccess(order);
        } else {
            if (responseCode == 1) {
                order.setPayWithXK(true);
                orderCallback.orderSuccess(order);
            } else {
                orderCallback.orderFailure(6005,
                        orderResponse.getErrorMsg());
            }
        }
    }
}
