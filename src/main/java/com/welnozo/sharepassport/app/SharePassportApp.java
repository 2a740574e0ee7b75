/*
 * Application class that, in the main process only, sets up screen scaling, social sharing,
 * statistics and crash reporting, push, local session data and the IM client, and finally hooks
 * ActivityTracker into activity lifecycle and connectivity events. It holds the in-memory
 * logged-in flag, seeded from whether the IM client has a current user and updated by the
 * tracker's login retry. When the IM user changes, the push account is bound to the new id. logout
 * and forceLogout clear session state, finish every tracked activity, unbind push and open
 * LoginActivity in a new task, while exitApp finishes all activities and kills the app's
 * processes.
 */
package com.welnozo.sharepassport.app;

import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.notification.BasicCustomPushNotification;
import com.alibaba.sdk.android.push.notification.CustomNotificationBuilder;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.SignedApiRequest;
import com.welnozo.sharepassport.account.login.LoginActivity;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.sharepassport.util.CookieSync;
import com.welnozo.tyimlib.sdk.SDKOptions;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.auth.AuthService;
import com.welnozo.tyimlib.sdk.user.UserService;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatCrashCallback;
import com.tencent.stat.StatCrashReporter;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.utils.ACache;
import com.utils.LocalUserInfo;

import org.renlerix.doraemon.CommonUtils;
import org.renlerix.doraemon.ContextUtils;
import org.renlerix.framework.base.BaseApp;
import org.renlerix.scaleview.ScaleCalculator;

public class SharePassportApp extends BaseApp {

    private static SharePassportApp instance;
    private static final String rootTag = "PASSPORT";

    @Override
    public boolean isDebug() {
        // Debug mode is fixed off whatever the build type.
        return false;
    }

    @Override
    public String getRootTag() {
        return rootTag;
    }

    @Override
    public String getBaseUrl() {
        return getString(R.string.taiipst_api_host);
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // Installing MultiDex here, before onCreate, makes classes in secondary dex files loadable
        // by every init step that follows.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Other processes of the app skip all setup, so getInstance returns null there and the
        // tracker is never registered.
        if (ContextUtils.isMainProcess(this)) {
            // This is set before the init steps because ActivityTracker reaches the app only
            // through getInstance().
            instance = this;
            ScaleCalculator.init(getApplicationContext());
            initShare();
            initStats();
            initPush();
            initSession();
            initImClient();
            // This comes last, after instance is set. The tracker's UpdateChecker field captures
            // getInstance() when the tracker is first created.
            initActivityTracker();
        }
    }

    private void initSession() {
        // Stored user data is loaded before the local store and the signed request helper are
        // initialised.
        UserDataManager.getInstance().loadUserData(this);
        LocalUserInfo.getInstance(this); // 初始化数据存储
        SignedApiRequest.init(this); // 初始化网络请求
    }

    private void initActivityTracker() {
        ActivityTracker activityTracker = ActivityTracker.getInstance();
        activityTracker.registerCallbacks(this);
        activityTracker.registerNetworkReceiver();
    }

    private void initImClient() {
        // options refers to the shared DEFAULT object, so turning debugLog off changes DEFAULT
        // itself before it is handed to init.
        SDKOptions options = SDKOptions.DEFAULT;
        options.debugLog = false;
        TYIMClient.init(this, options);
        // 注册监听
        TYIMClient.getService(UserService.class).registerListener(new UserService.ListenerWrapper() {
            @Override
            public void onCurrentUserIdChanged(final String userId) {
                AppLog.logDebug("current user changed: " + userId);

                // 绑定推送需要的账号
                PushServiceFactory.getCloudPushService().bindAccount(userId, new CommonCallback() {
                    @Override
                    public void onSuccess(String s) {
                        AppLog.logDebug("bind push account success, account: " + userId);
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        AppLog.logDebug("bind push account failed -- " +
                                "error code: " + errorCode +
                                ", error message: " + errorMessage);
                    }
                });
            }
        });

        // Seeds the logged-in flag at startup: true when the IM client reports a non-empty current
        // user id, false otherwise.
        boolean loginState = !CommonUtils.isEmpty(TYIMClient.getService(UserService.class).getCurrentUserId());
        setLoggedIn(loginState);
    }

