/*
 * Settings screen that shows the user's masked phone number, certification state, real name and ID
 * card, and pay-password status, and sends taps on its rows to other screens, a version check or a
 * logout dialog. Data comes first from UserDataManager's cached entities. When the cache lacks
 * them, or certification has not succeeded, the fragment asks UserSecurityPresenter to fetch them.
 * The presenter answers through showCertification, showPrivacy and showMoneyPwdStatus, which cache
 * and render the result. The pay-password status lives in payPasswordStatus and is mirrored to
 * SPHelper, and EventBus registration in onLazyInitView is undone in onDestroyView.
 */
package com.welnozo.sharepassport.ui.fragment.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.UpdateChecker;
import com.welnozo.sharepassport.account.update.CheckOldPasswordActivity;
import com.welnozo.sharepassport.app.SharePassportApp;
import com.welnozo.sharepassport.authorization.manage.AccountUnbundlingActivity;
import com.welnozo.sharepassport.authorization.manage.AuthorizationManageActivity;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.certification.artificial.CreditManActivity;
import com.welnozo.sharepassport.certification.intelligent.IdCardScanCreditActivity;
import com.welnozo.sharepassport.usercenter.UserCenterContract;
import com.welnozo.sharepassport.entity.user.BasicInfo;
import com.welnozo.sharepassport.entity.user.CertificationInfo;
import com.welnozo.sharepassport.entity.user.MoneyPwdStatus;
import com.welnozo.sharepassport.entity.user.PrivacyInfo;
import com.welnozo.sharepassport.event.index.OffsetIndex;
import com.welnozo.sharepassport.data.usercenter.PrivacyRemote;
import com.welnozo.sharepassport.pay.PayActivity;
import com.welnozo.sharepassport.pay.PayUpdateActivity;
import com.welnozo.sharepassport.presenter.user.UserSecurityPresenter;
import com.welnozo.sharepassport.ui.fragment.blockchain.BlockChainFragment;
import com.welnozo.sharepassport.ui.view.dialog.RemindDialog;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.sharepassport.util.UiTaskQueue;
import com.ui.MyUtils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renlerix.doraemon.NetworkUtils;
import org.renlerix.doraemon.SPHelper;

/**
 * 设置页面
 */
public class SettingsFragment extends BaseAppFragment<UserSecurityPresenter, PrivacyRemote> implements UserCenterContract.SecurityView {

