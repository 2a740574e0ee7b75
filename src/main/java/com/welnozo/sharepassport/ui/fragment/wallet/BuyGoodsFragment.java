/*
 * Lets the user choose how many units of a fixed goods item to buy, shows the price, and pays
 * through the WeChat SDK. The quantity comes either from the preset radio buttons or from the edit
 * box, and both paths end in updateOrderMoney, which stores buyCount. The pay button sends that
 * count to createPayment. showPayment receives the result, saves payMessage and sends the WeChat
 * request. The pay result then arrives as a PositionIndex event on the EventBus, and on success
 * getPayMsg asks the presenter to load the order by payMessage's out-trade number, so payMessage
 * must be set before that event or showPayOrder arrives.
 */
package com.welnozo.sharepassport.ui.fragment.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.usercenter.UserCenterContract;
import com.welnozo.sharepassport.entity.pay.Good;
import com.welnozo.sharepassport.entity.pay.OrderMessage;
import com.welnozo.sharepassport.entity.pay.PayMessage;
import com.welnozo.sharepassport.event.index.PositionIndex;
import com.welnozo.sharepassport.data.usercenter.PayRemote;
import com.welnozo.sharepassport.presenter.user.PayPresenter;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.utils.MD5;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renlerix.scaleview.ScaleEditText;
import org.renlerix.scaleview.ScaleTextView;

public class BuyGoodsFragment extends BaseAppFragment<PayPresenter, PayRemote> implements UserCenterContract.PayOrderView {


    @BindView(R.id.et_buy_count)
    ScaleEditText etBuyCount;
    @BindView(R.id.rg_count)
    RadioGroup rgCount;
    @BindView(R.id.tv_order_money)
    ScaleTextView tvOrderMoney;
    @BindView(R.id.btn_pay_alibaba)
    ScaleTextView btnPayAlibaba;
    @BindView(R.id.btn_pay_wx)
    ScaleTextView btnPayWx;

    private Good selectedGood;

    /**
     * Quantity to order. It starts at 10000 from the constructor and is overwritten by
     * updateOrderMoney whenever a radio button becomes checked or the edit box text changes.
     */
    private int buyCount;
    /**
     * Set only by a successful showPayment; getPayMsg and showPayOrder read its out-trade number,
     * so they depend on a payment having been created first.
     */
    private PayMessage payMessage;

    public BuyGoodsFragment() {
        buyCount = 10000;
    }

    public static BuyGoodsFragment newInstance() {

        Bundle args = new Bundle();

        BuyGoodsFragment fragment = new BuyGoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_buy_goods;
    }

    @Override
    protected void initView() {
        hideToolbarRightMenu();
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        showToolbarTitle("购买共享点");
        // The goods record sent to createPayment is built here with a fixed id and name rather
        // than loaded from the presenter.
        selectedGood = new Good();
        selectedGood.setId(23);
        selectedGood.setName("共享点");
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Registering here and unregistering in onDestroy lets getPayMsg receive PositionIndex
        // events from lazy init until the fragment is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showError(String error) {
    }

    @Override
    public void showPayment(boolean isSuccessful, String message, PayMessage payMessage) {
        if (isSuccessful) {
            showProgressDialog("发起支付中...");
            this.payMessage = payMessage;
            startWechatPay();
        } else {
            showLongToast("生成订单失败：" + message);
            cancelProgressDialog();
        }
    }

    @Override
    public void showPayOrder(boolean isSuccessful, String message, OrderMessage orderMessage) {
        if (payMessage.getOutTradeNo().equals(orderMessage.getOutTradeNo())) {
        }
    }


    @Subscribe
    public void getPayMsg(PositionIndex positionIndex) {
        cancelProgressDialog();

        switch (positionIndex.position) {
            case -2:
                showLongToast("您取消了支付");
                break;
            case -1:
                showLongToast("支付失败，请重试");
                break;
            case 0:
                showLongToast("支付成功");
                showProgressDialog("确认订单支付信息中...");
                mPresenter.loadPayOrder(payMessage.getOutTradeNo());
                break;
        }
    }

