/*
 * Binds a transfer message. It shows the formatted amount and the note, then sets an icon and a
 * name line according to the view type. Tapping it opens the trade detail screen for the message's
 * tradeNo. It also replaces both bubble backgrounds with transfer-specific ones.
 */
package com.welnozo.sharepassport.im.adapter;

import android.content.Intent;
import android.view.ViewGroup;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.pay.TradeDetailActivity;
import com.welnozo.sharepassport.util.NumberFormatter;
import com.welnozo.tyimlib.core.model.TYIMMessage;

public class TransferMsgVH extends BaseMsgVH {

    public TransferMsgVH(BaseMsgAdapter adapter, ViewGroup parent, int viewType) {
        super(adapter, parent, viewType);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_msg_transfer;
    }

    @Override
    public void bindContent(BaseMsgVH holder, TYIMMessage message, int position) {
        // content.transaction must be non-null for the amount, the note and the click handler.
        holder.setText(R.id.tv_transfer_count, NumberFormatter.formatAmount(message.content.transaction.amount));
        holder.setText(R.id.tv_transfer_msg, message.content.transaction.text);

        // View type 211 gets the send icon and a name line built as platformName : coinName
        // coinId. Type 212 gets the receive icon, a fixed name, and a fixed note that overwrites
        // the one set just above, so that order matters. Other types show only the amount and the
        // note.
        switch (getItemViewType()) {
            case 211:
                holder.setImageResource(R.id.iv_head, R.mipmap.transfer_send);
                holder.setText(R.id.tv_transfer_name, message.content.transaction.platformName + " : " +
                        message.content.transaction.coinName + " " + message.content.transaction.coinId);
                break;
            case 212:
                holder.setImageResource(R.id.iv_head, R.mipmap.transfer_receive);
                holder.setText(R.id.tv_transfer_name, "已收款");
                holder.setText(R.id.tv_transfer_msg, "谢谢");
                break;
            default:
                break;
        }
    }

    @Override
    public void onContentClick(TYIMMessage msg) {
        // The trade number travels to TradeDetailActivity as the string extra "tradeNo".
        String tradeNo = msg.content.transaction.tradeNo;
        Intent intent = new Intent(activity, TradeDetailActivity.class);
        intent.putExtra("tradeNo", tradeNo);
        activity.startActivity(intent);
    }

    /**
     * These overrides replace the white and blue defaults that updateBubble picks between by
     * isMine.
     */
    @Override
    protected int getSelfBubbleRes() {
        return R.drawable.im_msg_transfer_left_bk;
    }

    @Override
    protected int getOtherBubbleRes() {
        return R.drawable.im_msg_transfer_right_bk;
    }
}
