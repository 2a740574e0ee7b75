/*
 * Shared transfer flow for payment screens: clicking the footer view checks that unbound assets
 * are loaded, resolves the user's real-name status, asks for the pay-password status, takes the
 * password and, once it is accepted, shows the asset picker. Each step calls the presenter and
 * continues in the matching PaymentView callback, in the order footer click, showMoneyPwdStatus,
 * showPayPasswordInput, showPayResult, showBindAssetPicker. The fields bindAssets and authStatus
 * carry state between these callbacks, and showLoading toggles either the subclass's swipe layout
 * or a progress dialog around each request.
 */
package com.welnozo.sharepassport.ui.fragment.pay;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.entity.pay.BindAsset;
import com.welnozo.sharepassport.entity.user.BasicInfo;
import com.welnozo.sharepassport.entity.user.CertificationInfo;
import com.welnozo.sharepassport.entity.user.MoneyPwdStatus;
import com.welnozo.sharepassport.pay.PayActivity;
import com.welnozo.sharepassport.payment.PaymentContract;
import com.welnozo.sharepassport.ui.fragment.mine.SettingsFragment;
import com.welnozo.sharepassport.ui.view.dialog.BindAccountDialog;
import com.welnozo.sharepassport.ui.view.dialog.ErrorPayPasswordDialog;
import com.welnozo.sharepassport.ui.view.dialog.PayPasswordDialog;
import com.welnozo.sharepassport.ui.view.dialog.RemindDialog;
import com.welnozo.sharepassport.ui.view.keyboard.PayEditText;
import com.welnozo.sharepassport.ui.view.refresh.SwipeRefreshLayoutWrap;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.tyimlib.server.entity.ApiBody;
import com.ui.MyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 转账Fragment基类
 */
