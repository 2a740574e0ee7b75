/*
 * Drives the quick and the manual real-name certification flows through their real screens, with
 * `server` answering the backend calls. `openSettings` logs in, builds `MainActivity` and opens
 * the Mine tab's settings; `scan` and `certify` then walk the quick flow screen by screen.
 * `answer` completes each screen that was started for a result by building the started activity
 * and passing its result back. The `main` controller is shared between the helpers and
 * `closeMain`, so `openSettings` must run first in each test.
 */
package com.welnozo.sharepassport.certification;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.account.Steps;
import com.welnozo.sharepassport.account.login.VerifyLoginActivity;
import com.welnozo.sharepassport.certification.artificial.CreditManActivity;
import com.welnozo.sharepassport.certification.artificial.CreditManPhotoAcitvity;
import com.welnozo.sharepassport.certification.artificial.CreditManSuccessCheckActivity;
import com.welnozo.sharepassport.certification.intelligent.ConfirmActivity;
import com.welnozo.sharepassport.certification.intelligent.FaceDetectActivity;
import com.welnozo.sharepassport.certification.intelligent.IdCardScanCreditActivity;
import com.welnozo.sharepassport.certification.intelligent.IdentityCertificationActivity;
import com.welnozo.sharepassport.certification.intelligent.IdentitySuccessActivity;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.main.fragment.MainFragment;
import com.welnozo.sharepassport.ui.fragment.article.ArticleEditFragment;
import com.welnozo.sharepassport.ui.fragment.mine.SettingsFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renlerix.doraemon.PermissionsChecker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

