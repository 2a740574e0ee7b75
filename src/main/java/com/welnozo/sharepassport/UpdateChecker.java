/*
 * Checks the server for a newer app version or an update guide, shows the matching prompt,
 * downloads the package and hands it to the system installer. checkAppVersion and checkUpdateGuide
 * start requests that report back as messages to this Handler. handleMessage routes those messages
 * into result handling, which builds UI tasks and queues them on UiTaskQueue. The single
 * currentRequest field is shared by both checks and the download, so only one of them runs at a
 * time, and any message not carrying it is dropped. stopCheck clears pending messages and the
 * running request; guideDialog and allowSkip are static and shared by all instances.
 */
package com.welnozo.sharepassport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;

import com.welnozo.sharepassport.ui.view.dialog.RemindDialog;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.sharepassport.util.ImageIntents;
import com.welnozo.sharepassport.util.ToastUtils;
import com.welnozo.sharepassport.util.UiTaskQueue;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;
import org.renlerix.doraemon.CommonUtils;
import org.renlerix.doraemon.ContextUtils;

/**
 * app 更新检测模块
 * 检查新版本和更新引导，下载安装包并进行安装
 */
public class UpdateChecker extends Handler {
    /**
     * Sent as the deviceType parameter of the guide check.
     */
    private static final String deviceTypeAndroid = "2";
    private static String tag = "PassportUpdate";
    /**
     * Only msgGuideCheck is posted without a request in obj; every other code must carry
     * currentRequest or handleMessage drops it.
     */
    private static final int msgStartVersionCheck = 1;
    private static final int msgGuideCheck = 2;
    private static final int msgGuideResult = 3;
    private static final int msgUpdateResult = 4;
    private static final int msgDownloadFinished = 33;
    private static final int msgDownloadProgress = 34;
    /**
     * Held statically so dismissGuideDialog and isGuideShowing can reach the open guide from
     * anywhere; each new guide overwrites the reference.
     */
    private static RemindDialog guideDialog;
    /**
     * Set from the guide reply: false for updateStatus 1, true for 2 and false otherwise. After a
     * failed or unparsable reply it is true only if the request never completed.
     */
    public static boolean allowSkip = true;

    public interface UpdateCallback {
        void onUpdateChecked();
        void onQqGroupReceived(String qqGroup);
    }

    /**
     * Optional; every callback is null-checked before use.
     */
    private UpdateCallback listener;
    /**
     * The one request in flight, which is a version check, a guide check or a download. While
     * non-null it blocks new checks and downloads, and it is cleared once its result is handled.
     */
    protected ApiRequest.ApiResult currentRequest = null;
    protected String currentVersion = null;
    /**
     * When true, a no-update reply shows a toast and a failed reply is queued for display. When
     * false, each check posts the next guide check.
     */
    protected boolean autoCheck = false;
    /**
     * Only ever set to true (UpdateStatus 2), so once forced, every later update and install
     * prompt on this instance is the forced one.
     */
    protected boolean forceUpdate = false;
    /**
     * Default download location, replaced by a non-empty APKUrl from the version reply.
     */
    protected String apkUrl = "https://cloud.passport.example/download/CreditID.apk";
    protected int checkIntervalMs = 4 * 3600 * 1000;
    /**
     * 12 × 3600 × 1000 = 43,200,000 ms, well within int range; this is the delay before the next
     * guide check is posted.
     */
    protected int retryDelayMs = 12 * 3600 * 1000;
    /**
     * Target of the last download; installApk reads it.
     */
    protected File apkFile = null;

    public UpdateChecker(Context context) {
        this(context, false);
    }

    public UpdateChecker(Context context, boolean autoCheck) {
        this.autoCheck = autoCheck;
        // Read once and sent as the version parameter on both checks.
        currentVersion = ContextUtils.getVersion(context);
    }

