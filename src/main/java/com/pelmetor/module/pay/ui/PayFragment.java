/*
 * Shows the payment screen. On activity creation it reads the current account, sets up an adapter
 * over the channels list, shows the amount, and asks the presenter to create an order while a
 * loading dialog is up. The presenter answers through the ChannelListView methods: showChannels
 * refills the list, lays the grid out as one row and preselects the first entry, while showError
 * ends the activity. The record button opens a page for the selected channel as an otherpay
 * PayChannel.
 */
package com.pelmetor.module.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelmetor.config.GameConfig;
import com.pelmetor.module.BaseFragment;
import com.pelmetor.module.init.LoadingCancelListener;
import com.pelmetor.module.pay.adapter.ChannelAdapter;
import com.pelmetor.module.pay.contract.ChannelListContract;
import com.pelmetor.module.pay.contract.ChannelListView;
import com.pelmetor.module.pay.presenter.ChannelListPresenter;
import com.pelmetor.net.bean.ChannelItem;
import com.pelmetor.net.bean.PayChannel;
import com.pelmetor.user.UserAccount;
import com.pelmetor.user.UserManager;
import com.pelmetor.utils.LogUtils;
import com.pelmetor.utils.ResourceUtils;
import com.pelmetor.wight.LoadingDialog;
import com.pelmetor.wight.LoadingDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class PayFragment extends BaseFragment implements View.OnClickListener, ChannelListView {
    private ImageView closeButton;
    private Button recordButton;
    private TextView amountText;
    private GridView gridView;
    private ChannelAdapter adapter;
    private ChannelItem selectedChannel;
    /**
     * Shared with the adapter built in initAdapter, so it is changed in place and never replaced.
     */
    List<ChannelItem> channels = new ArrayList<ChannelItem>();
    private UserAccount user;
    private ChannelListContract presenter;
    private LoadingDialog dialog;
    public PayFragment(){
        // the presenter registers itself through setPresenter
        new ChannelListPresenter(this);
    }
    /**
     * A null item leaves the current selection and highlight unchanged. Otherwise the adapter's
     * selectedIndex and the grid's position both follow pos.
     */
    void selectChannel(ChannelItem item,int pos){
        if(item==null){
            return;
        }
        selectedChannel=item;
        adapter.selectedIndex=pos;
        adapter.notifyDataSetChanged();
        gridView.setSelection(pos);
    }

    /**
     * The text comes from paymentInfo's amount followed by 元, not from the arguments.
     */
    private void showAmount(String account,float balance){
        amountText.setText(paymentInfo.getAmount()+"元");
    }
    private void showLoadingDialog(String msg){
        // The dialog is built once and then reused, so later calls show it again with the message
        // set when it was first created.
        if(dialog==null&&getActivity()!=null){
            dialog=new LoadingDialogBuilder(getActivity())
                    .setCancelable(false)
                    .setMessage(msg)
                    .setStyle(ResourceUtils.getResourceId(getActivity(),"Sj_MyDialog","style"))
                    .setCancelListener(new LoadingCancelListener(this))
                    .build();
        }

        dialog.show();
    }
    private void loadPayConfig(){
        // Copies the game's app id and key into the pay fields before the order request;
        // PaymentPresenter's pay parameters read GameConfig.payAppId.
        GameConfig.payAppId=GameConfig.appId;
        GameConfig.payAppKey=GameConfig.appKey;
        showLoadingDialog("正在加载...");
        presenter.createOrder(getActivity(),"0",GameConfig.agentName, paymentInfo);

    }
    private void setupGrid() {
        // Sizes the grid to fit every channel in one row, at 104 dp per column against a 100 dp
        // column width. For example, 3 channels at density 2.0 give a grid 624 px wide with
        // columns of 200 px.
        int size = channels.size();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) (size * 104 * density), LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        gridView.setColumnWidth((int) (100 * density));
        gridView.setHorizontalSpacing(0);
        gridView.setStretchMode(GridView.NO_STRETCH);
        //单排展示
        gridView.setNumColumns(size);
        gridView.setAdapter(adapter);
    }
    private void dismissLoadingDialog(){
        if(dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }
    @Override
    public void setPresenter(ChannelListContract presenter) {
        this.presenter=presenter;
    }

    @Override
    public void showError(String message) {
        dismissLoadingDialog();
        showToast(message);
        // Any error closes the whole activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void showChannels(String message,List<ChannelItem> data) {
        dismissLoadingDialog();
        // Refilled in place so the adapter, which holds this same list, sees the new channels;
        // setupGrid then resizes the grid for the new count.
        channels.clear();
        channels.addAll(data);
        setupGrid();
        if(data!=null&&data.size()>0){
            //默认选择第一个
            selectedChannel=channels.get(0);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 初始化适配器及视图
     */
    void initAdapter() {
        adapter = new ChannelAdapter(getActivity(), channels);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ChannelItemClickListener(this));

        String account = "";
        // The account is used only for a verified user; otherwise a re-login hint is logged and an
        // empty account is passed.
        if (user != null&&user.verified) {
            account = user.account;
        }else{
            LogUtils.logInfo("请重新登录");
        }
        showAmount(account, 0);


    }
    /**
     * 关闭充值界面
     */
    protected void closePage() {
        if (this.getActivity() != null) {
            this.getActivity().finish();
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters here: user is read before initAdapter, and initAdapter creates the adapter
        // before loadPayConfig starts the request whose answer calls adapter.notifyDataSetChanged.
        user = UserManager.getInstance().getCurrentAccount();
        initAdapter();
        this.loadPayConfig();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 49001 serves as both the request code and the result code, and only that pair closes the
        // activity.
        if (requestCode == 49001 && resultCode == 49001) {
            this.getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();

        if(id==ResourceUtils.getResourceId(getActivity(), "paybase_close", "id")){
            closePage();
        }else if(id==ResourceUtils.getResourceId(getActivity(), "paybase_record", "id")){
            // The new PayChannel carries only the pay type otherpay and the selected channel's
            // code. PaymentPresenter.dispatchPay routes that pay type to submitOtherPay when no
            // type code matches.
            if(selectedChannel!=null){
                PayChannel channel=new PayChannel();
                channel.setPayType("otherpay");
                channel.setCode(selectedChannel.code);
                addFragment(PayPageFactory.createPage(channel), false);
            }else{
                showToast("没有获取到充值类型");
            }

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "sjfrg_pay_getconfig", "layout"), container, false);

        closeButton = (ImageView) view.findViewById(ResourceUtils.getResourceId(getActivity(), "paybase_close", "id"));
        recordButton = (Button) view.findViewById(ResourceUtils.getResourceId(getActivity(), "paybase_record", "id"));
        amountText = (TextView) view.findViewById(ResourceUtils.getResourceId(getActivity(), "tv_amount", "id"));
        gridView = (GridView) view.findViewById(ResourceUtils.getResourceId(getActivity(), "grid", "id"));

        closeButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.cancel();
    }

}
