/*
 * Supplies the shared lifecycle behaviour for the app's activities on top of the swipe-back base.
 * It applies the light, full-screen status bar before creation. When a subclass opts in, it
 * reports page begin and end, stop and low-memory events to StatService. It also tells
 * ActivityStateManager which activity is in front. It owns one reusable Toast and one lazily built
 * ProgressDialog, and both are cancelled and released on the way out so they do not outlive the
 * activity. A back press while MainFragment is on top sends the task to the background instead of
 * leaving the activity.
 */
package com.welnozo.sharepassport.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.widget.Toast;

import com.welnozo.sharepassport.main.fragment.MainFragment;
import com.welnozo.sharepassport.util.ActivityStateManager;
import com.tencent.stat.StatService;

import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.base.BasePresenter;
import org.renlerix.framework.base.BaseSwipeBackActivity;
import org.renlerix.framework.util.StatusBarUtil;

/**
 * 自定义App通用Activity基类
 */

public abstract class BaseAppActivity<P extends BasePresenter, M extends BaseModel>
        extends BaseSwipeBackActivity<P, M> {
    /**
     * 页面是否启用腾讯移动应用统计，默认是false
     *
     * @return 启用返回true，不启用返回false，默认是false
     */
    protected boolean isStatActivity() {
        // Analytics are off unless a subclass overrides this. The value should stay the same
        // between onResume and onPause, otherwise a trackBeginPage can go without its matching
        // trackEndPage.
        return false;
    }

    /**
     * 是否第一次注册进入，默认是false
     *
     * @return 第一次进入返回true，否则返回false
     */
    protected boolean isFirstRegisterEnter() {
        // Reads the flag from the launching intent, so it reflects how this activity was started,
        // not any later state; it is false when the extra is absent.
        return getIntent().getBooleanExtra("FIRST_REGISTER_ENTER", false);
    }

    /**
     * 是否第三方授权登录，默认是true
     *
     * @return 第三方授权登录返回true，否则返回false
     */
    protected boolean isThirdAuthEnter() {
        // Unlike the register flag, a missing extra counts as true, so only an intent that
        // explicitly passes false marks a non-third-party entry.
        return getIntent().getBooleanExtra("KEY_THIRD_AUTH_ENTER", true);
    }

    /**
     * The status bar mode is applied and stored in the static StatusBarUtil.TYPE before
     * super.onCreate runs, so that field reflects the most recently created activity across the
     * whole app.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 状态栏亮色模式和全屏
        StatusBarUtil.TYPE = StatusBarUtil.statusBarLightModeAndFullScreen(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 腾讯移动应用统计：在Activity入口页面埋点
        if (isStatActivity()) {
            StatService.trackBeginPage(BaseAppActivity.this, mTag);
        }

        // 记录当前处于前台的Activity
        ActivityStateManager.getInstance().resume();
        // resume() and pause() bracket the foreground period. setCurrentActivity records this
        // instance as the one in front until another activity resumes and replaces it.
        ActivityStateManager.getInstance().setCurrentActivity(this);

    }

    @Override
    protected void onPause() {
        super.onPause();

        // 腾讯移动应用统计：在Activity出口页面埋点
        if (isStatActivity()) {
            StatService.trackEndPage(BaseAppActivity.this, mTag);
        }

        ActivityStateManager.getInstance().pause();

        // 取消toast显示
        cancelToast();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // 腾讯移动应用统计
        if (isStatActivity()) {
            StatService.onStop(BaseAppActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        // Only the reference is dropped here, because the toast was already cancelled in onPause,
        // which runs before onDestroy.
        if (mToast != null)
            mToast = null;

        // A dialog still showing when its activity is destroyed is reported as a leaked window, so
        // it is cancelled first. cancel() also fires the cancel and dismiss hooks, so subclasses
        // must cope with them running during teardown.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }

            mProgressDialog = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isBack = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //主页Fragment按返回键时将应用退到后台
            if (getTopFragment() instanceof MainFragment) {
                // isBack stays true without calling super, so the back key is consumed: the task
                // moves to the background and the main screen is not finished.
                moveTaskToBack(true);
            } else {
                isBack = super.onKeyDown(keyCode, event);
            }
        } else {
            isBack = super.onKeyDown(keyCode, event);
        }
        return isBack;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // 腾讯移动应用统计：在内存不足时调用，用户上报内存不足的信息
        if (isStatActivity()) {
            StatService.onLowMemory(BaseAppActivity.this);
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
            // A single Toast is reused: the first call creates it, and later calls only swap its
            // text and duration, so rapid messages replace each other instead of queuing. For
            // example, showShortToast("A") followed by showLongToast("B") shows one toast reading
            // B for the long duration.
            mToast = Toast.makeText(BaseAppActivity.this, text, Toast.LENGTH_SHORT);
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
            mToast = Toast.makeText(BaseAppActivity.this, text, Toast.LENGTH_LONG);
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

    // 进度条
    protected ProgressDialog mProgressDialog;

    /**
     * 显示进度条
     *
     * @param message              显示的文字
     * @param canceledOnTouchOutside 点击对话框外部是否取消
     * @param cancelable             按下返回键是否取消
     */
    public void showProgressDialog(CharSequence message, boolean canceledOnTouchOutside, boolean cancelable) {
        if (mProgressDialog == null) {
            // Built once and kept for the activity's life. The listeners are attached only here
            // and forward to the overridable hooks.
            mProgressDialog = new ProgressDialog(BaseAppActivity.this);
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
        }

        // Every call reapplies both cancel flags and the message before show(), even when the
        // dialog is already visible.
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
        // Outside touches never cancel the dialog through this overload; only the back-key
        // behaviour is chosen by the caller.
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
            // Uses cancel() rather than dismiss(), so onProgressDialogCancel runs as well as
            // onProgressDialogDismiss. When nothing is showing, no hook fires.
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
