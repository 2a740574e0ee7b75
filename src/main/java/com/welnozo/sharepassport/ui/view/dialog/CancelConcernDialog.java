/*
 * Shows a titleless dialog with a transparent background, built from dialog_cancel_concern, and
 * lets the caller attach click handlers to its close area and its cancel-concern area. Neither
 * handler closes the dialog unless the caller's listener does.
 */
package com.welnozo.sharepassport.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.welnozo.sharepassport.R;

public class CancelConcernDialog extends Dialog {
    private RelativeLayout closeLayout;
    private RelativeLayout cancelConcernLayout;

    public CancelConcernDialog(Context context) {
        super(context);
        // The title feature must be requested before setContentView adds content, so this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View vContent = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_concern, null);
        closeLayout = (RelativeLayout) vContent.findViewById(R.id.rl_close_window);
        cancelConcernLayout = (RelativeLayout) vContent.findViewById(R.id.rl_cancel_concern);
        super.setContentView(vContent);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        closeLayout.setOnClickListener(listener);
    }

    public void setOnCancelConcernClickListener(View.OnClickListener listener) {
        cancelConcernLayout.setOnClickListener(listener);
    }
}