/**
 * Quick real-name (ID scan, liveness, confirm) and manual certification (form and four photos),
 * from the Mine tab's settings against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest extends StandInTest {
    /**
     * Null until `openSettings` runs; `closeMain` checks for that before driving the lifecycle.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void newProcess() throws Exception {
        Steps.newProcess();
    }

    /** Closes the main screen, so its pages leave the EventBus before the next test. */
    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    /** Runs the stand-in the screen started for a result (it answers at once) and hands its answer back. */
    private static void answer(Activity screen) throws Exception {
        // Robolectric records a for-result start in both queues. Popping the plain queue too keeps
        // later `peekNextStartedActivity` and `next` calls from seeing this intent again.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).getNextStartedActivity();
        // Only `create()` runs, so the called screen must set its result during creation for the
        // result code and intent read below to be meaningful.
        Activity callee = Robolectric.buildActivity(Class.forName(started.intent.getComponent().getClassName())
                .asSubclass(Activity.class), started.intent).create().get();
        // The called screen's result goes back to `screen`'s `onActivityResult`, as a real return
        // would.
        shadowOf(screen).receiveResult(started.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** Logs in with the SMS code, opens the Mine tab and its settings icon. */
    private void openSettings(String phone) throws Exception {
        // The camera and storage permissions are granted up front, so the scan, face and photo
        // screens find them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsChecker.PERMISSIONS_CAMERA_STORAGE);
        VerifyLoginActivity verify = login(phone, "abc12345");
        // Logging in ends with the verify screen starting the main screen. `MainActivity` is built
        // from that exact intent, so its extras reach it.
        await("the main screen", () -> shadowOf(verify).peekNextStartedActivity() != null);
        main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(verify).getNextStartedActivity()).setup();
        // Running the looper lets the posted fragment transactions finish before `MainFragment` is
        // looked up by tag.
        shadowOf(getMainLooper()).idle();
        Fragment mainFragment = main.get().getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        ((ViewGroup) mainFragment.getView().findViewById(R.id.bottom_bar)).getChildAt(MainFragment.MINE_TAB_INDEX).performClick();
        shadowOf(getMainLooper()).idle();
        // The toolbar icon opens `SettingsFragment`. The looper run afterwards attaches it before
        // `settings` looks it up.
        mainFragment.getChildFragmentManager().getFragments().get(MainFragment.MINE_TAB_INDEX).getView()
                .findViewById(R.id.iv_toolbar_right_image_menu).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static View settings(FragmentActivity main) {
        // Looked up fresh on every call. If the settings page is not attached, `findFragmentByTag`
        // returns null and this throws.
        return main.getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getName()).getView();
    }

    /** From the settings' quick row to the scan screen, with the card scanned. */
    private static Activity scan(MainActivity main) throws Exception {
        // The quick row depends on the account state loaded from the server, so it may still be
        // hidden right after the page opens.
        await("the quick row", () -> settings(main).findViewById(R.id.rl_quick_certification).getVisibility() == View.VISIBLE);
        settings(main).findViewById(R.id.rl_quick_certification).performClick();
        Activity scan = next(main, IdCardScanCreditActivity.class);
        // The card image starts the scanner for a result, and `answer` hands that result back to
        // the scan screen.
        scan.findViewById(R.id.image_idpostive).performClick();
        answer(scan);
        return scan;
    }

    /** Types name and number, then liveness and confirm; returns the screen confirm leads to. */
    private static Intent certify(Activity scan, String name, String number) throws Exception {
        ((EditText) scan.findViewById(R.id.idname)).setText(name);
        ((EditText) scan.findViewById(R.id.idnumber)).setText(number);
        // Each step starts the next screen. The face check is answered like the scanner, then
        // confirm sends the data to the server.
        scan.findViewById(R.id.btn_next_step).performClick();
        FaceDetectActivity face = next(scan, FaceDetectActivity.class);
        answer(face);
        ConfirmActivity confirm = next(face, ConfirmActivity.class);
        confirm.findViewById(R.id.btn_yun_sure).performClick();
        // The confirm call is asynchronous. The screen it starts, success or scan again, shows
        // what the server decided.
        await("the answer", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        return shadowOf(confirm).getNextStartedActivity();
    }

    @Test
    public void quickRealNameCertifiesAndTheSettingsShowTheNameAndMaskedNumber() throws Exception {
        openSettings("13800000004");
        TextView state = (TextView) settings(main.get()).findViewById(R.id.tv_certified_des);
        await("the state", () -> "未认证".equals(state.getText().toString()));
        assertTrue(state.isShown());
        Activity scan = scan(main.get());
        // The settings row stays visible underneath while the scan screen is open.
        assertTrue(settings(main.get()).findViewById(R.id.rl_quick_certification).isShown());
        // The scanner read no name: the screen refuses to go on.
        scan.findViewById(R.id.btn_next_step).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        // The stand-in refuses an implausible name: the app offers to scan again.
        Intent refused = certify(scan, "x1", "110101199601015678");
        assertEquals(IdentityCertificationActivity.class.getName(), refused.getComponent().getClassName());
        assertEquals(0, server.accounts.get("13800000004").entityStatus);

        // The retry starts again from the settings row with a fresh scan screen.
        Intent success = certify(scan(main.get()), "陈小刚", "110101199601015678");
        assertEquals(IdentitySuccessActivity.class.getName(), success.getComponent().getClassName());
        // A quick success sets `entityStatus` to 2, while a manual submission under review sets it
        // to 1.
        assertEquals(2, server.accounts.get("13800000004").entityStatus);
        // Pausing and resuming makes the settings page load the account again.
        main.pause().resume();
        await("the certified name", () -> "陈小刚".equals(((TextView) settings(main.get()).findViewById(R.id.tv_real_name)).getText().toString()));
        assertEquals("已认证", ((TextView) settings(main.get()).findViewById(R.id.tv_certified_des)).getText().toString());
        // Only the first 3 and last 4 of the 18 digits are kept: 18 − 3 − 4 = 11 asterisks.
        assertEquals("110***********5678", ((TextView) settings(main.get()).findViewById(R.id.tv_id_card)).getText().toString());
        for (int shown : new int[]{R.id.tv_certified_des, R.id.tv_real_name, R.id.tv_id_card}) {
            assertTrue(settings(main.get()).findViewById(shown).isShown());
        }
        assertFalse(settings(main.get()).findViewById(R.id.rl_quick_certification).isShown());

        // Back on the main screen, "+" → 发表文章 now opens the editor.
        main.get().onBackPressed();
        // Running the looper finishes popping the settings page before `MainFragment`'s views are
        // read.
        shadowOf(getMainLooper()).idle();
        Fragment mainFragment = main.get().getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
        ((ViewGroup) mainFragment.getView().findViewById(R.id.bottom_bar)).getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        mainFragment.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.fl_toolbar_right_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_menu_article).performClick();
        // The editor fragment is looked up on the activity's own fragment manager.
        await("the editor", () -> main.get().getSupportFragmentManager().findFragmentByTag(ArticleEditFragment.class.getName()) != null);
    }

    @Test
    public void manualCertificationSendsFourPhotosAndTheSettingsShowUnderReview() throws Exception {
        openSettings("13800000005");
        View row = settings(main.get()).findViewById(R.id.rl_artificial_certification);
        TextView state = (TextView) settings(main.get()).findViewById(R.id.tv_artificial_des);
        // Account 13800000005 starts with a failed manual certification, so its manual row reads
        // 认证失败.
        await("the failed state", () -> "认证失败".equals(state.getText().toString()));
        assertTrue(row.isShown());
        // The quick certification state is separate and still reads 未认证.
        assertEquals("未认证", ((TextView) settings(main.get()).findViewById(R.id.tv_certified_des)).getText().toString());
        row.performClick();
        CreditManActivity form = next(main.get(), CreditManActivity.class);
        EditText name = (EditText) form.findViewById(R.id.ed_credit_name);
        // A failed certification shows its reason and fills the form with the person on record.
        assertEquals("身份证照片不清晰", ((TextView) form.findViewById(R.id.text_fankui_information)).getText().toString());
        // The person on record reaches the form asynchronously, so the name field fills in after
        // the screen opens.
        await("the person on record", () -> name.getText().toString().equals("赵小丽"));
        // An empty name gets the same refusal toast as in the quick flow.
        name.setText("");
        form.findViewById(R.id.btn_submit_credit).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("赵小丽");
        form.findViewById(R.id.btn_submit_credit).performClick();
        CreditManPhotoAcitvity photos = next(form, CreditManPhotoAcitvity.class);
        // Submitting with no photos is refused at the first slot, the front of the ID card.
        photos.findViewById(R.id.btn_submit_credit1).performClick();
        assertEquals("请上传您的身份证正面照片", ShadowToast.getTextOfLatestToast());

        // All four slots have to be filled before the submit button goes on to the success screen.
        for (int slot : new int[]{R.id.img_positive_identification, R.id.img_opposite_identification,
                R.id.img_credit_hands, R.id.img_credit_address}) {
            photos.findViewById(slot).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            // The picker's top entry starts the camera, as the asserted action shows.
            picker.findViewById(R.id.tv_select_top).performClick();
            // The camera writes its picture to the FileProvider uri it was given.
            ShadowActivity.IntentForResult camera = shadowOf(photos).getNextStartedActivityForResult();
            // The camera start is popped from the plain queue too, so the next slot's
            // `getNextStartedActivityForResult` sees only its own intent.
            shadowOf(photos).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
            Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("content", output.getScheme());
            try (OutputStream out = photos.getContentResolver().openOutputStream(output)) {
                // A 64×40 PNG is written to the output uri to play the part of the camera's
                // picture.
                Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The result carries no data because the picture is read from the output uri.
            shadowOf(photos).receiveResult(camera.intent, Activity.RESULT_OK, null);
        }
        photos.findViewById(R.id.btn_submit_credit1).performClick();
        next(photos, CreditManSuccessCheckActivity.class);
        assertEquals(1, server.accounts.get("13800000005").entityStatus);
        // This checks the fourth upload, stored under `cert/<entityId>/4.png`.
        assertTrue(server.files.containsKey("cert/" + server.accounts.get("13800000005").entityId + "/4.png"));
        main.pause().resume();
        // After a reload, the manual row reads 审核中 while the submission is under review.
        await("under review", () -> "审核中".equals(((TextView) settings(main.get()).findViewById(R.id.tv_artificial_des)).getText().toString()));
    }
}