    @OnClick({R.id.btn_pay_wx, R.id.btn_pay_alibaba})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pay_alibaba:
                break;
            case R.id.btn_pay_wx:
                requestWechatPay();
                break;
        }
    }

    private void requestWechatPay() {
        // A count below 1 is rejected with a toast, for example an empty edit box, which
        // afterTextChange maps to 0. Otherwise the user uuid, goods id, count and current time in
        // milliseconds go to createPayment, and the reply comes back through showPayment.
        if (buyCount < 1) {
            showShortToast("请选择你要购买的共享点，至少为1");
        } else {
            showProgressDialog("生成订单中...");
            mPresenter.createPayment(UserDataManager.getInstance().getUserUuid(), selectedGood.getId(), buyCount, System.currentTimeMillis());
        }
    }

    @OnCheckedChanged({R.id.rtb_count_100, R.id.rtb_count_1000, R.id.rtb_count_10000})
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Only the button that becomes checked matters. Clearing the box first runs
        // afterTextChange with "0", and then the label sets the real count with commas removed, so
        // a label like "1,000" becomes 1000. Clearing focus means a later tap on the box fires
        // onFocusChange(true).
        if (isChecked) {
            etBuyCount.setText(null);
            etBuyCount.clearFocus();
            updateOrderMoney(button.getText().toString().replace(",", ""));
        }
    }

    @OnTextChanged(value = R.id.et_buy_count, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChange(Editable editable) {
        // An empty box counts as "0" so that parseInt never receives an empty string.
        updateOrderMoney(TextUtils.isEmpty(editable) ? "0" : editable.toString().toString());
    }

    @OnFocusChange(R.id.et_buy_count)
    public void onFocusChange(boolean focuse) {
        // Focusing the box to type a custom amount unchecks any preset button, so the edit box is
        // then the only source of the count.
        if (focuse) {
            rgCount.clearCheck();
        }
    }

    /**
     * Stores the parsed count and shows the price at 100 units per currency unit. A multiple of
     * 100 prints as a whole number (1000 gives "10"); any other count prints as a float (150 gives
     * "1.5").
     */
    public void updateOrderMoney(String buyCountStr) {
        this.buyCount = Integer.parseInt(buyCountStr);
        String orderMoneyStr = (this.buyCount % 100 == 0) ? String.valueOf(this.buyCount / 100) : String.valueOf(this.buyCount * 1.0f / 100f);
        tvOrderMoney.setText(orderMoneyStr);
    }

    private void startWechatPay() {
        // If WeChat is not installed or its supported API level is below
        // Build.PAY_SUPPORTED_SDK_INT, a toast is shown, the dialog is closed and nothing is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(_mActivity, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled() || api.getWXAppSupportAPI() < Build.PAY_SUPPORTED_SDK_INT) {
            showLongToast("抱歉，未检测到微信客户端或微信版本过低");
            cancelProgressDialog();
            return;
        }

        //微信支付请求
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "商户id";
        // The prepay id comes from the payment the presenter created; the other request fields are
        // fixed or generated locally.
        req.prepayId = payMessage.getPrepayId();
        req.packageValue = "Sign=WXPay";
        // A random UUID with its four dashes removed leaves 32 hex characters, upper-cased here.
        req.nonceStr = UUID.randomUUID().toString().replace("-", "").toUpperCase(); //长度32
        // Seconds since the epoch, as a string.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

        // The sign has to be computed last, because signPayRequest reads every other field from
        // req.
        req.sign = signPayRequest(req);
        api.sendReq(req);
    }

    //将微信支付参数进行签名
    private String signPayRequest(PayReq req) {
        // The TreeMap sorts the keys, giving the order appid, noncestr, package, partnerid,
        // prepayid, timestamp. Each pair is written as key=value followed by '&', the key entry is
        // appended at the end, and the MD5 of the whole string becomes the sign.
        StringBuilder sb = new StringBuilder();
        Map<String, String> map = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });

        map.put("appid", req.appId);
        map.put("partnerid", req.partnerId);
        map.put("prepayid", req.prepayId);
        map.put("package", req.packageValue);
        map.put("noncestr", req.nonceStr);
        map.put("timestamp", req.timeStamp);

        for (Map.Entry<String, String> entry : map.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }

        sb.append("key=").append("密钥");//商户密钥

        String signString = MD5.getMD5(sb.toString(), true);//获取签名

        return signString;
    }

}
