/*
 * Hosts a SessionFragment for one user id that arrives in the launching intent, and closes at once
 * when no id is present. start builds that intent. onCreate reads the id and loads the fragment
 * into the main container. onNewIntent reuses the same fragment and reloads it only when the
 * incoming id differs from the stored one.
 */
package com.welnozo.sharepassport.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.welnozo.sharepassport.ui.fragment.home.SessionFragment;

public class SessionActivity extends BaseAppActivity {
    public  static final String USER_ID_KEY = "ARG_USER_ID";
    private String userId;

    public static void start(Context context, String userId) {
        Intent starter = new Intent(context, SessionActivity.class);
        starter.putExtra(USER_ID_KEY, userId);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResID() { return R.layout.activity_navigation; }


    private SessionFragment sessionFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id read here is later compared against each new intent's id in onNewIntent.
        userId = getIntent().getStringExtra(USER_ID_KEY);
        if (userId == null) {
            finish();
            return;
        }
        sessionFragment = SessionFragment.newInstance(userId);
        loadRootFragment(R.id.fl_container_main, sessionFragment);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String id = intent.getStringExtra(USER_ID_KEY);
        // A repeat launch for the same user keeps the fragment's current state and skips the
        // reload.
        if (!userId.equals(id)) {
            sessionFragment.reloadForUser(id);
            userId = id;
        }
        // The back stack is always popped back to the session fragment, whether or not the user
        // changed.
        popTo(SessionFragment.class, false);
    }

}
