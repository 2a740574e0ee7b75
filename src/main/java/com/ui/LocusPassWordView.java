/*
 * Holds only the password store. resetPassWord writes through LocalUserInfo, which keys on the
 * application context, so the stored value outlives this view and its activity.
 */
package com.ui;

import android.content.Context;
import android.view.View;

import com.utils.LocalUserInfo;

/**
 * The gesture lock. Its password is LocalUserInfo's "gesture_password".
 */
public class LocusPassWordView extends View {
    public LocusPassWordView(Context context) {
        super(context);
    }

    /**
     * Stores a new gesture password; "" clears it.
     */
    public void resetPassWord(String password) {
        LocalUserInfo.getInstance(getContext()).setUserInfo("gesture_password", password);
    }
}
