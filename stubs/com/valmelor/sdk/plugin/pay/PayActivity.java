// Plain stand-in for the KY pay plugin's activity (outside code, loaded through VirtualAPK in the
// real product): creates the order through KYInnerApi.order, then asks the back end for the
// order's status (it has no pay channel of its own) and reports paid or unpaid through KYInnerApi.
package com.valmelor.sdk.plugin.pay;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.valmelor.sdk.KYInnerApi;
import com.valmelor.sdk.bean.Order;
import com.valmelor.sdk.bean.PayRequest;
import com.valmelor.sdk.internal.http.ApiCallback;
import com.valmelor.sdk.internal.http.ApiClient;
import com.valmelor.sdk.internal.http.ApiError;
import com.valmelor.sdk.internal.pay.OrderCallback;
import com.valmelor.sdk.util.KYUtils;

public class PayActivity extends Activity {
    private static final int PAY_TYPE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final PayRequest request = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? KYUtils.GSON.fromJson(getIntent().getStringExtra("PAY_REQUEST_JSON"), PayRequest.class)
                : (PayRequest) getIntent().getSerializableExtra("PAY_REQUEST");
        KYInnerApi.getInstance().order(request, new OrderCallback() {
            @Override
            public void orderSuccess(Order order) {
                ApiClient.getInstance().orderStatus(order.getOrderId()).enqueue(new ApiCallback<Order>() {
                    @Override
                    protected void onSuccess(Order status) {
                        if (status.getStatus() == 1) {
                            KYInnerApi.getInstance().onPaySuccess(PAY_TYPE);
                        } else {
                            KYInnerApi.getInstance().onPayFailure(6006, "订单未支付");
                        }
                        finish();
                    }

                    @Override
                    protected void onFailure(ApiError error) {
                        orderFailure(error.getCode(), error.getMessage());
                    }
                });
            }

            @Override
            public void orderFailure(int code, String msg) {
                KYInnerApi.getInstance().onPayFailure(code, msg);
                finish();
            }
        });
    }
}