    @Override
    public void handleMessage(Message msg) {
        boolean errorOccurred = false;
        super.handleMessage(msg);

        // msgGuideCheck comes from a timer and has no request. Every other message must hold the
        // current request in obj, so replies for a request already cancelled or cleared are
        // ignored.
        if (msg.what != msgGuideCheck &&
                (currentRequest == null || !currentRequest.equals(msg.obj))) {
            Log.e(tag, "Receive unmatch notify from another request handler");
            return;
        } else if (msg.what == msgStartVersionCheck) {
            // The URL tells the two checks apart: version replies go to msgUpdateResult after 500
            // ms, and guide replies go to msgGuideResult at once. Both keep msg.obj, so they still
            // pass the check above.
            if (currentRequest.owner.url.contains("/api/AppVersion")) {
                sendMessageDelayed(Message.obtain(this, msgUpdateResult, msg.obj), 500);
            } else {
                sendMessageDelayed(Message.obtain(this, msgGuideResult, msg.obj), 0);
            }
            return;
        } else if (msg.what == msgDownloadFinished) {
            // Expects currentRequest to be the download started by downloadApk. It is cleared
            // before queuing so that a new request can start.
            DownloadApi.DownloadResult downloadResult = (DownloadApi.DownloadResult) currentRequest;
            currentRequest = null;
            downloadResult.dismissProgressDialog();
            if (downloadResult.isSuccess()) {
                // On success the install prompt is queued; on failure the download result itself
                // is queued as a UI task.
                UiTaskQueue.getInstance().enqueue(createInstallAction(), true);
            } else {
                UiTaskQueue.getInstance().enqueue(downloadResult);
            }
            return;
        } else if (msg.what == msgDownloadProgress) {
            ((DownloadApi.DownloadResult) currentRequest).updateProgressBar();
            return;
        }

        switch (msg.what) {
            case msgGuideCheck:
                // With autoCheck false this also posts the next guide check, so the check repeats
                // every retryDelayMs until stopCheck.
                checkUpdateGuide();
                break;
            case msgGuideResult:
                JSONObject data = currentRequest.getJson();
                if (data != null) {
                    try {
                        // This key is lower-camel, unlike UpdateStatus in the version reply; a
                        // missing key counts as 0, meaning no update.
                        int updateStatus = data.optInt("updateStatus", 0);
                        switch (updateStatus) {
                            case 1:
                                allowSkip = false;
                                UiTaskQueue.getInstance().enqueue(createGuideAction(data));
                                break;
                            case 2:
                                allowSkip = true;
                                UiTaskQueue.getInstance().enqueue(createGuideAction(data));
                                break;
                            default:
                                allowSkip = false;
                                if (autoCheck) {
                                    UiTaskQueue.getInstance().enqueue(createNoUpdateAction());
                                }
                                break;
                        }
                    } catch (Exception e) {
                        // A request that completed but failed to parse turns skipping off; one
                        // that never completed allows it.
                        allowSkip = !currentRequest.completed;
                        Log.e(tag, "parse API result failure", e);
                    }
                } else {
                    allowSkip = !currentRequest.completed;
                    Log.e(tag, "Guide check API error: " + currentRequest.getMessage());
                    if (autoCheck) {
                        UiTaskQueue.getInstance().enqueue(currentRequest);
                    }
                }
                // Cleared on every path so the next check is not blocked.
                currentRequest = null;
                break;
            case msgUpdateResult:
                // Called before the reply is inspected, so it fires even when the request failed.
                if (listener != null) {
                    listener.onUpdateChecked();
                }
                JSONObject json = currentRequest.getJson();
                if (json != null) {
                    try {
                        // optString yields an empty string for a missing key, which isEmpty
                        // filters out.
                        String qqGroup = json.optString("QQGroup");
                        if (listener != null && !CommonUtils.isEmpty(qqGroup)) {
                            listener.onQqGroupReceived(qqGroup);
                        }

                        // 1 shows the optional prompt and 2 the forced one. Any other value,
                        // including a missing key, ends the check here.
                        switch (json.optInt("UpdateStatus", 0)) {
                            case 1:
                                break;
                            case 2:
                                forceUpdate = true;
                                break;
                            default:
                                if (autoCheck) {
                                    UiTaskQueue.getInstance().enqueue(createNoUpdateAction());
                                }
                                // Cleared before the early return, because the common clear below
                                // is skipped.
                                currentRequest = null;
                                return;
                        }

                        String apkUrl = json.optString("APKUrl");
                        if (!CommonUtils.isEmpty(apkUrl)) {
                            this.apkUrl = apkUrl;
                        }
                        // Reached only for status 1 or 2.
                        UiTaskQueue.getInstance().enqueue(createUpdateAction());
                    } catch (Exception e) {
                        errorOccurred = true;
                        Log.e(tag, "parse API result failure", e);
                    }
                } else {
                    Log.e(tag, "Update check API error: " + currentRequest.getMessage());
                    if (autoCheck) {
                        UiTaskQueue.getInstance().enqueue(currentRequest);
                    }
                }

                if (errorOccurred) {
                    if (autoCheck) {
                    }
                }
                currentRequest = null;
                break;
        }
    }

