package com.welnozo.sharepassport.account;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.UpdateChecker;
import com.welnozo.sharepassport.event.target.FragmentTarget;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.ui.fragment.mine.SettingsFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The app (version 1.0) is older than the stand-in's latest release: the guide and the update dialog show. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest extends StandInTest {
    @Before
    public void newProcess() throws Exception {
        Steps.newProcess();
    }

    @Test
    public void anOlderAppGetsTheUpdateAndTheSettingsShowTheQqGroup() throws Exception {
        BackendServer.Release release = server.settings.release;
        MainActivity main = next(login("13800000001", "abc12345"), MainActivity.class);
        await("the update guide", UpdateChecker::isGuideShowing);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals(release.title, ((TextView) guide.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(release.text, ((TextView) guide.findViewById(R.id.tv_content)).getText().toString());
        // The negative button dismisses the guide, so that the settings are reached with it
        // closed.
        guide.findViewById(R.id.tv_negative).performClick();

        SettingsFragment settings = SettingsFragment.newInstance();
        EventBus.getDefault().post(new FragmentTarget(settings));
        shadowOf(getMainLooper()).idle();
        TextView group = (TextView) settings.getView().findViewById(R.id.tv_qq_group);
        settings.getView().findViewById(R.id.rl_qq_customer_group).performClick();
        await("the QQ group", () -> release.qqGroup.equals(group.getText().toString()));
        // The update alert arrives after a later round trip, so it is awaited rather than read at
        // once.
        await("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(main.getString(R.string.update_alert_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