    /**
     * SPHelper key for the last pay-password status code. It is read in initView and written in
     * showMoneyPwdStatus.
     */
    public static final String PUBLIC_PASSWORD_STATUS_KEY = "PUBLIC_PASSWORD_STATUS";
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.tv_certified_des)
    TextView tvCertifiedDes;
    @BindView(R.id.tv_mobile_phone_number)
    TextView tvMobilePhoneNumber;
    @BindView(R.id.tv_real_name)
    TextView tvRealName;
    @BindView(R.id.tv_id_card)
    TextView tvIdCard;
    @BindView(R.id.rl_real_name_id_card)
    LinearLayout rlRealNameIdCard;
    @BindView(R.id.rl_quick_certification)
    RelativeLayout mRlQuickCertification;
    @BindView(R.id.tv_artificial_des)
    TextView tvArtificialDes;
    @BindView(R.id.rl_artificial_certification)
    View rlArtificialCertification;
    @BindView(R.id.ll_certification)
    LinearLayout llCertification;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_qq_group)
    TextView tvQqGroup;
    @BindView(R.id.tv_dell_password)
    TextView tvDellPassword;
    @BindView(R.id.rl_debug_time)
    View mDebugTime;
    @BindView(R.id.tv_debug_time)
    TextView mTvDebugTime;

    // QQ群号码
    private static final String QQ_GROUP = "100000000";

    /**
     * Created on the first QQ-group row tap and reused on later taps; onDestroyView stops it only
     * if it exists.
     */
    private UpdateChecker updateChecker;
    /**
     * Set in onLazyInitView. If it stays null, the fragment has already called back() and
     * onSupportVisible skips all loading.
     */
    private BasicInfo basicInfo;

    /**
     * Built once by showSetPayPasswordDialog and reused on later taps.
     */
    private RemindDialog payPasswordDialog;

    // 未查询状态
    private int payPasswordStatus = -1;

    /**
     * The argument bundle is empty; the fragment reads no arguments.
     */
    public static SettingsFragment newInstance() {
        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the security settings; callers that send the user to certification use this name.
     */
    public static SettingsFragment loadSecurityStatus() {
        // Returns a plain new instance and starts no loading itself; loading happens in
        // onSupportVisible.
        return newInstance();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void initView() {
        hideToolbarRightMenu();
        showToolbarLeftImageMenu(R.drawable.toolbar_back);
        showToolbarTitle("系统设置");
        tvVersion.setText("V0.1.1-1a4d3fd3");
        tvQqGroup.setText(QQ_GROUP);
        // Restores the last stored status so the password label can show its final text at once.
        // When nothing was stored, the value is -1, which makes updatePasswordStatusText start a
        // query.
        payPasswordStatus = SPHelper.getInstance(_mActivity).getInt(PUBLIC_PASSWORD_STATUS_KEY, -1);
    }

    private UserDataManager userManager;

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Must happen before any OffsetIndex event can reach onPayPasswordEvent; paired with the
        // unregister in onDestroyView.
        EventBus.getDefault().register(this);
        userManager = UserDataManager.getInstance();
        basicInfo = userManager.getBasicInfo();
        // Every request below is built from basicInfo's address, so without it the fragment leaves
        // via back().
        if (basicInfo == null) {
            back();
            return;
        }
        String mPhoneNumber = basicInfo.getMobilePhoneNumber();
        showMaskedPhoneNumber(mPhoneNumber);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (basicInfo == null) {
            return;
        }
        // Runs on each return to visibility, so certification state is checked again after the
        // user comes back from a certification or pay screen.
        loadCertificationInfo();
    }

    /**
     * Uses the cached certification only when it reports success; otherwise it asks the presenter,
     * whose answer arrives in showCertification.
     */
    private void loadCertificationInfo() {
        String appKey = getString(R.string.taiipst_api_appkey);
        CertificationInfo info = userManager.getCertificationInfo();
        if (info == null || !info.certifySuccess()) {
            // TreeMap keeps keys sorted ("Address" before "Appkey"), so the map given to the
            // signing helper always iterates in the same order.
            Map<String, String> map = new TreeMap<>();
            map.put("Appkey", appKey);
            map.put("Address", basicInfo.getAddress());
            String mTaiipstSign = MyUtils.mSignatureAlgorithm(map);
            // The reply, success or failure, comes back through showCertification.
            mPresenter.saveCertification(0L, 0, appKey, basicInfo.getAddress(), mTaiipstSign);
        } else {
            // certifySuccess() is true in this branch, so the argument is false and the page shows
            // the certified state.
            updateCertificationState(!info.certifySuccess());
            updateArtificialCertification(info);
            loadPrivacyInfo();
        }
    }

    /**
     * A null, empty or non-11-character value shows the abnormal-number string. Example:
     * "13812345678" keeps its first 3 and its last 3 characters, giving "138*****678".
     */
    private void showMaskedPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            tvMobilePhoneNumber.setText(getString(R.string.abnormal_number));
        } else {
            String startNumber = phone.substring(0, 3);
            String endNumber = phone.substring(8);
            tvMobilePhoneNumber.setText(startNumber + "*****" + endNumber);
        }
    }

    /**
     * Either value null hides the whole row. An ID card that is not exactly 18 characters is
     * replaced by the abnormal-number string.
     */
    private void showRealNameAndIdCard(String name, String idCard) {
        if (name == null || idCard == null) {
            rlRealNameIdCard.setVisibility(View.GONE);
        } else {
            rlRealNameIdCard.setVisibility(View.VISIBLE);
            tvRealName.setText(name);
            if (idCard.length() == 18) {
                // Keeps characters 0-2 and 14-17 around 11 stars, so the length stays 18. Example:
                // "123456789012345678" becomes "123***********5678".
                idCard = idCard.substring(0, 3) + "***********" + idCard.substring(14);
            } else {
                idCard = getString(R.string.abnormal_number); // 身份证号码异常
            }
            tvIdCard.setText(idCard);
        }
    }

    /**
     * 设置认证状态
     * <p>
     * isFailure:false:已经认证 true:未认证
     */
    private void updateCertificationState(boolean isFailure) {
        if (isFailure) {
            tvCertifiedDes.setText(R.string.not_certified);
            llCertification.setVisibility(View.VISIBLE);
        } else {
            tvCertifiedDes.setText(R.string.certified);
            llCertification.setVisibility(View.GONE);
        }
        // Both the quick-certification row and the pay-password label are refreshed on each state
        // change. The label refresh can start a status query when the status is still -1.
        updateQuickCertificationVisibility(isFailure);
        updatePasswordStatusText();

    }

    private void updateQuickCertificationVisibility(boolean isFailure) {
        mRlQuickCertification.setVisibility(isFailure ? View.VISIBLE : View.GONE);
    }

    /**
     * Hidden when info is null or has fewer than two certification ways. When shown, the text and
     * color follow the checks in order: certifying, then failure, then not yet successful. A
     * successful info leaves the row visible with its text and color unchanged.
     */
    private void updateArtificialCertification(CertificationInfo info) {
        if (info == null) {
            rlArtificialCertification.setVisibility(View.GONE);
        } else {
            List<CertificationInfo.CertificationWay> ways = info.getCertificationWays();
            if (ways == null || ways.size() < 2) {
                rlArtificialCertification.setVisibility(View.GONE);
            } else {
                rlArtificialCertification.setVisibility(View.VISIBLE);
                if (info.certifying()) {
                    tvArtificialDes.setText(getString(R.string.remind_certifying));
                    tvArtificialDes.setTextColor(getResources().getColor(R.color.text_color_remind));
                } else if (info.certifyFailure()) {
                    tvArtificialDes.setText(getString(R.string.remind_certify_failure));
                    tvArtificialDes.setTextColor(getResources().getColor(R.color.red));
                } else if (!info.certifySuccess()) {
                    tvArtificialDes.setText(getString(R.string.go_certification));
                    tvArtificialDes.setTextColor(getResources().getColor(R.color.text_color_description));
                }
            }
        }
    }

    /**
     * Turns payPasswordStatus into the label text. A value outside -1..2 leaves the label empty.
     */
    private void updatePasswordStatusText() {
        String statusText = "";
        switch (payPasswordStatus) {
            case -1:
                // 未查询过状态
                mPresenter.loadSecurityStatus();
                statusText = "查询中";
                break;
            case 0:
                statusText = "修改";
                break;
            case 1:
                statusText = "未认证";
                break;
            case 2:
                statusText = "设置";
                break;
        }
        tvDellPassword.setText(statusText);
    }

    /**
     * Shows the cached real name and ID card. Otherwise it sends the same signed Appkey/Address
     * request used for certification, and the reply arrives in showPrivacy.
     */
    private void loadPrivacyInfo() {
        PrivacyInfo info = userManager.getPrivacyInfo();
        if (info == null) {
            Map<String, String> map = new TreeMap<>();
            String appKey = getString(R.string.taiipst_api_appkey);
            map.put("Appkey", appKey);
            map.put("Address", basicInfo.getAddress());
            String mTaiipstSign = MyUtils.mSignatureAlgorithm(map);
            mPresenter.savePrivacy(0L, 0, appKey, basicInfo.getAddress(), mTaiipstSign);
        } else {
            showRealNameAndIdCard(info.getRealName(), info.getIDCard());
        }
    }

    @Override
    public void onDestroyView() {
        // updateChecker is only non-null if checkAppVersion ever ran past its network check.
        if (updateChecker != null) {
            updateChecker.stopCheck();
        }
        UpdateChecker.dismissGuideDialog();
        // Undoes the registration made in onLazyInitView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @OnClick({R.id.rl_quick_certification, R.id.rl_artificial_certification, R.id.rl_modify_password,
            R.id.rl_manage_auth, R.id.rl_unbind_account, R.id.rl_qq_customer_group, R.id.tv_logout,
            R.id.rl_dell_password, R.id.rl_block_chain})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_quick_certification:
                //智能认证
                startActivity(IdCardScanCreditActivity.class);
                break;

            case R.id.rl_artificial_certification:
                //人工认证
                CertificationInfo info = userManager.getCertificationInfo();
                // Without cached certification info the tap does nothing. While certifying it only
                // shows a toast. Otherwise CreditManActivity gets the status and failure message
                // as extras.
                if (info != null) {
                    if(info.certifying()){
                        showLongToast(getString(R.string.remind_artificial_certifying));
                        return;
                    }
                    intent = new Intent(_mActivity, CreditManActivity.class);
                    intent.putExtra("entityStatus", info.getStatus());
                    intent.putExtra("failMessage", info.getFailMessage());
                    startActivity(intent);
                }
                break;

            case R.id.rl_modify_password:
                //修改密码
                startActivity(CheckOldPasswordActivity.class);
                break;

            case R.id.rl_dell_password:
                // 支付密码
                onPasswordItemClicked();
                break;

            case R.id.rl_manage_auth:
                //管理授权
                startActivity(AuthorizationManageActivity.class);
                break;

            case R.id.rl_unbind_account:
                //解绑账号
                startActivity(AccountUnbundlingActivity.class);
                break;

            case R.id.rl_block_chain:
                // 区块链页面
                start(BlockChainFragment.newInstance());
                break;

            case R.id.rl_qq_customer_group:
                // 检测App版本，同时取得客服QQ群号
                checkAppVersion();
                break;

            case R.id.tv_logout:
                //退出登录
                showLogoutDialog();
                break;

        }
    }

    /**
     * The certification state is checked before the password status. Null or certifying, not
     * certified, and failed each stop with their own toast. Only a successful certification
     * reaches the status switch.
     */
    private void onPasswordItemClicked() {
        CertificationInfo info = UserDataManager.getInstance().getCertificationInfo();
        if (info == null || info.certifying()) {
            showLongToast(getString(R.string.certificate_ing));
            return;
        }
        if (info == null || info.unCertify()) {
            // 未认证
            showLongToast(getString(R.string.certificate_no));
            return;
        }
        if (info == null || info.certifyFailure()) {
            // 认证失败
            showLongToast(getString(R.string.certificate_faliure));
            return;
        }
        // 设置状态(0:已设置 1:未认证 2:未设置)
        switch (payPasswordStatus) {
            case -1:
                // 刚开始进入界面还未查到状态
                showLongToast("查询中");
                break;
            case 0:
                // 修改
                startActivity(PayUpdateActivity.class);
                break;
            case 1:
                // 未认证
                showLongToast(getString(R.string.certificate_no));
                break;
            case 2:
                // 设置支付密码
                showSetPayPasswordDialog();
                break;
        }
    }

    @Override
    public void showError(String msg) {
        showLongToast(msg);
    }

    @Override
    public void showPrivacy(boolean ok, String msg, PrivacyInfo entity) {
        // On success the entity is cached before display, so the next loadPrivacyInfo reads the
        // cache instead of asking again. On failure the name and ID row is hidden.
        if (ok) {
            userManager.savePrivacyInfo(_mActivity.getApplicationContext(), entity);
            showRealNameAndIdCard(entity.getRealName(), entity.getIDCard());
        } else {
            showRealNameAndIdCard(null, null);
        }
    }

    @Override
    public void showMoneyPwdStatus(boolean ok, String msg, MoneyPwdStatus entity) {
        if (ok) {
            // Kept in the field and in SPHelper, so the next initView starts from this value. A
            // status outside 0..2 leaves the label empty.
            payPasswordStatus = entity.getStatus();
            SPHelper.getInstance(_mActivity).putInt(PUBLIC_PASSWORD_STATUS_KEY, payPasswordStatus);
            String statusText = "";
            switch (payPasswordStatus) {
                case 0:
                    statusText = "修改";
                    break;
                case 1:
                    statusText = "未认证";
                    break;
                case 2:
                    statusText = "设置";
                    break;
            }
            tvDellPassword.setText(statusText);
        } else {
            // payPasswordStatus is left as it was, so a later tap still acts on the previous
            // value.
            tvDellPassword.setText("查询失败");
        }
    }

    /**
     * 显示认证信息
     */
    @Override
    public void showCertification(boolean ok, String msg, CertificationInfo entity) {
        // The entity is cached even when it is null or unsuccessful. loadCertificationInfo asks
        // again whenever the cache is not a success, so such an entry does not block the next
        // request. Only success goes on to load privacy info.
        if (ok) {
            userManager.saveCertificationInfo(_mActivity.getApplicationContext(), entity);
            if (entity == null || !entity.certifySuccess()) {
                updateCertificationState(true);
                updateArtificialCertification(entity);
            } else {
                updateCertificationState(false);
                loadPrivacyInfo();
            }
        } else {
            updateCertificationState(true);
            updateArtificialCertification(entity);
        }
    }

    /**
     * 检测App版本
     */
    private void checkAppVersion() {
        // Without a network only a toast is shown and no checker is created. Otherwise
        // onUpdateChecked closes the progress dialog. A received QQ group number replaces the
        // label and is committed under "qq_group_number".
        if (!NetworkUtils.isAvailable(_mActivity)) {
            showLongToast("网络不可用，请检查您的网络设置后在查看");
        } else {
            showProgressDialog("版本检测中....");
            if (updateChecker == null) {
                // The listener is attached only when the checker is created; later taps reuse
                // both.
                updateChecker = new UpdateChecker(_mActivity, true);
                updateChecker.setListener(new UpdateChecker.UpdateCallback() {
                    @Override
                    public void onUpdateChecked() {
                        cancelProgressDialog();
                    }

                    @Override
                    public void onQqGroupReceived(String qqGroupNumber) {
                        tvQqGroup.setText(qqGroupNumber);
                        SPHelper.getInstance(_mActivity).
                                putStringAndCommit("qq_group_number", qqGroupNumber);
                    }
                });
            }
            updateChecker.checkAppVersion();
            UiTaskQueue.getInstance().attach(_mActivity);
        }
    }

    private void showLogoutDialog() {
        // setContentView runs after show() because AlertDialog builds its own content when it is
        // first shown, which would otherwise replace this layout.
        final AlertDialog dialog = new AlertDialog.Builder(_mActivity).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.setContentView(R.layout.dialog_msgsend);
        Window window = dialog.getWindow();
        applyDialogWindowStyle(window);
        TextView tvTitle = (TextView) window.findViewById(R.id.tv_title);
        tvTitle.setText("提示");
        TextView tvContent = (TextView) window.findViewById(R.id.tv_content);
        tvContent.setText("确定退出当前使用账户？");
        window.findViewById(R.id.tv_tel).setVisibility(View.GONE);
        window.findViewById(R.id.tv_select_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        // Only this button logs out; the bottom button just cancels the dialog.
        window.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharePassportApp.getInstance().logout();
            }
        });
    }

    /**
     * Makes the window full-width, as tall as its content and centred, with no decor padding. The
     * plain ColorDrawable background replaces the default dialog frame.
     */
    private void applyDialogWindowStyle(Window window) {
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        attributes.windowAnimations = R.style.RemindDialogAnimation;
        window.setAttributes(attributes);
        window.setBackgroundDrawable(new ColorDrawable());
    }

    // 显示设置支付密码Dialog
    private void showSetPayPasswordDialog() {
        if (payPasswordDialog == null) {
            payPasswordDialog = new RemindDialog(_mActivity);
            payPasswordDialog.setTitle(getString(R.string.tips));
            payPasswordDialog.setNegativeText(getString(R.string.set_pay_password_cancle));
            payPasswordDialog.setPositiveText(getString(R.string.start_face_activity_text));
            payPasswordDialog.setContent(getString(R.string.text_set_pay_password_hint_title));
            payPasswordDialog.setOnClickListeners(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.tv_negative:
                            dismissSetPayPasswordDialog();
                            break;
                        // The dialog is closed before PayActivity starts.
                        case R.id.tv_positive:
                            dismissSetPayPasswordDialog();
                            startActivity(PayActivity.class);
                            break;
                    }
                }
            });
        }
        payPasswordDialog.show();
    }

    private void dismissSetPayPasswordDialog() {
        // The null check allows this to be called before the dialog was ever created.
        if (payPasswordDialog != null) {
            payPasswordDialog.cancel();
        }
    }

    @Subscribe
    public void onPayPasswordEvent(OffsetIndex event) {
        // Only offset 0 queries the status again; the result arrives in showMoneyPwdStatus. Other
        // offsets are ignored.
        if (event.offset == 0) {
            // 重新查询状态
            mPresenter.loadSecurityStatus();
        }
    }
}
