/*
 * Shows which third-party app asks for access and what it asks for, then on confirm signs and
 * submits the authorization with the stored address and a chosen entity id. One Rx subscription
 * carries the request. Its result either finishes with the code or restores the button through
 * showFailure. Every way out other than success goes through onBackPressedSupport and returns
 * RESULT_CANCELED.
 */
package com.welnozo.sharepassport.authorization.third;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.api.ThirdPartAuthApi;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.pay.UserAuthorizationPro;
import com.welnozo.sharepassport.entity.thirdpart.ThirdPartInfo;
import com.welnozo.sharepassport.util.AppLog;
import com.ui.CircularProgress;
import com.ui.MyUtils;
import com.utils.LocalUserInfo;

import java.util.Map;
import java.util.TreeMap;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.image.ImageLoader;
import org.renlerix.framework.net.RxService;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Asks the logged-in user to authorize a third-party app (PARAMETER_DATA, from an app-service
 * page). Authorizing returns RESULT_OK with the authorization code in PARAMETER_MSUCCESSBACKCODE;
 * cancelling or going back returns RESULT_CANCELED.
 */
public class AuthorizedThirdPartyActivity extends BaseAppActivity {
    public static final String EXTRA_DATA = "PARAMETER_DATA";
    public static final String EXTRA_SUCCESS_BACK_CODE = "PARAMETER_MSUCCESSBACKCODE";

    /**
     * The request parsed from the PARAMETER_DATA extra; initView and authorize both read it.
     */
    private ThirdPartInfo info;
    private CircularProgress progress;
    /**
     * Held so onDestroy can unsubscribe an unfinished request; it stays null until the first
     * authorize.
     */
    private Subscription subscription;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_authorized_third_party;
    }

    @Override
    protected void initView() {
        setSwipeBackEnable(false);
        info = getIntent().getParcelableExtra(EXTRA_DATA);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.thirdparty_title);
        progress = (CircularProgress) findViewById(R.id.progress);
        progress.setVisibility(View.GONE);
        ImageLoader.fitCenterAndCache(this, info.getLogoUrl(), R.mipmap.place_holder, (ImageView) findViewById(R.id.img_logo));
        ((TextView) findViewById(R.id.tv_logo)).setText(info.getAppName());
        ((TextView) findViewById(R.id.tv_third_party_1)).setText(getString(R.string.thirdparty_confirm, info.getAppName()));
        ((TextView) findViewById(R.id.tv_third_party_2)).setText(info.getWebSiteCompany());
        String[] scopes = getResources().getStringArray(R.array.thirdparty_info_scopes);
        int type = info.getGetInfoType();
        ((TextView) findViewById(R.id.tv_third_party_3)).setText(scopes[type >= 0 && type < scopes.length ? type : 0]);

        // Back and cancel share one listener, so both end through onBackPressedSupport with
        // RESULT_CANCELED.
        View.OnClickListener cancel = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressedSupport();
            }
        };
        findViewById(R.id.btn_back).setOnClickListener(cancel);
        findViewById(R.id.btn_cancel).setOnClickListener(cancel);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authorize();
            }
        });
    }

    private void authorize() {
        String appkey = getString(R.string.taiipst_api_appkey);
        String address = LocalUserInfo.getInstance(this).getUserInfo("address");
        // The public entity id wins when present; a null or empty one falls back to the default
        // id.
        String entityId = TextUtils.isEmpty(info.getPublicUserEntityId())
                ? info.getDefaultUserEntityId() : info.getPublicUserEntityId();
        // A TreeMap keeps its keys sorted, so the signer sees Address, Appkey, RandomCode,
        // UserEntityId whatever the put order. The same four values are then sent along with the
        // sign.
        Map<String, String> params = new TreeMap<>();
        params.put("RandomCode", info.getRandomCode());
        params.put("Address", address);
        params.put("UserEntityId", entityId);
        params.put("Appkey", appkey);
        String sign = MyUtils.mSignatureAlgorithm(params);
        progress.setVisibility(View.VISIBLE);
        // Disabling the button stops a second tap from sending another request while this one
        // runs; showFailure enables it again.
        findViewById(R.id.btn_login).setEnabled(false);
        subscription = RxService.createApi(ThirdPartAuthApi.class)
                .submitUserAuthorization(info.getRandomCode(), address, entityId, appkey, sign)
                .compose(RxHelper.<BaseOldApiBody<UserAuthorizationPro>>schedulerIoToUi())
                .subscribe(new Action1<BaseOldApiBody<UserAuthorizationPro>>() {
                    @Override
                    public void call(BaseOldApiBody<UserAuthorizationPro> body) {
                        // A success without data is treated as a failure, so the caller never gets
                        // RESULT_OK without a code.
                        if (body.isSuccessful() && body.getData() != null) {
                            setResult(RESULT_OK, new Intent().putExtra(EXTRA_SUCCESS_BACK_CODE, body.getData().getCode()));
                            finish();
                        } else {
                            showFailure(body.getError());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppLog.logError(throwable, "third party authorization failure.");
                        // Network errors show a fixed message, while server refusals show the
                        // server's own text.
                        showFailure(getString(R.string.Network_anomalies));
                    }
                });
    }

    private void showFailure(String error) {
        progress.setVisibility(View.GONE);
        findViewById(R.id.btn_login).setEnabled(true);
        showShortToast(error);
    }

    @Override
    public void onBackPressedSupport() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing keeps the callbacks from touching the views after the screen is gone.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
