package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain stand-in for the Umeng share SDK's ShareAction (com.umeng.socialize): no share platform
 * can be reached, so share() logs what would be shared and then reports success to the listener
 * on the main thread.
 */
public class ShareAction {
    private static final String TAG = "ShareAction";
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String text;
    private final List<Object> media = new ArrayList<>();

    /**
     * The activity is ignored here, while the SDK uses it to open the chosen platform.
     */
    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media.add(image);
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media.add(web);
        return this;
    }

    public void share() {
        Log.i(TAG, "share to " + platform + ": text=" + text + " media=" + media);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStart(platform);
                    listener.onResult(platform);
                }
            }
        });
    }
}
