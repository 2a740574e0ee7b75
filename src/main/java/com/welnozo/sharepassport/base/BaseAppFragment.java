/*
 * Gives every fragment in the app a common base. It binds an optional shared toolbar layout made
 * of a title plus a left and a right menu slot, each holding either an image or a text. It
 * redirects back navigation to fixed screens depending on the fragment directly below in the
 * stack. It reports visibility, stop and low-memory events to StatService, which is on by default.
 * Its Toast and ProgressDialog helpers mirror those of the activity base but use the host activity
 * as context, and they are released in onDestroyView together with hiding the soft keyboard.
 * Toolbar views are looked up in onViewCreated, and every toolbar helper checks them for null.
 */
package com.welnozo.sharepassport.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.bracelet.fragment.ConnectWatchFragment;
import com.welnozo.sharepassport.bracelet.fragment.SyncWatchFragment;
import com.welnozo.sharepassport.main.fragment.MainFragment;
import com.welnozo.sharepassport.ui.fragment.mine.SettingsFragment;
import com.welnozo.sharepassport.ui.fragment.pay.LiveFailureFragment;
import com.welnozo.sharepassport.ui.fragment.pay.PayPasswordResettingFragment;
import com.welnozo.sharepassport.ui.fragment.pay.VerifyPayPasswordFragment;
import com.welnozo.sharepassport.util.LogUtil;
import com.tencent.stat.StatService;

import me.yokeyword.fragmentation.SupportFragment;

import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.base.BasePresenter;
import org.renlerix.framework.base.BaseSwipeBackFragment;

/**
 * 自定义App通用Fragment基类
 */

