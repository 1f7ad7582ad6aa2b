/*
 * Sends a payment request for a chosen channel. pay hands off to dispatchPay, which picks a submit
 * method by the channel's type code or, when none matches, by its pay type. Each submit method
 * works out the amount, builds parameters with GameConfig.payAppId and the channel code, starts an
 * HttpClient pay call, and enqueues a callback that reports back through the view field. Only the
 * latest call is kept for cancel.
 */
package com.pelmetor.module.pay.presenter;

import com.pelmetor.common.PaymentInfo;
import com.pelmetor.config.GameConfig;
import com.pelmetor.module.pay.contract.PaymentContract;
import com.pelmetor.module.pay.contract.PaymentView;
import com.pelmetor.network.HttpClient;
import com.pelmetor.net.bean.PayChannel;
import com.pelmetor.net.http.ApiCall;
import com.pelmetor.http.RequestParams;
import com.pelmetor.net.http.RequestSigner;
import com.pelmetor.http.SignedParams;
import com.pelmetor.net.param.RequestParamBuilder;

import java.util.HashMap;

public class PaymentPresenter implements PaymentContract {
    /**
     * Read directly by the callbacks in this package, which skip their view calls when it is null.
     */
    PaymentView view;
    private ApiCall request;
    RequestSigner dataSource;
    public PaymentPresenter(PaymentView view){
        this.view=view;
        this.view.setPresenter(this);
        dataSource= RequestParams.getInstance().createInstance(SignedParams.class);
    }

    /**
     * 代金券支付
     */
    private void submitCouponPay(PayChannel channel,PaymentInfo paymentInfo){
        // The coupon's discount is subtracted in float arithmetic, so an amount of 30 with a
        // discount of 5 sends 25. No lower bound is applied, so a discount larger than the amount
        // sends a negative value.
        float amount;
        if(paymentInfo.getCoupon()!=null){
            amount=paymentInfo.getAmount()-paymentInfo.getCoupon().getDiscountAmount();
        }else{
            amount=paymentInfo.getAmount();
        }
        HashMap<String,String> params=RequestParamBuilder.buildPaymentParams(GameConfig.payAppId, paymentInfo, amount,channel.getCode());

        request= HttpClient.getInstance().requestPay(paymentInfo.getUid(),""+paymentInfo.getAppId(),paymentInfo.getAppKey(), params);
        // Results of this path go to CouponPayAltCallback, while submitCouponAltPay uses
        // CouponPayCallback.
        request.enqueue(new CouponPayAltCallback(this,paymentInfo.getAppKey(),GameConfig.sessionKey));
    }

    /**
     * 代金券充值
     */
    private void submitCouponAltPay(PayChannel channel,PaymentInfo paymentInfo){
        float amount;
        if(paymentInfo.getCoupon()!=null){
            amount=paymentInfo.getAmount()-paymentInfo.getCoupon().getDiscountAmount();
        }else{
            amount=paymentInfo.getAmount();
        }
        HashMap<String,String> params=RequestParamBuilder.buildPaymentParams(GameConfig.payAppId, paymentInfo, amount,channel.getCode());

        request= HttpClient.getInstance().requestPay(paymentInfo.getUid(),""+paymentInfo.getAppId(),paymentInfo.getAppKey(), params);
        // Uses the same coupon-adjusted amount as submitCouponPay; only the callback class
        // differs.
        request.enqueue(new CouponPayCallback(this,paymentInfo.getAppKey(),GameConfig.sessionKey));
    }

    /**
     * Charges the full amount with no coupon deduction; dispatchPay uses it for type code "20".
     */
    private void submitStandardPay(PaymentInfo paymentInfo,PayChannel channel){

        HashMap<String,String> params=RequestParamBuilder.buildPaymentParams(GameConfig.payAppId, paymentInfo, paymentInfo.getAmount(),channel.getCode());

        request= HttpClient.getInstance().requestPay(paymentInfo.getUid(),""+paymentInfo.getAppId(),paymentInfo.getAppKey(), params);
        request.enqueue(new DirectPayCallback(this,paymentInfo.getAppKey(),GameConfig.sessionKey));
    }

    /**
     * 其他支付
     */
    private void submitOtherPay(PaymentInfo paymentInfo,PayChannel channel){
        // Charges the full amount; dispatchPay reaches it for pay types otherpay through
        // otherpay3, but only when no type code matched first.
        HashMap<String,String> params=RequestParamBuilder.buildPaymentParams(GameConfig.payAppId, paymentInfo, paymentInfo.getAmount(), channel.getCode());

        request= HttpClient.getInstance().requestPay(paymentInfo.getUid(),""+paymentInfo.getAppId(),paymentInfo.getAppKey(), params);
        request.enqueue(new OtherPayCallback(this,paymentInfo.getAppKey(),GameConfig.sessionKey));
    }

    /**
     * Shared by type codes "30" and "3". It deducts the coupon discount as the coupon paths do and
     * reports through CouponFlowCallback.
     */
    private void submitDiscountedPay(PayChannel channel,String type,PaymentInfo paymentInfo){
        float amount;
        if(paymentInfo.getCoupon()!=null){
            amount=paymentInfo.getAmount()-paymentInfo.getCoupon().getDiscountAmount();
        }else{
            amount=paymentInfo.getAmount();
        }
        HashMap<String,String> params=RequestParamBuilder.buildPaymentParams(GameConfig.payAppId, paymentInfo, amount, channel.getCode());
        request= HttpClient.getInstance().requestPay(paymentInfo.getUid(),""+paymentInfo.getAppId(),paymentInfo.getAppKey(),params);
        request.enqueue(new CouponFlowCallback(this,paymentInfo.getAppKey(),GameConfig.sessionKey));

    }

    /**
     * Type codes are checked before pay type, so a channel with type code "20" and pay type
     * otherpay goes to submitStandardPay. If neither matches, or if either argument is null, the
     * view gets an error message and no request is sent.
     */
    private void dispatchPay(PayChannel channel, PaymentInfo paymentInfo) {
        if (channel != null && paymentInfo!=null) {
            if("36".equals(channel.getTypeCode())){
                submitCouponPay(channel,paymentInfo);
            }else if("21".equals(channel.getTypeCode())){
                submitCouponAltPay(channel,paymentInfo);
            }else if("30".equals(channel.getTypeCode())){
                submitDiscountedPay(channel,"1",paymentInfo);
            }else if("3".equals(channel.getTypeCode())){
                submitDiscountedPay(channel,"2",paymentInfo);

            }else if("20".equals(channel.getTypeCode())){
                submitStandardPay(paymentInfo,channel);

            }else if("otherpay".equals(channel.getPayType())||
                    "otherpay1".equals(channel.getPayType())||
                    "otherpay2".equals(channel.getPayType())||
                    "otherpay3".equals(channel.getPayType())){
                submitOtherPay(paymentInfo,channel);


            }else {
                if(view!=null){
                    view.showError("无效参数");
                }
            }
        }else{
            if(view!=null){
                view.showError("未能获取到参数");
            }
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void pay(PayChannel channel, PaymentInfo paymentInfo) {
        dispatchPay(channel, paymentInfo);
    }
    @Override
    public void cancel() {
        // Stops only the call stored by the most recent submit, since each submit overwrites
        // request.
        if(request!=null){
            request.cancel();
        }
    }
}
