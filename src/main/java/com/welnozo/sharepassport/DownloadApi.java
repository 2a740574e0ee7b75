/*
 * Downloads a file to a local path through the shared HttpUtils and reports progress and
 * completion to an Android Handler as DownloadResult messages. The download callback writes the
 * byte counts into the result and posts MSG_PROGRESS. At the end it stores success or the error
 * text and posts MSG_COMPLETE. On the UI side, a caller can show a horizontal progress dialog,
 * update it from each progress message with updateProgressBar, then dismiss it or show an error
 * dialog when the download completes.
 */
package com.welnozo.sharepassport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * Utility functions relate to Taiipst API.
 *
 */
public class DownloadApi extends ApiRequest {
    private static final String LOG_TAG = "TaiipstDownloadUtil";

    public static class DownloadResult extends ApiResult {
        /**
         * Evaluates to 1 | 0x20 = 33. This differs from DEFAULT_FLAG (1) and MSG_PROGRESS (34), so
         * one Handler can tell the three apart.
         */
        public static final int MSG_COMPLETE = ApiResult.DEFAULT_FLAG | 0x20;
        public static final int MSG_PROGRESS = 34;

        public long bytesDone = 0;

        public long totalBytes = 0;

        private ProgressDialog progressDialog = null;

        /**
         * Set only by the dialog's cancel button. It keeps showError silent after the user
         * cancels.
         */
        private boolean cancelled = false;

        public double getProgress() {
            // A fraction from 0 to 1: for example, 512 of 2048 bytes gives 0.25. When the total is
            // unknown (0), it reports 0 instead of dividing by zero.
            return totalBytes == 0 ? 0 : (double) bytesDone / totalBytes;
        }

        @Override
        public void showError(Activity activity) {
            // super.getMessage returns the stored error text here, because the dialog is shown
            // only when the result did not succeed.
            if (!this.cancelled && !isSuccess())
                new AlertDialog.Builder(activity)
                        .setMessage(super.getMessage())
                        .setCancelable(false)
                        .setNeutralButton(android.R.string.ok, null)
                        .create().show();
        }

        public void showProgressDialog(Activity activity, boolean cancelable) {
            progressDialog = new ProgressDialog(activity);

            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setIcon(R.mipmap.bg_login_logo);
            progressDialog.setTitle(activity.getString(R.string.update_progress_title));
            progressDialog.setCancelable(false);
            // The cancel button is added only when cancelable is false. Because of
            // setCancelable(false), the back key never dismisses the dialog.
            if (!cancelable)
                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        activity.getString(android.R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i(LOG_TAG, "Cancel downloading");
                                // Setting the dialog to null first makes later updateProgressBar
                                // and dismissProgressDialog calls do nothing. cancel() then stops
                                // the transfer if it is still active.
                                cancelled = true;
                                progressDialog = null;
                                cancel();
                            }
                        });
            progressDialog.show();
        }

        public void showDownloadDialog(Activity activity) {
            showProgressDialog(activity, false);
        }

        public void updateProgressBar() {
            if (progressDialog != null) {
                // The maximum is reset whenever the reported total changes. Both values are cast
                // to int, so sizes above Integer.MAX_VALUE do not fit.
                if (progressDialog.getMax() != totalBytes)
                    progressDialog.setMax((int) totalBytes);
                progressDialog.setProgress((int) bytesDone);
            }
        }

        public void dismissProgressDialog() {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    public static DownloadResult download(String httpUrl, String saveUrl, final Handler handler) {
        final DownloadResult result = new DownloadResult();

        // The returned handler is stored so that the dialog's cancel button can stop this
        // transfer.
        result.handler = SignedApiRequest.http.download(httpUrl, saveUrl, false, new RequestCallBack<File>() {
            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                result.setResult("", true).run();
                handler.sendMessage(Message.obtain(handler, DownloadResult.MSG_COMPLETE, result));
            }

            @Override
            public void onFailure(HttpException e, String message) {
                Log.e(LOG_TAG, "Http request fail: " + message, e);
                result.setResult(message, false).run();
                handler.sendMessage(Message.obtain(handler, DownloadResult.MSG_COMPLETE, result));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // Only download progress is reported; upload progress callbacks are ignored. The
                // same result object is posted every time, so a Handler that reads it later sees
                // the newest counts.
                if (!isUploading) {
                    Log.d(LOG_TAG, String.format("Http request processing: %d/%d", current, total));

                    result.bytesDone = current;
                    result.totalBytes = total;
                    handler.sendMessage(Message.obtain(handler, DownloadResult.MSG_PROGRESS, result));
                }
            }
        });

        return result;
    }
}