public abstract class BaseAppFragment<P extends BasePresenter, M extends BaseModel>
        extends BaseSwipeBackFragment<P, M> {
    /**
     * 页面是否启用腾讯移动应用统计，默认是true
     *
     * @return 启用返回true，不启用返回false，默认是true
     */
    protected boolean isStatFragment() {
        // This is the opposite default to the activity base: every fragment reports page visits
        // unless it overrides this to return false.
        return true;
    }

    /**
     * 是否第一次注册进入，默认是false
     *
     * @return 第一次进入返回true，否则返回false
     */
    public boolean isFirstRegisterEnter() {
        // Reads the host activity's intent, so the fragment must be attached, and all fragments in
        // one activity see the same value.
        return _mActivity.getIntent().getBooleanExtra("FIRST_REGISTER_ENTER", false);
    }

    /************************************* 添加Toolbar抽取公用代码 *********************************/
    TextView tvToolbarTitle;//标题view
    /**
     * Within each menu frame, the image group and the text view are alternatives. The show methods
     * make one visible and hide the other, while the frame itself receives the clicks.
     */
    LinearLayout llToolbarLeftImageMenuGroup; // 左侧IV菜单容器
    ImageView ivToolbarLeftImageMenu; // 左侧IV菜单
    TextView tvToolbarLeftTextMenu; // 左侧TV菜单
    FrameLayout flToolbarLeftMenu;//包围左侧ImageView和TextView的FrameLayout布局

    LinearLayout llToolbarRightImageMenuGroup; // 右侧IV菜单容器
    ImageView ivToolbarRightImageMenu; // 右侧IV菜单
    TextView tvToolbarRightTextMenu; // 右侧TV菜单
    FrameLayout flToolbarRightMenu;//包围右侧ImageView和TextView的FrameLayout布局

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Each lookup yields null when the layout has no such id, and all later helpers check for
        // that. The fields are bound before super.onViewCreated is called.
        tvToolbarTitle = (TextView) view.findViewById(R.id.tv_toolbar_title);
        llToolbarLeftImageMenuGroup = (LinearLayout) view.findViewById(R.id.ll_toolbar_left_image_menu_group); // 左侧IV菜单容器
        ivToolbarLeftImageMenu = (ImageView) view.findViewById(R.id.iv_toolbar_left_image_menu); // 左侧IV菜单
        tvToolbarLeftTextMenu = (TextView) view.findViewById(R.id.tv_toolbar_left_text_menu); // 左侧TV菜单
        flToolbarLeftMenu = (FrameLayout) view.findViewById(R.id.fl_toolbar_left_menu);

        if (flToolbarLeftMenu != null) {
            // The listener sits on the surrounding frame, so a tap anywhere on it triggers the
            // hook whether the image or the text variant is shown.
            flToolbarLeftMenu.setClickable(true);
            flToolbarLeftMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickToolbarLeftMenu(); // 点击Toolbar左侧菜单
                }
            });
        }

        llToolbarRightImageMenuGroup = (LinearLayout) view.findViewById(R.id.ll_toolbar_right_image_menu_group); // 右侧IV菜单容器
        ivToolbarRightImageMenu = (ImageView) view.findViewById(R.id.iv_toolbar_right_image_menu); //右侧IV菜单
        tvToolbarRightTextMenu = (TextView) view.findViewById(R.id.tv_toolbar_right_text_menu); // 右侧TV菜单
        flToolbarRightMenu = (FrameLayout) view.findViewById(R.id.fl_toolbar_right_menu);

        // 点击Toolbar右侧菜单
        if (flToolbarRightMenu != null) {
            flToolbarRightMenu.setClickable(true);
            flToolbarRightMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickToolbarRightMenu(); // 点击Toolbar右侧菜单
                }
            });
        }
        super.onViewCreated(view,savedInstanceState);
    }

    public void showToolbarTitle(CharSequence text) {
        if (tvToolbarTitle != null) {
            if (tvToolbarTitle.getVisibility() != View.VISIBLE) {
                tvToolbarTitle.setVisibility(View.VISIBLE);
            }

            // A null title is shown as an empty string, which clears any earlier text.
            tvToolbarTitle.setText(text == null ? "" : text);
        }
    }

    public void showToolbarLeftImageMenu(int resId) {
        // Shows the frame and the image group, sets the icon and hides the text variant. For
        // example, after showToolbarLeftTextMenu("Cancel", color), calling this with an icon id
        // hides "Cancel" and shows the icon in its place.
        if (flToolbarLeftMenu != null && flToolbarLeftMenu.getVisibility() != View.VISIBLE) {
            flToolbarLeftMenu.setVisibility(View.VISIBLE);
        }
        if (llToolbarLeftImageMenuGroup != null && llToolbarLeftImageMenuGroup.getVisibility() != View.VISIBLE) {
            llToolbarLeftImageMenuGroup.setVisibility(View.VISIBLE);
        }
        if (ivToolbarLeftImageMenu != null) {

            ivToolbarLeftImageMenu.setImageResource(resId);
        }
        if (tvToolbarLeftTextMenu != null && tvToolbarLeftTextMenu.getVisibility() == View.VISIBLE) {
            tvToolbarLeftTextMenu.setVisibility(View.GONE);
        }
    }

    public void showToolbarLeftTextMenu(CharSequence text, int textColor) {
        if (flToolbarLeftMenu != null && flToolbarLeftMenu.getVisibility() != View.VISIBLE) {
            flToolbarLeftMenu.setVisibility(View.VISIBLE);
        }
        // Hides the image group so only the text is visible in the shared frame.
        if (llToolbarLeftImageMenuGroup != null && llToolbarLeftImageMenuGroup.getVisibility() == View.VISIBLE) {
            llToolbarLeftImageMenuGroup.setVisibility(View.GONE);
        }
        if (tvToolbarLeftTextMenu != null) {
            if (tvToolbarLeftTextMenu.getVisibility() != View.VISIBLE) {
                tvToolbarLeftTextMenu.setVisibility(View.VISIBLE);
            }

            tvToolbarLeftTextMenu.setText(text);
            tvToolbarLeftTextMenu.setTextColor(textColor);
        }
    }

    public void showToolbarRightImageMenu(int resId) {
        // This is the same switch as on the left: the right image is shown and the right text is
        // hidden.
        if (flToolbarRightMenu != null && flToolbarRightMenu.getVisibility() != View.VISIBLE) {
            flToolbarRightMenu.setVisibility(View.VISIBLE);
        }
        if (llToolbarRightImageMenuGroup != null && llToolbarRightImageMenuGroup.getVisibility() != View.VISIBLE) {
            llToolbarRightImageMenuGroup.setVisibility(View.VISIBLE);
        }
        if (ivToolbarRightImageMenu != null) {
            ivToolbarRightImageMenu.setImageResource(resId);
        }
        if (tvToolbarRightTextMenu != null && tvToolbarRightTextMenu.getVisibility() == View.VISIBLE) {
            tvToolbarRightTextMenu.setVisibility(View.GONE);
        }
    }

    public void showToolbarRightTextMenu(CharSequence text, int textColor) {
        if (flToolbarRightMenu != null && flToolbarRightMenu.getVisibility() != View.VISIBLE) {
            flToolbarRightMenu.setVisibility(View.VISIBLE);
        }

        if (llToolbarRightImageMenuGroup != null && llToolbarRightImageMenuGroup.getVisibility() == View.VISIBLE) {
            llToolbarRightImageMenuGroup.setVisibility(View.GONE);
        }

        if (tvToolbarRightTextMenu != null) {
            if (tvToolbarRightTextMenu.getVisibility() != View.VISIBLE) {
                tvToolbarRightTextMenu.setVisibility(View.VISIBLE);
            }

            tvToolbarRightTextMenu.setText(text);
            tvToolbarRightTextMenu.setTextColor(textColor);
        }
    }

    public void hideToolbarTitle() {
        if (tvToolbarTitle != null && tvToolbarTitle.getVisibility() == View.VISIBLE) {
            tvToolbarTitle.setVisibility(View.GONE);
        }
    }

    public void hideToolbarLeftMenu() {
        // Hides the whole frame, including whichever variant was shown; any later show call for
        // this side makes the frame visible again.
        if (flToolbarLeftMenu != null && flToolbarLeftMenu.getVisibility() == View.VISIBLE) {
            flToolbarLeftMenu.setVisibility(View.GONE);
        }
    }

    public void hideToolbarRightMenu() {
        if (flToolbarRightMenu != null && flToolbarRightMenu.getVisibility() == View.VISIBLE) {
            flToolbarRightMenu.setVisibility(View.GONE);
        }
    }

    protected void onClickToolbarLeftMenu() {
        // A SyncWatchFragment with ConnectWatchFragment directly below it jumps back to
        // MainFragment, which stays on the stack because the second argument is false. Every other
        // case goes through the activity's normal back handling.
        if (this instanceof SyncWatchFragment) {
            LogUtil.log("pop to MainFragment");
            SupportFragment preFragment = getPreFragment();
            //如果上一级是关于手表界面，并且当前处于同步新的手表界面，则退回到MainFragment。其余情况只返回到上一级。
            if (preFragment != null && preFragment instanceof ConnectWatchFragment) {
                popTo(MainFragment.class, false);
            } else {
                back();
            }
        } else {
            back();
        }
    }

    public void back() {
        // Delegates to the host activity, so the result is the same as a hardware back press.
        _mActivity.onBackPressed();
    }

    /**
     * Empty by default, so the right menu does nothing unless a subclass overrides this.
     */
    protected void onClickToolbarRightMenu() {
    }

    @Override
    public boolean onBackPressedSupport() {
        boolean isBack = true;
        SupportFragment preFragment = getPreFragment();
        // The checks run in this order on the fragment directly below this one, whatever this
        // fragment's own type. A ConnectWatchFragment predecessor leads to MainFragment, and a
        // VerifyPayPasswordFragment, LiveFailureFragment or PayPasswordResettingFragment
        // predecessor leads back to SettingsFragment. For example, pressing back on any fragment
        // opened from VerifyPayPasswordFragment skips that screen and returns to SettingsFragment.
        // In these cases isBack stays true, which marks the press as handled.
        if (preFragment != null && preFragment instanceof ConnectWatchFragment){
            //如果上一级是关于手表界面，并且当前处于同步新的手表界面，则退回到MainFragment。其余情况只返回到上一级。
            popTo(MainFragment.class, false);
        }else if (preFragment != null && preFragment instanceof VerifyPayPasswordFragment){
            //如果上一级是VerifyPayPasswordFragment
            popTo(SettingsFragment.class, false);
        }else if (preFragment != null && preFragment instanceof LiveFailureFragment){
            //如果上一级是LiveFailureFragment界面
            popTo(SettingsFragment.class, false);
        }else if (preFragment != null && preFragment instanceof PayPasswordResettingFragment){
            //如果上一级是PayPasswordResettingFragment界面
            popTo(SettingsFragment.class, false);
        }else {
            // Only when no rule matches does the swipe-back base decide, and its result is
            // returned unchanged.
            isBack = super.onBackPressedSupport();
        }
        return isBack;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // 腾讯移动应用统计：在Fragment显示到前台时埋点
        if (isStatFragment()) {
            // Paired with trackEndPage in onSupportInvisible under the same mTag, so each time the
            // fragment becomes visible, one page visit is counted.
            StatService.trackBeginPage(getContext(), mTag);
        }
    }

    @Override
    public void onSupportInvisible() {
        // Ends the page visit and then cancels any toast, so a message from this fragment does not
        // stay over the next screen.
        super.onSupportInvisible();

        // 腾讯移动应用统计：在Fragment退到后台时埋点
        if (isStatFragment()) {
            StatService.trackEndPage(getContext(), mTag);
        }

        // 取消toast显示
        cancelToast();
    }

    @Override
    public void onStop() {
        super.onStop();

        // 腾讯移动应用统计
        if (isStatFragment()) {
            StatService.onStop(getContext());
        }
    }

    @Override
    public void onDestroyView() {
        if (mToast != null)
            mToast = null;

        // The dialog is cancelled and dropped along with the view, and its cancel and dismiss
        // hooks fire. The next showProgressDialog builds a new dialog bound to the host activity.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }

            mProgressDialog = null;
        }

        // The keyboard is hidden before super.onDestroyView so it does not stay open after this
        // fragment's view is gone.
        hideSoftInput(); // 隐藏输入法
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // 腾讯移动应用统计：在内存不足时调用，用户上报内存不足的信息
        if (isStatFragment()) {
            StatService.onLowMemory(getContext());
        }
    }

    // Toast
    protected Toast mToast;

    /**
     * 显示短时间Toast
     *
     * @param text 显示的文字
     */
    public void showShortToast(CharSequence text) {
        if (mToast == null) {
            // Uses the host activity as context. One instance is reused, with its text and
            // duration replaced on each call.
            mToast = Toast.makeText(_mActivity, text, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }

        mToast.show();
    }

    /**
     * 显示长时间Toast
     *
     * @param text 显示的文字
     */
    public void showLongToast(CharSequence text) {
        if (mToast == null) {
            mToast = Toast.makeText(_mActivity, text, Toast.LENGTH_LONG);
        } else {
            mToast.setText(text);
            mToast.setDuration(Toast.LENGTH_LONG);
        }

        mToast.show();
    }

    /**
     * 取消Toast显示
     */
    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    private String mRandomCode;

    // 进度条
    protected ProgressDialog mProgressDialog;

    /**
     * 显示进度条，已显示时只更新文字
     *
     * @param message              显示的文字
     * @param canceledOnTouchOutside 点击对话框外部是否取消
     * @param cancelable             按下返回键是否取消
     */
    public void showProgressDialog(CharSequence message, boolean canceledOnTouchOutside, boolean cancelable) {
        // Created at most once per view lifetime, because onDestroyView clears the field.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(_mActivity);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    onProgressDialogDismiss();
                }
            });

            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    onProgressDialogCancel();
                }
            });
        } else if (mProgressDialog.isShowing()) {
            // If the dialog is already showing, only the message changes and this call's flags are
            // ignored. For example, showProgressDialog("Loading", true) followed by
            // showProgressDialog("Saving", false) keeps the dialog cancelable by the back key and
            // just shows Saving.
            mProgressDialog.setMessage(message);
            return;
        }

        // Reached for a new dialog or one that is hidden; the flags and message are applied before
        // show().
        mProgressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setMessage(message);

        mProgressDialog.show();
    }

    /**
     * 显示进度条
     *
     * @param message  显示的文字
     * @param cancelable 按下返回键是否取消
     */
    public void showProgressDialog(CharSequence message, boolean cancelable) {
        // Outside touches never cancel the dialog through this overload.
        showProgressDialog(message, false, cancelable);
    }

    /**
     * 显示进度条
     *
     * @param message 显示的文字
     */
    public void showProgressDialog(CharSequence message) {
        // Defaults: outside touches are ignored and the back key cancels.
        showProgressDialog(message, false, true);
    }

    /**
     * 取消进度条
     */
    public void cancelProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // cancel() fires onProgressDialogCancel and then onProgressDialogDismiss. Nothing
            // happens when the dialog is absent or hidden.
            mProgressDialog.cancel();
        }
    }

    /**
     * 进度条消失回调
     */
    protected void onProgressDialogDismiss() {
        // empty
    }

    /**
     * 进度条取消回调
     */
    protected void onProgressDialogCancel() {
        // empty
    }
}
