/*
 * Collects a nickname at sign-up, checks it locally, sends it through the presenter, and then
 * moves on to the head-picture step. The text watcher enables the next button once the field holds
 * text. A click checks length and characters, opens a progress dialog and calls loadAllInfoByBody.
 * The presenter answers through showAllInfoByBody or showError, and both close that dialog. The
 * back key is intercepted, so two presses within two seconds exit the app.
 */
package com.welnozo.sharepassport.ui.fragment.share;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.app.SharePassportApp;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.account.AllInfoContract;
import com.welnozo.sharepassport.upload.LogoUploadService;
import com.welnozo.sharepassport.shareimage.CreateShareImagePresenter;
import com.welnozo.sharepassport.util.KeyboardScroller;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.auth.AuthService;
import com.welnozo.tyimlib.server.entity.user.AllInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * [设置昵称]
 */
public class ShareCreateMarkFragment extends BaseAppFragment<CreateShareImagePresenter,LogoUploadService>
        implements TextWatcher, AllInfoContract.AllInfoByBodyView {

    @BindView(R.id.ed_share_create_number) EditText edShareCreateNumber;
    @BindView(R.id.btn_create_share_next) TextView btnCreateShareNext;
    @BindView(R.id.image_share_background) ImageView imageShareBackground;
    /**
     * Container handed to KeyboardScroller together with the edit text in onLazyInitView; the
     * scroller is detached again in onDestroyView.
     */
    @BindView(R.id.rL_share) View content;

    /**
     * Time in milliseconds of the last back press that showed the exit hint. It starts at 0, so
     * the first press always shows the hint.
     */
    private long lastBackPressTime;

    public static ShareCreateMarkFragment newInstance(){
        Bundle args = new Bundle();
        ShareCreateMarkFragment fragment = new ShareCreateMarkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override protected int getLayoutResID(){
        return R.layout.activity_share_create_mark;
    }

    @Override public void onLazyInitView(@Nullable final Bundle savedInstanceState){
        super.onLazyInitView(savedInstanceState);

        hideToolbarRightMenu();
        hideToolbarLeftMenu();
        setSwipeBackEnable(false);

        showToolbarTitle(getString(R.string.set_create_nickname));

        edShareCreateNumber.addTextChangedListener(this);
        // The next button starts unclickable and only becomes clickable through afterTextChanged.
        btnCreateShareNext.setClickable(false);

        KeyboardScroller.create(_mActivity,content,edShareCreateNumber);
    }

    @Override public void onDestroyView(){
        super.onDestroyView();
        KeyboardScroller.detach(_mActivity);
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after){

    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count){

    }

    /**
     * Enables the button and switches it to the white text and next/skip shape style whenever the
     * text is non-empty.
     */
    @Override public void afterTextChanged(Editable s){
        if(!TextUtils.isEmpty(s)){
            btnCreateShareNext.setClickable(true);
            btnCreateShareNext.setTextColor(getResources().getColor(R.color.white));
            btnCreateShareNext.setBackgroundResource(R.drawable.shape_next_skip);
        }
    }

    @Override public void onSupportInvisible(){
        super.onSupportInvisible();
        hideSoftInput();
    }

    @Override public void showError(String errorMsg){
        cancelProgressDialog();
        showShortToast(errorMsg);
    }

    /**
     * Success callback for the nickname upload; the list and throwable are not read. It marks the
     * app as logged in, runs the AuthService login and pushes ShareHeadPictureFragment.
     */
    @Override public void showAllInfoByBody(List<AllInfo> allInfo,Throwable throwable){
        cancelProgressDialog();
        SharePassportApp.getInstance().setLoggedIn(true);
        TYIMClient.getService(AuthService.class).login();//sdk登录
        start(ShareHeadPictureFragment.newInstance());
    }

    @OnClick(R.id.btn_create_share_next)
    public void onViewClicked(){
        String nickname = edShareCreateNumber.getText().toString();
        if(TextUtils.isEmpty(nickname)){
            showShortToast(getString(R.string.set_create_nickname_null));
        }
        // Length is counted in UTF-16 chars, so "a" is rejected here, while "ab" goes on to the
        // character check.
        if(nickname.length() < 2){
            showLongToast("名称格式不正确：不能少于2个字符");
        }else if(isValidNickname(nickname)){
            // The nickname is sent as a raw body with a multipart/form-data media type.
            MediaType textType = MediaType.parse("multipart/form-data");
            RequestBody body = RequestBody.create(textType,nickname);
            showProgressDialog(getString(R.string.nickname_setting));
            mPresenter.loadAllInfoByBody(body);
        } else{
            showShortToast(getString(R.string.laywer_setting_no));
        }
    }

    /**
     * Accepts only ASCII letters, digits and characters from U+4E00 to U+9FA5, at least one of
     * them. For example, "Tom2" passes, while "Tom 2" fails on the space.
     */
    private boolean isValidNickname(String nickname) {
        String regex_username = "^[A-Za-z0-9\\u4e00-\\u9fa5]+$";
        Pattern pattern = Pattern.compile(regex_username);
        Matcher matcher = pattern.matcher(nickname);

        return matcher.matches();
    }

    @Override public boolean onBackPressedSupport() {
        // Example: a press at 10,000 ms after one at 9,000 ms falls within 2,000 ms and exits. A
        // press at 12,000 ms only shows the hint again and restarts the window. Returning true
        // keeps the default back handling from running.
        if (System.currentTimeMillis() - lastBackPressTime >= 2000) {
            Toast.makeText(_mActivity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            SharePassportApp.getInstance().exitApp();
        }
        return true;
    }
}