    private void initPush() {
        PushServiceFactory.init(this);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // Registration is asynchronous; both outcomes are only logged, and startup continues
        // either way.
        pushService.register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                AppLog.logDebug("init push success, device id: " + pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                AppLog.logDebug("init push failed -- " +
                        "error code: " + errorCode +
                        ", error message: " + errorMessage);
            }
        });

        // 定制待推送通知样式
        BasicCustomPushNotification androidNotification = new BasicCustomPushNotification();
        // 应用在前台时不构建通知
        androidNotification.setBuildWhenAppInForeground(false);
        // 设置状态栏图标
        androidNotification.setStatusBarDrawable(R.mipmap.bg_login_logo);
        // The customised notification style is registered under id 1.
        CustomNotificationBuilder.getInstance().setCustomNotification(1, androidNotification);
    }

    private void initShare() {
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", null);
        Config.DEBUG = false;
        com.umeng.socialize.b.a.a_4 = false;
        // The WeChat and Sina Weibo platform keys are set and share debugging is turned off before
        // the share API instance is obtained.
        UMShareAPI.get(this);
    }

    private void initStats() {
        StatService.setContext(this);
        StatConfig.setDebugEnable(false);
        StatConfig.setAutoExceptionCaught(true);
        StatConfig.setStatSendStrategy(StatReportStrategy.PERIOD); // 间隔定时发送消息
        StatConfig.setSendPeriodMinutes(10); // 设置定时发送消息的时间间隔

        // Lets the statistics service follow activity lifecycles through this application.
        StatService.registerActivityLifecycleCallbacks(this);
        initCrashReporter();
    }

    private void initCrashReporter() {
        StatCrashReporter crashReporter = StatCrashReporter.getStatCrashReporter(this);
        crashReporter.setEnableInstantReporting(true); // 开启实时发送
        crashReporter.setJavaCrashHandlerStatus(true); // 是否开启java crash捕获
        crashReporter.setJniNativeCrashStatus(true); // 是否开启jni crash捕获
        // Both callbacks only write the crash to the app log.
        crashReporter.addCrashCallback(new StatCrashCallback() {
            @Override
            public void onJniNativeCrash(String error) {
                // 记录jni crash回调
                AppLog.logError("MTA StatCrashCallback onJniNativeCrash:\n" + error);
            }

            @Override
            public void onJavaCrash(Thread thread, Throwable throwable) {
                // 记录java crash回调
                AppLog.logError(throwable, "MTA StatCrashCallback onJavaCrash:\n");
            }
        });
    }

    /**
     * Null until onCreate runs in the main process and always null in other processes, since only
     * that branch assigns it.
     */
    public static SharePassportApp getInstance() {
        return instance;
    }

    // 已登录
    private boolean loggedIn = false;

    /**
     * The flag is held only in memory: each process start resets it to false until initImClient
     * seeds it, and ActivityTracker sets it true on a 200 login answer.
     */
    public boolean getLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void logout() {
        //清除本地登录信息
        UserDataManager.getInstance().logout(this);
        // Overwrites the has_locus entry with an empty string rather than removing it.
        LocalUserInfo.getInstance(this).setUserInfo("has_locus", "");
        setLoggedIn(false);
        // 清除缓存
        ACache.get(instance).clear();
        // clear im login state
        TYIMClient.getService(AuthService.class).logout();
        //清除COOKIE
        CookieSync.clearCookies(this);
        //清空Activity栈
        ActivityTracker.getInstance().finishAll();
        // 取消账号绑定
        unbindPush();
        // 跳转到登录起始页
        Intent intent = new Intent(this, LoginActivity.class);
        // An Application context has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The login screen is started only after finishAll, so it is not among the activities
        // being finished.
        startActivity(intent);
    }

    /**
     * ActivityTracker calls this when login answers 403. Unlike logout it keeps has_locus and the
     * ACache, and it passes RE_LOGIN_TYPE 1 to LoginActivity.
     */
    public void forceLogout() {
        UserDataManager.getInstance().logout(this);
        setLoggedIn(false);
        CookieSync.clearCookies(this);
        TYIMClient.getService(AuthService.class).logout();
        // The tracker's stack is emptied here, so autoLogin returns early until a new activity is
        // created, and with loggedIn already false it stays a no-op after that.
        ActivityTracker.getInstance().finishAll();
        // 取消账号绑定
        unbindPush();
        // 跳转到登录起始页
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("RE_LOGIN_TYPE", 1);
        startActivity(intent);
    }

    private void unbindPush() {
        // Unbinding is asynchronous and its result is only logged; the caller goes on to open
        // LoginActivity whether or not it succeeds.
        PushServiceFactory.getCloudPushService().unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                AppLog.logDebug("unbind push account success.");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                AppLog.logDebug("unbind push account failed -- " +
                        "error code: " + errorCode +
                        ", error message: " + errorMessage);
            }
        });
    }

    public void exitApp() {
        ActivityTracker.getInstance().finishAll();
        // Unlike ActivityTracker.exitApp, no exception is caught here, and the processes are
        // killed through ContextUtils rather than ActivityManager.
        ContextUtils.killProcesses(this);
    }
}
