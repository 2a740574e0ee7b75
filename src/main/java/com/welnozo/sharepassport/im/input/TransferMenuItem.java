/*
 * Menu item that shows the transfer icon and title. Tapping it posts an ImMessageEvent with code 4
 * on the default EventBus. It overrides activity results with an empty body.
 */
package com.welnozo.sharepassport.im.input;

import android.content.Intent;
import android.os.Bundle;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.event.value.ImMessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送资产菜单
 */

public class TransferMenuItem extends InputMenuItem {
    Bundle bundle;

    public TransferMenuItem(Bundle bundle) {
        super(R.mipmap.transfer, "发送资产");
        this.bundle = bundle;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onSelected() {
        // No content is attached, only the event code.
        EventBus.getDefault().post(new ImMessageEvent(4));
    }
}
