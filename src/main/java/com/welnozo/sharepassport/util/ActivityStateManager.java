/*
 * Shares one resumed flag between the activity lifecycle and UiTaskQueue. pause clears the flag
 * and detaches the queue at once. setCurrentActivity attaches the queue only while the flag is
 * set, so resume must be called before it.
 */
package com.welnozo.sharepassport.util;

import android.app.Activity;

/**
 * Knows the activity in the foreground. The UI task queue runs its queued dialogs on it while it
 * is resumed, and holds them while no activity is.
 */
public class ActivityStateManager {
    private static final ActivityStateManager instance = new ActivityStateManager();

    private boolean resumed;

    public static ActivityStateManager getInstance() {
        return instance;
    }

    public void resume() {
        resumed = true;
    }

    public void pause() {
        resumed = false;
        // Detaching at pause keeps queued dialogs from running on an activity that is leaving the
        // foreground.
        UiTaskQueue.getInstance().detach();
    }

    public void setCurrentActivity(Activity activity) {
        // A null activity, or one set while paused, leaves the queue detached.
        if (resumed && activity != null) {
            UiTaskQueue.getInstance().attach(activity);
        }
    }
}
