package com.welnozo.sharepassport.account;

import static com.welnozo.sharepassport.account.Steps.type;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.account.login.LoginActivity;
import com.welnozo.sharepassport.account.retrieve.ForgetPwdFaceCheckActivity;
import com.welnozo.sharepassport.account.retrieve.MobileCodeForgetActivity;
import com.welnozo.sharepassport.account.retrieve.PasswordForgetActivity;
import com.welnozo.sharepassport.account.update.CheckOldPasswordActivity;
import com.welnozo.sharepassport.account.update.MobileCodeUpdateActivity;
import com.welnozo.sharepassport.account.update.PasswordUpdateActivity;
import com.welnozo.sharepassport.app.SharePassportApp;
import com.welnozo.sharepassport.event.target.FragmentTarget;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.ui.fragment.mine.SettingsFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renlerix.doraemon.PermissionsChecker;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Forgot password (with the face check of a certified user) and change password from the settings. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends StandInTest {
    @Before
    public void newProcess() throws Exception {
        // Each test gets a fresh EventBus, so screens built by an earlier test in this class no
        // longer receive the FragmentTarget posts made here.
        Steps.newProcess();
    }

    /** The old password is refused at login, the new one logs in. */
    private static void onlyTheNewPasswordLogsIn(String phone, String old, String password) throws Exception {
        login(phone, old);
        await("the refusal", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A second login from a new login screen must then reach the main screen, which next
        // asserts.
        next(login(phone, password), MainActivity.class);
    }

    @Test
    public void aCertifiedUserSetsANewPasswordAfterTheFaceCheck() throws Exception {
        String phone = "13800000002";
        // The face-check button works with the permissions in
        // PermissionsChecker.PERMISSIONS_CAMERA_STORAGE; granting them on the application shadow
        // beforehand lets the click go on to start its screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsChecker.PERMISSIONS_CAMERA_STORAGE);
        LoginActivity login = Steps.show(LoginActivity.class, null);
        type(login, R.id.et_phone_number, phone);
        login.findViewById(R.id.tv_forget_password).performClick();
        MobileCodeForgetActivity forget = next(login, MobileCodeForgetActivity.class);
        forget.findViewById(R.id.btn_code).performClick();
        await("the SMS code", () -> server.smsCodes.containsKey(phone));
        type(forget, R.id.ed_mforgetCode, server.smsCodes.get(phone));
        forget.findViewById(R.id.btn_submit_reg).performClick();

        ForgetPwdFaceCheckActivity face = next(forget, ForgetPwdFaceCheckActivity.class);
        face.findViewById(R.id.btn_face_check).performClick();
        // The face check runs as a started-for-result screen; returnResult builds that screen and
        // any it starts, then hands the result back, and that result lets the face screen go on to
        // the reset screen.
        Steps.returnResult(face);
        PasswordForgetActivity reset = next(face, PasswordForgetActivity.class);
        type(reset, R.id.ed_mNewPassword, "xyz98765");
        type(reset, R.id.ed_mConfirmPassword, "xyz98765");
        reset.findViewById(R.id.btn_next).performClick();
        // Saving the new password goes back to the login screen; next also asserts that this is
        // the screen started.
        next(reset, LoginActivity.class);
        onlyTheNewPasswordLogsIn(phone, "abc12345", "xyz98765");
    }

    @Test
    public void theSettingsChangeThePasswordAfterTheOldOneIsChecked() throws Exception {
        String phone = "13800000004";
        MainActivity main = next(login(phone, "abc12345"), MainActivity.class);
        SettingsFragment settings = SettingsFragment.newInstance();
        EventBus.getDefault().post(new FragmentTarget(settings));
        shadowOf(getMainLooper()).idle();
        settings.getView().findViewById(R.id.rl_modify_password).performClick();
        // The settings fragment lives inside the main activity, so the check screen is started
        // from main.
        CheckOldPasswordActivity check = next(main, CheckOldPasswordActivity.class);
        type(check, R.id.ed_mOldPassword, "wrong123");
        check.findViewById(R.id.btn_next).performClick();
        await("the refusal", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, no screen may have been started; the check also empties nothing, so
        // the correct attempt below is read fresh.
        assertEquals(null, shadowOf(check).getNextStartedActivity());

        // The same check screen takes the second attempt; no new screen is built.
        type(check, R.id.ed_mOldPassword, "abc12345");
        check.findViewById(R.id.btn_next).performClick();
        MobileCodeUpdateActivity code = next(check, MobileCodeUpdateActivity.class);
        code.findViewById(R.id.btn_code).performClick();
        await("the SMS code", () -> server.smsCodes.containsKey(phone));
        type(code, R.id.ed_mOldCode, server.smsCodes.get(phone));
        code.findViewById(R.id.btn_next).performClick();
        PasswordUpdateActivity update = next(code, PasswordUpdateActivity.class);
        type(update, R.id.ed_mNewPassword, "new12345");
        type(update, R.id.ed_mConfirmPassword, "new12345");
        update.findViewById(R.id.btn_next).performClick();
        await("the logout", () -> !SharePassportApp.getInstance().getLoggedIn());
        // As with logout, the login screen is started through the application context, so the
        // start is read from the application's shadow.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        onlyTheNewPasswordLogsIn(phone, "abc12345", "new12345");
    }
}
