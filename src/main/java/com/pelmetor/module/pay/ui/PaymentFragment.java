/*
 * presenter is assigned only in setPresenter, which the PaymentPresenter built in the constructor
 * must call before onActivityCreated runs. onCreateView binds tv_order and the close button,
 * onActivityCreated starts payment with the channel from the arguments, and the view callbacks
 * write into orderText. onDestroy cancels the presenter's work.
 */
package com.pelmetor.module.pay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelmetor.module.BaseFragment;
import com.pelmetor.module.pay.contract.PaymentContract;
import com.pelmetor.module.pay.contract.PaymentView;
import com.pelmetor.module.pay.presenter.PaymentPresenter;
import com.pelmetor.net.bean.PayChannel;
import com.pelmetor.net.bean.PayData;
import com.pelmetor.utils.ResourceUtils;

/**
 * Pays the order through the channel given in the arguments (PayPageFactory) and shows the order
 * the server made and its status (layout sjfrg_pay_order: paybase_close, tv_order).
 */
public class PaymentFragment extends BaseFragment implements View.OnClickListener, PaymentView {
    private TextView orderText;
    private PaymentContract presenter;

    public PaymentFragment() {
        // The new presenter is not stored here; the field is filled only through setPresenter.
        new PaymentPresenter(this);
    }

    @Override
    public void setPresenter(PaymentContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showResult(PayData data) {
        if (data != null) {
            // A null result leaves the text as it was. Otherwise the status goes on a second line
            // under the order number.
            orderText.setText("订单号：" + data.getOrderNo() + "\n" + data.getStatus());
        }
    }

    @Override
    public void showOrderResult(String orderId, String orderNo) {
        orderText.setText("订单号：" + orderNo);
    }

    @Override
    public void showError(String message) {
        orderText.setText(message);
        // The message appears twice: in the page text and as a toast.
        showToast(message);
    }

    /**
     * Every click closes the activity, and paybase_close is the only view given this listener.
     */
    @Override
    public void onClick(View v) {
        // getActivity is null once the fragment is detached, and the click then does nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout and ids are resolved by name at run time through the activity's context.
        View view = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "sjfrg_pay_order", "layout"), container, false);
        orderText = (TextView) view.findViewById(ResourceUtils.getResourceId(getActivity(), "tv_order", "id"));
        view.findViewById(ResourceUtils.getResourceId(getActivity(), "paybase_close", "id")).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so orderText exists before any result can arrive.
        // paymentInfo comes from BaseFragment, and the arguments must hold "channel" as
        // PayPageFactory sets it.
        presenter.pay((PayChannel) getArguments().getSerializable("channel"), paymentInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ties the presenter's pending work to the page's life, so leaving the page also cancels
        // it.
        presenter.cancel();
    }
}