    /**
     * Starts the version check unless another request is in flight. With autoCheck false it first
     * posts msgGuideCheck after retryDelayMs, so a guide check follows 12 h later. The reply comes
     * back through handleMessage.
     */
    public void checkAppVersion() {
        AppLog.logDebug("start request app update check");
        if (currentRequest != null) {
            return;
        } else if (!autoCheck) {
            sendEmptyMessageDelayed(msgGuideCheck, retryDelayMs);
        }
        currentRequest = SignedApiRequest.createWithGlobal("/api/AppVersion")
                .withAppKey().addSignedParam("Version", currentVersion)
                .signAndLog().get(this, false);
    }

    /**
     * Uses the same gating and rescheduling as checkAppVersion but calls the guide endpoint with
     * deviceType and version. Each run re-posts the next one, so the checks form a repeating cycle
     * while autoCheck is false.
     */
    public void checkUpdateGuide() {
        AppLog.logDebug("start request app guide check");
        if (currentRequest != null) {
            return;
        } else if (!autoCheck) {
            sendEmptyMessageDelayed(msgGuideCheck, retryDelayMs);
        }
        currentRequest = SignedApiRequest.createWithGlobal("/api/system/updateCheck")
                .addSignedParam("deviceType", deviceTypeAndroid)
                .addSignedParam("version", currentVersion)
                .logUrlUnsigned().getWithHostSwitch(this, false, false);
    }

    public void stopCheck() {
        AppLog.logDebug("stop request app check");
        // A null token removes every pending message, including the scheduled guide check and any
        // delayed result.
        removeCallbacksAndMessages(null);
        if (currentRequest != null) {
            currentRequest.cancel();
            currentRequest = null;
        }
    }

