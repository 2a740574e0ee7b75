/*
 * Sets a pay password from Settings and then changes it, checking each result both on `server` and
 * on the settings row. `PaySteps` logs in and opens the settings page; setting the password goes
 * through a confirm dialog, `PayActivity`, a face check and two six-digit entries. Changing it
 * goes through `PayUpdateActivity`, which refuses a wrong old password before it offers the
 * new-password pages. The test then destroys that screen and reads the stored value under
 * `FORMER_PASSWORD_KEY`.
 */
package com.welnozo.sharepassport.pay;

import static com.welnozo.sharepassport.pay.PaySteps.page;
import static com.welnozo.sharepassport.pay.PaySteps.text;
import static com.welnozo.sharepassport.pay.PaySteps.typeKeys;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.utils.LocalUserInfo;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.ui.fragment.mine.SettingsFragment;
import com.welnozo.sharepassport.ui.fragment.pay.OriginalPayPasswordFragment;
import com.welnozo.sharepassport.ui.fragment.pay.PayPasswordResettingFragment;
import com.welnozo.sharepassport.ui.fragment.pay.PayPasswordSettingFragment;
import com.welnozo.sharepassport.ui.fragment.pay.VerifyPayPasswordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renlerix.doraemon.PermissionsChecker;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Settings → 支付密码: set after the face check, then changed once the old one is right. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest extends StandInTest {
    @Test
    public void thePayPasswordIsSetThenChangedOnlyWithTheRightOldOne() throws Exception {
        // The face check screen needs camera and storage, so the permissions are granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsChecker.PERMISSIONS_CAMERA_STORAGE);
        MainActivity main = PaySteps.login("13800000002");
        PaySteps.mineTab(main).getView().findViewById(R.id.iv_toolbar_right_image_menu).performClick();
        View settings = page(main, SettingsFragment.class);
        // The row reads 设置 while the account has no pay password, and 修改 once it has one.
        await("the password state", () -> "设置".equals(text(settings, R.id.tv_dell_password)));

        // Set: the face check, then the new password twice.
        settings.findViewById(R.id.rl_dell_password).performClick();
        // Setting the password asks for confirmation first. Its positive button starts
        // `PayActivity`.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        PayActivity pay = next(main, PayActivity.class);
        // `PaySteps.returnResult` completes the face check step before the setting page is read.
        PaySteps.returnResult(pay);
        View setting = page(pay, PayPasswordSettingFragment.class);
        // Both conditions are needed: the server has recorded a `transId` for the face check, and
        // the password keyboard page is visible.
        await("the face check", () -> server.accounts.get("13800000002").transId != null
                && setting.findViewById(R.id.rl_pay_setting_fragment).getVisibility() == View.VISIBLE);
        typeKeys(setting.findViewById(R.id.KeyboardView_pay), "112233");
        // The second entry goes to the verify page. The activity finishes only when both entries
        // match.
        typeKeys(page(pay, VerifyPayPasswordFragment.class).findViewById(R.id.KeyboardView_pay_verify), "112233");
        await("the password set", pay::isFinishing);
        // The server stores exactly the six digits typed.
        assertEquals("112233", server.accounts.get("13800000002").payPassword);
        await("the new state", () -> "修改".equals(text(settings, R.id.tv_dell_password)));

        // Change: a wrong old password is refused, the right one lets the new one in.
        settings.findViewById(R.id.rl_dell_password).performClick();
        // With a password already set, the same row starts the change screen directly. It is built
        // with `setup()` so its lifecycle can be driven to destroy later.
        await("the change screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityController<PayUpdateActivity> changing = Robolectric.buildActivity(PayUpdateActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        PayUpdateActivity update = changing.get();
        View original = page(update, OriginalPayPasswordFragment.class);
        typeKeys(original.findViewById(R.id.KeyboardView_pay_modify), "000000");
        // The wrong old password 000000 keeps the same page and shows its error, so the right one
        // is typed on the same keyboard.
        await("the refusal", () -> original.findViewById(R.id.text_pay_password_verify_error_modify).getVisibility() == View.VISIBLE);
        typeKeys(original.findViewById(R.id.KeyboardView_pay_modify), "112233");
        // The right old password moves on to the new-password page and then to the verify page.
        typeKeys(page(update, PayPasswordResettingFragment.class).findViewById(R.id.KeyboardView_pay), "445566");
        typeKeys(page(update, VerifyPayPasswordFragment.class).findViewById(R.id.KeyboardView_pay_verify), "445566");
        await("the password changed", update::isFinishing);
        assertEquals("445566", server.accounts.get("13800000002").payPassword);
        // The old password kept for the change leaves the device with the screen.
        changing.pause().stop().destroy();
        // This is read through `main`'s context because `update` is destroyed by now.
        assertEquals("", LocalUserInfo.getInstance(main).getUserInfo(OriginalPayPasswordFragment.FORMER_PASSWORD_KEY));
    }
}
