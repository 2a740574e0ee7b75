/*
 * Keeps a stack of the app's live activities and a count of started ones, fed by lifecycle
 * callbacks registered on the Application, and uses them to detect switches between foreground and
 * background. When MainActivity is created or the app returns to the foreground, it retries the IM
 * login and may run the update guide check; a connectivity receiver retries the login whenever the
 * network comes back. The login retry reads the logged-in flag held by SharePassportApp, sets it
 * on a 200 answer and calls forceLogout on a 403. The same stack backs helpers that finish the top
 * activity, the activities of one class, or all of them.
 */
package com.welnozo.sharepassport.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.welnozo.sharepassport.UpdateChecker;
import com.welnozo.sharepassport.base.BaseLoginBeforeActivity;
import com.welnozo.sharepassport.guide.GuideActivity;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.splash.SplashActivity;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.RequestCallbackWrapper;
import com.welnozo.tyimlib.sdk.auth.AuthService;

import java.util.Stack;

import org.renlerix.doraemon.NetworkUtils;

/**
 * 监听全局事件, 如前后台切换
 */

public final class ActivityTracker {

    /**
     * Activities in creation order: pushed in onActivityCreated and removed in
     * onActivityDestroyed, so the last element is the most recently created live activity, not
     * necessarily the one in front.
     */
    private final Stack<Activity> activityStack = new Stack<>();
    /**
     * Number of started but not yet stopped activities; 0 means the app is in the background.
     */
    private int activityCount;


    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return SingletonHolder.instance;
    }

    public void registerCallbacks(Application app) {
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Returns null on an empty stack instead of throwing, which autoLogin and checkSessionState
     * rely on.
     */
    public Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /**
     * The stack must not be empty, because Stack.lastElement throws NoSuchElementException when it
     * is.
     */
    public void finishTopActivity() {
        finishActivity(activityStack.lastElement());
    }

    public void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishActivitiesOf(Class<?> clazz) {
        for (Activity activity : activityStack) {
            // Matches the exact runtime class, so subclasses of clazz are left running.
            if (activity.getClass().equals(clazz)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAll() {
        for (Activity activity : activityStack) {
            finishActivity(activity);
        }
        // Cleared at once so getTopActivity returns null right away; the later onActivityDestroyed
        // removals then find nothing to remove.
        activityStack.clear();
    }

    public void exitApp(Context context) {
        try {
            finishAll();
            // Any exception from finishing or from the system service is swallowed below, so this
            // method never throws.
            ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(context.getPackageName());
        } catch (Exception e) {
            // ignore
        }
    }

    public boolean isStackEmpty() {
        return activityStack == null || activityStack.isEmpty();
    }

    private final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // For MainActivity the push comes first, so the login retry and update check below see
            // it as the top activity.
            activityStack.add(activity);
            if (activity instanceof MainActivity) {
                autoLogin();
                checkSessionState();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityCount++;
            // True only on the 0 to 1 transition: with count 0 after every activity stopped, the
            // next start makes it 1, and 1 - 1 == 0.
            if (activityCount - 1 == 0) {
                AppLog.logInfo("APP(%s) from the background to the foreground.", activity.getClass().getSimpleName());
                autoLogin();
                checkSessionState();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
            // Reaching 0 means the last started activity has just stopped.
            if (activityCount == 0) {
                AppLog.logInfo("APP(%s) from the foreground to the background.", activity.getClass().getSimpleName());
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activityStack.remove(activity);
        }
    };

    public void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Needs SharePassportApp.getInstance() to be set already, since the receiver is registered
        // on that application object.
        SharePassportApp.getInstance().registerReceiver(new NetworkChangeReceiver(), filter);
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null) {
                return;
            }
            try {
                String action = intent.getAction();
                if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                    // Login is retried only when the network is both connected and available; any
                    // other connectivity change is only logged.
                    if(NetworkUtils.isConnected(context) && NetworkUtils.isAvailable(context)) {
                        AppLog.logDebug("action(%s), the network is available.", action);
                        autoLogin();
                    }
                    else {
                        AppLog.logDebug("action(%s), the network is not available.", action);
                    }
                }
            }
            catch(Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    private void autoLogin() {
        // The retry is made only for a user the app already counts as logged in.
        if (SharePassportApp.getInstance().getLoggedIn()) {
            // Also skipped when no activity is alive or the top one is a BaseLoginBeforeActivity.
            if (getTopActivity() == null || (getTopActivity() instanceof BaseLoginBeforeActivity)) {
                return;
            }
            TYIMClient.getService(AuthService.class).login().setCallback(new RequestCallbackWrapper<Void>() {
                @Override
                public void onResult(int code, Void result, Throwable exception) {
                    handleLoginResult(code, result, exception);
                }

                public void handleLoginResult(int code, Void result, Throwable exception) {
                    // 200 confirms the login; 403 triggers forceLogout, which clears the session
                    // and opens LoginActivity; any other code leaves state unchanged.
                    switch (code) {
                        case 200:
                            SharePassportApp.getInstance().setLoggedIn(true);
                            break;
                        case 403:
                            AppLog.logInfo("Cookies has expired, need re login.");
                            SharePassportApp.getInstance().forceLogout();
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    private UpdateChecker sessionHelper = new UpdateChecker(SharePassportApp.getInstance());
    private void checkSessionState() {
        Activity topActivity = getTopActivity();
        // The update guide is not checked while SplashActivity or GuideActivity is on top, nor
        // unless UpdateChecker.allowSkip is set and no guide is already showing.
        if (topActivity != null && !(topActivity instanceof SplashActivity) && !(topActivity instanceof GuideActivity)) {
            if (UpdateChecker.allowSkip && !UpdateChecker.isGuideShowing()) {
                sessionHelper.checkUpdateGuide();
            }
        }
    }

    /**
     * The holder class is initialised on the first getInstance call, so the tracker, and with it
     * sessionHelper, is built lazily and only once.
     */
    private static class SingletonHolder {
        private static ActivityTracker instance = new ActivityTracker();
    }
}