    /**
     * Ignored while any request is in flight. It creates a fresh temp file in the external cache.
     * If that fails, it falls back to a fixed path: shared external storage below Android N, the
     * app's private cache from N on. The download reports progress and completion back to this
     * handler.
     */
    public void downloadApk(final Activity activity) {
        if (currentRequest != null) {
            return;
        }

        try {
            apkFile = File.createTempFile("InstPackage", ".apk", activity.getExternalCacheDir());
        } catch (IOException e) {
            Log.e(tag, "open tempfile fail!", e);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                apkFile = new File(Environment.getExternalStorageDirectory() + "/appupdate/CreditID.apk");
            } else {
                apkFile = new File(activity.getCacheDir().getAbsolutePath() + "/passport/CreditID.apk");
            }
        }
        Log.i(tag, "Download file from " + apkUrl + " to: " + apkFile.getAbsolutePath());
        DownloadApi.DownloadResult downloadResult = DownloadApi.download(apkUrl, apkFile.getAbsolutePath(), this);
        // forceUpdate is passed on to the progress dialog.
        downloadResult.showProgressDialog(activity, forceUpdate);
        // Set last; handleMessage casts currentRequest to this download for the progress and
        // finish messages.
        currentRequest = downloadResult;
    }

    /**
     * Only clears currentRequest if no download has set apkFile.
     */
    public void installApk(final Activity activity) {
        if (apkFile != null) {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                apkUri = FileProvider.getUriForFile(activity, "com.welnozo.sharepassport.fileprovider", apkFile);
            } else {
                // Before N the installer reads the file directly, so the file is made
                // world-readable.
                apkFile.setReadable(true, false);
                apkUri = Uri.parse(apkFile.toURI().toString());
            }
            Log.i(tag, "Install file from: " + apkUri.toString());
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            activity.startActivity(installIntent);
        }
        // Cleared even when apkFile is null.
        currentRequest = null;
    }

    /**
     * Builds the prompt queued after a status 1 or 2 reply; in both variants the positive button
     * starts downloadApk, and only the non-forced one has a cancel button.
     */
    protected UiTaskQueue.UiTask createUpdateAction() {
        return new UiTaskQueue.UiTask() {
            @Override
            public boolean run(final Activity activity) {
                if (forceUpdate) {
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.update_alert_title)
                            .setMessage(R.string.updateforce_alert_content)
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            downloadApk(activity);
                                        }
                                    })
                            .create().show();
                } else {
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.update_alert_title)
                            .setMessage(R.string.update_alert_content)
                            .setPositiveButton(R.string.update_alert_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    downloadApk(activity);
                                }
                            }).setNegativeButton(R.string.update_alert_cancel, null)
                            .create().show();
                }
                return false;
            }
        };
    }

    /**
     * Reads the title, the text and the optional button objects; a missing leftButton or
     * rightButton gives a null label and URL. The left button drives the negative view and the
     * right button the positive one. A button with an empty URL just dismisses the dialog.
     */
    public UiTaskQueue.UiTask createGuideAction(JSONObject data) throws JSONException {
        String title = data.optString("title");
        String text = data.optString("text");
        JSONObject leftButtonObj = data.optJSONObject("leftButton");
        String leftBtnText = leftButtonObj == null ? null : leftButtonObj.optString("text");
        String leftBtnUrl = leftButtonObj == null ? null : leftButtonObj.optString("url");
        JSONObject rightButtonObj = data.optJSONObject("rightButton");
        String rightBtnText = rightButtonObj == null ? null : rightButtonObj.optString("text");
        String rightBtnUrl = rightButtonObj == null ? null : rightButtonObj.optString("url");
        // Final copies so the anonymous task and click listener can capture them.
        final String leftUrl = leftBtnUrl;
        final String rightUrl = rightBtnUrl;
        final String leftText = leftBtnText;
        final String rightText = rightBtnText;
        UiTaskQueue.UiTask task = new UiTaskQueue.UiTask() {
            @Override
            public boolean run(Activity activity) {
                guideDialog = new RemindDialog(activity);
                guideDialog.setTitle(title);
                guideDialog.setContent(text);
                guideDialog.setOnClickListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_positive:
                                if (!CommonUtils.isEmpty(rightUrl)) {
                                    openUrl(activity, rightUrl);
                                } else {
                                    dismissGuideDialog();
                                }
                                break;
                            case R.id.tv_negative:
                                if (!CommonUtils.isEmpty(leftUrl)) {
                                    openUrl(activity, leftUrl);
                                } else {
                                    dismissGuideDialog();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Label cases: with neither text given, only a cancel button shows; with both
                // given, both show; otherwise only the given side is set.
                if (CommonUtils.isEmpty(leftText) && CommonUtils.isEmpty(rightText)) {
                    guideDialog.setNegativeText("取消");
                } else if (!CommonUtils.isEmpty(leftText) && !CommonUtils.isEmpty(rightText)) {
                    guideDialog.setNegativeText(leftText);
                    guideDialog.setPositiveText(rightText);
                } else if (!CommonUtils.isEmpty(leftText)) {
                    guideDialog.setNegativeText(leftText);
                } else {
                    guideDialog.setPositiveText(rightText);
                }
                guideDialog.show();
                return false;
            }
        };
        return task;
    }

    /**
     * Toast shown when the server reports no update and autoCheck is true.
     */
    protected UiTaskQueue.UiTask createNoUpdateAction() {
        return new UiTaskQueue.UiTask() {
            @Override
            public boolean run(Activity activity) {
                ToastUtils.showToast(activity, activity.getString(R.string.update_alert_noupdate));
                return false;
            }
        };
    }

    protected UiTaskQueue.UiTask createErrorAction() {
        return null;
    }
    /**
     * Queued after a successful download. In the non-forced case it installs at once. In the
     * forced case it asks first, then installs and re-queues this same prompt, so the prompt
     * returns after every install attempt while the app keeps running.
     */
    protected UiTaskQueue.UiTask createInstallAction() {
        return new UiTaskQueue.UiTask() {
            @Override
            public boolean run(final Activity activity) {
                if (forceUpdate) {
                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.updateforce_alert_final_title)
                            .setMessage(R.string.updateforce_alert_final_content)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    installApk(activity);
                                    UiTaskQueue.getInstance().enqueue(createInstallAction(), true);
                                }
                            }).create().show();
                } else {
                    installApk(activity);
                }
                return false;
            }
        };
    }

    public void setListener(UpdateCallback listener) {
        this.listener = listener;
    }

    /**
     * Does nothing when no guide is held.
     */
    public static void dismissGuideDialog() {
        if (guideDialog != null) {
            guideDialog.cancel();
            guideDialog = null;
        }
    }

    public static boolean isGuideShowing() {
        return guideDialog != null && guideDialog.isShowing();
    }

    /**
     * Failures while building or starting the intent, such as no app able to open the URL, are
     * logged and not rethrown.
     */
    private void openUrl(Activity activity, String url) {
        try {
            Intent intent = ImageIntents.createUrlIntent(activity, url);
            activity.startActivity(intent);
        } catch (Exception e) {
            AppLog.logError(e.toString());
        }
    }
}
