/*
 * Adapts the Retrofit callback of an order-creation call to an OrderCallback. Results of cancelled
 * calls are dropped, and HTTP responses and transport failures go to PayHelper to be mapped into
 * success or error codes.
 */
package com.valmelor.sdk.internal.pay;

import com.valmelor.sdk.bean.BaseResponse;
import com.valmelor.sdk.bean.Order;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class OrderResponseCallback implements Callback<BaseResponse<Order>> {
    final OrderCallback orderCallback;

    OrderResponseCallback(OrderCallback callback) {
        this.orderCallback = callback;
    }

    @Override
    public void onResponse(Call<BaseResponse<Order>> call, Response<BaseResponse<Order>> response) {
        if (call.isCanceled()) {
            return;
        }
        PayHelper.handleResponse(response, orderCallback);
    }

    @Override
    public void onFailure(Call<BaseResponse<Order>> call, Throwable t) {
        // The stack trace is printed even for a cancelled call; only the callback notification is
        // skipped.
        t.printStackTrace();
        if (call.isCanceled()) {
            return;
        }
        PayHelper.handleNetworkError(t, orderCallback);
    }
}