public abstract class BaseTransferFragment<P extends PaymentContract.PaymentPresenter, M extends PaymentContract.PaymentModel> extends BaseAppFragment<P, M>
        implements PaymentContract.PaymentView {

    protected RemindDialog certifyDialog;
    protected BindAccountDialog bindAssetPicker;
    protected View footView;

    /**
     * Null means not loaded yet and empty means no unbound assets; the two cases lead to different
     * actions in showBindAssetPicker and the footer click.
     */
    List<BindAsset> bindAssets;
    /**
     * -1 unknown, 0 not certified, 1 certified; set by checkCertification and
     * showCertificationInfo.
     */
    protected int authStatus = -1;
    /**
     * Set when a bind-asset request starts and cleared only on the failure paths of
     * showBindAssets.
     */
    protected boolean requesting = false;

    @Override
    protected void initView() {
        super.initView();
        bindAssetPicker = new BindAccountDialog(getActivity());
    }

    protected abstract SwipeRefreshLayoutWrap getSwipeRefreshLayout();

    /**
     * 检查是否已经认证
     */
    private void checkCertification() {
        // With no manager or no basic info the method returns, leaving authStatus unchanged.
        UserDataManager manager = UserDataManager.getInstance();
        if (manager != null) {
            BasicInfo info = manager.getBasicInfo();
            if (info == null) return;
            CertificationInfo certifyInfo = manager.getCertificationInfo();
            // A cached successful certification sets authStatus to 1 without any request.
            if (certifyInfo != null && certifyInfo.certifySuccess()) {
                if (certifyInfo.certifySuccess()) {
                    authStatus = 1;
                } else if (certifyInfo.unCertify()) {
                    authStatus = 0;
                }
            } else {
                String appkey = getString(R.string.taiipst_api_appkey);
                // TreeMap sorts its keys, so the signature input order is fixed: Address before
                // Appkey.
                Map<String, String> map = new TreeMap<>();
                map.put("Appkey", appkey);
                map.put("Address", info.getAddress());
                String signatureString = MyUtils.mSignatureAlgorithm(map);
                // The answer arrives later in showCertificationInfo, so on this path authStatus
                // keeps its earlier value, -1 on a first click, when the caller checks it.
                mPresenter.loadCertificationInfo(0, 0, appkey, info.getAddress(), signatureString);
                showLoading(true);
            }
        }
    }

    protected void showLoading(boolean loading) {
        // Subclasses that return a swipe layout get its refresh spinner; those returning null get
        // a progress dialog.
        if (getSwipeRefreshLayout() != null) {
            getSwipeRefreshLayout().setRefreshing(loading);
        } else {
            if (loading) {
                showProgressDialog("加载中...");
            } else {
                cancelProgressDialog();
            }
        }
    }

    /**
     * 关闭实名认证的提示框
     */
    private void dismissCertifyDialog() {
        if (certifyDialog != null && certifyDialog.isShowing()) {
            certifyDialog.dismiss();
        }
    }

    /**
     * 未实名认证的提示框
     */
    protected void showCertifyDialog() {
        // Built once and reused; any click dismisses it first, and only the positive button then
        // opens SettingsFragment.
        if (certifyDialog == null) {
            certifyDialog = new RemindDialog(_mActivity);
            certifyDialog.setTitle(getString(R.string.tips));
            certifyDialog.setPositiveText("去认证");
            certifyDialog.setContent(getString(R.string.edit_article_tips));
            certifyDialog.setOnClickListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissCertifyDialog();
                    switch (v.getId()) {
                        case R.id.tv_positive:
                            start(SettingsFragment.newInstance());
                            break;
                    }
                }
            });
        }
        certifyDialog.show();
    }

    /**
     * 展示绑定账户选择框
     */
    protected void showBindAssetPicker() {
        // A null list triggers a load only; showBindAssets fills the picker but does not open it,
        // so the user must act again.
        if (bindAssets == null) {
            loadBindAssets();
        } else if (bindAssets.isEmpty()) {
            showShortToast(getString(R.string.transfer_empty_unbind));
        } else {
            // onPickerShown runs before show so subclasses can prepare the picker.
            onPickerShown();
            bindAssetPicker.show();
        }
    }

    protected void onPickerShown() {
    }

    /**
     * Subclasses return false to make the footer click do nothing.
     */
    protected boolean canTransfer() {
        return true;
    }

    @NonNull
    protected View createFootView() {
        footView = LayoutInflater.from(getContext()).inflate(R.layout.item_transfer_footview, null);
        footView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canTransfer()) return;
                // An empty or unloaded list stops here with a toast; this click does not load it.
                if (bindAssets == null || bindAssets.isEmpty()) {
                    showShortToast(getString(R.string.transfer_empty_unbind));
                    return;
                }
                checkCertification();
                // Only a known status acts: 0 opens the certify dialog and 1 asks for the
                // pay-password status; -1 does nothing here.
                if (authStatus == 0) {
                    showCertifyDialog();
                } else if (authStatus == 1) {
                    showLoading(true);
                    mPresenter.loadMoneyPwdStatus();
                }
            }
        });
        return footView;
    }

    protected void resetRequesting() {
        if (requesting) requesting = false;
    }

    protected void loadBindAssets() {
        showLoading(true);
        mPresenter.loadBindAssets();
        // Marked after the request is issued; resetRequesting clears it on error results.
        requesting = true;
    }

    @Override
    public void showBindAssets(ApiBody<List<BindAsset>> result, String errorMsg) {
        showLoading(false);
        // Checks run in order: error message, missing body, non-zero status. Only status 0
        // replaces bindAssets, so after a failure a null list stays null and the next picker
        // request reloads.
        if (errorMsg != null && !errorMsg.isEmpty()) {
            showShortToast(errorMsg);
            resetRequesting();
        } else if (result == null) {
            resetRequesting();
        } else if (result.getStatus() != 0) {
            showShortToast(result.getError());
            resetRequesting();
        } else {
            bindAssets = new ArrayList<>();
            List<BindAsset> bindAssetList = result.getData();
            // Keeps only assets not yet bound; e.g. three items flagged bound, unbound, unbound
            // leave two. A null data list yields an empty list.
            for (int i = 0; bindAssetList != null && i < bindAssetList.size(); i++) {
                final BindAsset bindAsset = bindAssetList.get(i);
                if (!bindAsset.getBinded()) {
                    bindAssets.add(bindAsset);
                }
            }

            if (bindAssetPicker != null) {
                bindAssetPicker.setAssets(bindAssets);
            }
        }
    }

    private ErrorPayPasswordDialog passwordDialog;

    /**
     * The title is set only when the dialog is first built; later calls reuse it with the first
     * message.
     */
    private void showPasswordError(String msg) {
        if (passwordDialog == null) {
            passwordDialog = new ErrorPayPasswordDialog(getContext());
            passwordDialog.setTitle(msg);
            passwordDialog.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        // Retry opens a new password input; forgot opens PayActivity.
                        case R.id.tv_reset_pay_password:
                            dismissPasswordDialog();
                            showPayPasswordInput();
                            break;
                        case R.id.tv_forget_pay_password:
                            dismissPasswordDialog();
                            _mActivity.startActivity(new Intent(_mActivity, PayActivity.class));
                            break;
                    }
                }
            });
        }
        passwordDialog.setCancelable(true);
        passwordDialog.show();
    }

    private void dismissPasswordDialog() {
        if (passwordDialog != null && passwordDialog.isShowing()) {
            passwordDialog.cancel();
        }
    }

    /**
     * 支付密码
     */
    public void showPayPasswordInput() {
        // A new dialog is made on each call, and the entered password goes to checkPayPassword.
        final PayPasswordDialog payDialog = new PayPasswordDialog(getContext());
        payDialog.setOnPayFinishedListener(new PayEditText.InputFinishedListener() {
            @Override
            public void onInputFinished(String pwd) {
                showLoading(true);
                mPresenter.checkPayPassword(pwd);
            }
        });
        payDialog.show();
    }


    @Override
    public void showCertificationInfo(boolean status, String msg, CertificationInfo certifyInfo) {
        if (status) {
            UserDataManager.getInstance().saveCertificationInfo(_mActivity.getApplicationContext(), certifyInfo);
            // Info is saved before the branches. Success moves on to loading assets with loading
            // still shown, while not certified shows the dialog and stops loading.
            if (certifyInfo != null && certifyInfo.certifySuccess()) {
                authStatus = 1;
                loadBindAssets();
            } else if (certifyInfo != null && certifyInfo.unCertify()) {
                authStatus = 0;
                showCertifyDialog();
                showLoading(false);
            }
        } else {
            showError("认证信息查询失败");
            showLoading(false);
        }
    }

    @Override
    public void showPayResult(int status, String errorMsg) {
        showLoading(false);
        // 0 means the password was accepted and leads to the asset picker; 3 means a wrong
        // password; other codes show the server message.
        if (status == 0) {
            showBindAssetPicker();
        } else if (status == 3) {
            showPasswordError("密码错误，请重新输入");
        } else {
            showShortToast(errorMsg);
        }
    }

    @Override
    public void showMoneyPwdStatus(boolean status, String errorMsg, MoneyPwdStatus moneyPwdStatus) {
        showLoading(false);
        if (!status) {
            showShortToast(errorMsg);
        } else {
            // 0 means a password exists and is asked for; 2 means none is set and offers to open
            // PayActivity to set one; other values show the status's error.
            int moneyPwd = moneyPwdStatus.getStatus();
            if (moneyPwd == 0) {
                showPayPasswordInput();
            } else if (moneyPwd == 2) {
                // A fresh dialog each time; both buttons dismiss it, and the positive one starts
                // PayActivity first.
                final RemindDialog dialog = new RemindDialog(getContext());
                dialog.setTitle("提示");
                dialog.setContent("未设置交易密码，请设置交易密码");
                dialog.setNegativeText("取消");
                dialog.setPositiveText("设置");
                dialog.setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });

                dialog.setPositiveClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        _mActivity.startActivity(new Intent(_mActivity, PayActivity.class));
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            } else {
                showShortToast(moneyPwdStatus.getError());
            }
        }
    }
}
