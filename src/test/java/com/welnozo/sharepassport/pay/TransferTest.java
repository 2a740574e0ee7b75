package com.welnozo.sharepassport.pay;

import static android.os.Looper.getMainLooper;
import static com.welnozo.sharepassport.pay.PaySteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.StandInTest;
import com.welnozo.sharepassport.chat.SessionActivity;
import com.welnozo.sharepassport.main.MainActivity;
import com.welnozo.sharepassport.util.NumberFormatter;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.MoneyRoutes;

/** Chat "+" → 发送资产: coin, amount, note, the fee, then the pay password; the peer gets the transfer. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest extends StandInTest {
    @Test
    public void aWrongPayPasswordIsRefusedAndTheRightOneSendsTheTransferToThePeer() throws Exception {
        server.accounts.get("13800000001").payPassword = "135790";
        // Filled from the MQTT callback thread while the test thread reads it, hence a
        // copy-on-write list.
        List<String> atPeer = new CopyOnWriteArrayList<>();
        MqttClient peer = new MqttClient("tcp://127.0.0.1:" + server.settings.mqttPort, "peer-10002", new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setUserName("10002");
        options.setPassword(server.shareUsers.get("10002").mqttPassword.toCharArray());
        peer.connect(options);
        // The wildcard catches downlink messages from any sender; each entry is the topic, a space
        // and the UTF-8 payload.
        peer.subscribe("downlink/message/10002/#", (topic, message) -> atPeer.add(topic + " " + new String(message.getPayload(), "UTF-8")));

        MainActivity main = PaySteps.login("13800000001");
        SessionActivity.start(main, "10002");
        SessionActivity chat = next(main, SessionActivity.class);
        await("the chat", () -> "小红".equals(text(chat.getWindow().getDecorView(), R.id.tv_toolbar_title)));
        chat.findViewById(R.id.iv_plus).performClick();
        shadowOf(getMainLooper()).idle();
        RecyclerView menu = chat.findViewById(R.id.rv_menu);
        // The first item of the plus menu opens the transfer form.
        menu.getChildAt(0).performClick();
        TransferAccountActivity transfer = next(chat, TransferAccountActivity.class);

        // The coin (row 1, under its platform's header), then amount, note and the fee check.
        RecyclerView coins = transfer.findViewById(R.id.rc_list);
        // Row 0 is the platform's header, so the first coin appears only once there are at least
        // two rows.
        await("the coins", () -> coins.getChildCount() > 1);
        coins.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        EditText amount = transfer.findViewById(R.id.et_money_input);
        amount.requestFocus();
        amount.setText("100");
        ((EditText) transfer.findViewById(R.id.et_content_single_id)).setText("房租");
        // Leaving the amount field is what the test uses to start the fee check, which enables the
        // send button when it returns.
        amount.clearFocus();
        await("the fee", () -> transfer.findViewById(R.id.scaleTextView).isEnabled());
        // The fee shown for 100 is 0.5.
        assertEquals(NumberFormatter.formatAmount(0.5), text(transfer.getWindow().getDecorView(), R.id.fee_count));
        // The minimum fee is a coin amount; a changed amount waits for its own fee check.
        assertTrue(text(transfer.getWindow().getDecorView(), R.id.tv_fee_tip).endsWith("最低手续费 " + NumberFormatter.formatAmount(0.5) + "。"));
        amount.requestFocus();
        amount.setText("200");
        // Editing the amount disables sending at once, before any new check, so a fee checked for
        // 100 is not used for 200.
        assertFalse(transfer.findViewById(R.id.scaleTextView).isEnabled());
        amount.setText("100");
        amount.clearFocus();
        // Back at 100, sending stays disabled until this amount's own fee check returns.
        await("the fee again", () -> transfer.findViewById(R.id.scaleTextView).isEnabled());

        // A wrong pay password is refused; a retry with the right one sends the transfer.
        transfer.findViewById(R.id.scaleTextView).performClick();
        // 111111 is not the password set above, so this entry must be refused.
        PaySteps.typeKeys(ShadowDialog.getLatestDialog().findViewById(R.id.KeyboardView_pay_modify), "111111");
        // The reset link shows only once the password has been refused.
        await("the wrong password", () -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_reset_pay_password) != null);
        // The balance is still exactly 1000: a refused password moves nothing.
        assertEquals(1000.0, MoneyRoutes.holding(server, "13800000001", "P001").assets.get("SPT"), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_reset_pay_password).performClick();
        // After the reset link is clicked, the newest dialog is the retry keypad.
        Dialog retry = ShadowDialog.getLatestDialog();
        PaySteps.typeKeys(retry.findViewById(R.id.KeyboardView_pay_modify), "135790");
        await("the transfer", () -> transfer.isFinishing());
        // 1000 minus the 100 sent and the 0.5 fee gives 899.5.
        assertEquals(899.5, MoneyRoutes.holding(server, "13800000001", "P001").assets.get("SPT"), 1e-9);

        // The peer gets the transfer message, and the chat shows its bubble.
        await("the message at the peer", () -> atPeer.size() == 1);
        // The topic ends in the sender's id 10001, and contentType 211 and the note are checked in
        // the raw JSON payload. The entry itself is the assertion's failure message.
        assertTrue(atPeer.get(0), atPeer.get(0).startsWith("downlink/message/10002/10001 ")
                && atPeer.get(0).contains("\"contentType\":211") && atPeer.get(0).contains("\"text\":\"房租\""));
        RecyclerView messages = chat.findViewById(R.id.swipe_target);
        // The sender's chat gets exactly one bubble, the transfer.
        await("the bubble", () -> messages.getChildCount() == 1);
        assertEquals(NumberFormatter.formatAmount(100.0), text(messages.getChildAt(0), R.id.tv_transfer_count));
        assertEquals("房租", text(messages.getChildAt(0), R.id.tv_transfer_msg));
        assertEquals("星河资产 : 共享积分 SPT", text(messages.getChildAt(0), R.id.tv_transfer_name));
        // Disconnects the peer so its connection does not outlive the test.
        peer.disconnect();
    }
}
