package com.welnozo.sharepassport.im.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.welnozo.sharepassport.ui.view.ViewHolder;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.tyimlib.core.model.TYIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息列表适配器基类
 */
public class BaseMsgAdapter extends RecyclerView.Adapter {

    /** 消息处理器工厂 */
    private MessageViewFactory viewHolderFactory;

    /** 消息列表 */
    private List<TYIMMessage> messages;

    /** 需要显示时间的消息ID */
    private Set<String> timeShownIds;

    /** 最后一次显示时间的消息 */
    private TYIMMessage lastTimeMessage;

    public BaseMsgAdapter() {
        messages = new ArrayList<>();
        viewHolderFactory = new MessageViewFactory();
        timeShownIds = new HashSet<>();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder from createHolder must be a ViewHolder, and bindHolder further needs a
        // BaseMsgVH.
        bindHolder((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        return viewHolderFactory.createViewHolder(this, parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // The factory decides the view type per message, and createHolder must build a matching
        // holder for it.
        return viewHolderFactory.getViewType(messages.get(position));
    }

    /**
     * Binds a holder with the message.
     */
    public void bindHolder(ViewHolder holder, int position) {
        BaseMsgVH imholder = (BaseMsgVH) holder;
        imholder.bind(messages.get(position), position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * 获取消息列表
     *
     * @return 消息列表
     */
    public List<TYIMMessage> getMessages() {
        // Returns the live list, not a copy. Changes made through it skip notify calls and time
        // flags.
        return messages;
    }

    /**
     * Gets the message at position.
     */
    public TYIMMessage getMessage(int position) {
        // A negative or out-of-range position gives null instead of throwing.
        if (position <= -1 || messages == null || messages.size() <= position) {
            return null;
        }
        return messages.get(position);
    }

    /**
     * Gets the index of a message in the adapter.
     */
    private int indexOfMessage(TYIMMessage message) {
        // equals() is tried first. If that fails, the lookup matches by messageId, so another
        // instance of the same message is still found. Returns -1 when nothing matches.
        int index = messages.indexOf(message);
        if (index == -1) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).messageId.equals(message.messageId)) {
                    index = i;
                    break;
                }
            }
        }
        return  index;
    }

    /**
     * Sets the entire list of messages.
     */
    public void setMessages(List<TYIMMessage> msgs) {
        resetTimeState();
        int shown = messages.size();
        messages.clear();
        notifyItemRangeRemoved(0, shown);
        // The caller's list is reversed in place, so [c, b, a] ends up shown as a, b, c from top
        // to bottom.
        Collections.reverse(msgs);
        insertMessages(messages.size(), msgs);
        // Flags are rebuilt from scratch, and the last message showing time is kept for later
        // appends.
        updateTimeFlags(msgs, true, true);
    }

    /**
     * Clears the message list.
     */
    public void clear() {
        resetTimeState();
        messages.clear();
        // Full refresh, because every row and time label changes.
        notifyDataSetChanged();
    }

    /**
     * Prepends messages to the top of the list.
     */
    public void prependMessages(List<TYIMMessage> msgs) {
        // Same in-place reversal as setMessages, then inserted at the top.
        Collections.reverse(msgs);
        insertMessages(0, msgs);
        // The batch starts with no previous time, so its first message always shows time.
        // lastTimeMessage stays, because the bottom of the list is unchanged.
        updateTimeFlags(msgs, true, false);
    }

    private void insertMessages(int position, List<TYIMMessage> msgs) {
        // A null list or negative position is logged and dropped.
        if (msgs == null || position <= -1) {
            AppLog.logError("error position == " + position + ",list == " + msgs);
            return;
        }
        messages.addAll(position, msgs);
        notifyItemRangeInserted(position, msgs.size());
    }

    /**
     * Appends to the message list. The message is added to the end of the list.
     * To be clear, the new messages are appended to the "bottom" of the list.
     */
    public void appendMessages(List<TYIMMessage> msgs) {
        insertMessages(messages.size(), msgs);
        // Gaps continue from lastTimeMessage, so the first appended message is measured against
        // the last shown time.
        updateTimeFlags(msgs, false, true);
    }

    /**
     * Adds a new message to the list. The message is added to the end of the list.
     * To be clear, the new message is appended to the "bottom" of the list.
     *
     */
    public void addMessage(TYIMMessage msg) {
        insertMessage(messages.size(), msg);
        updateLastTime(msg);
    }

    public void insertMessage(int position, TYIMMessage msg) {
        if (msg == null || position <= -1) {
            AppLog.logError("error position == " + position + ",message == " + msg);
            return;
        }
        messages.add(position, msg);
        notifyItemInserted(position);
    }

    /**
     * Removes a message from the adapter.
     */
    public void removeMessage(TYIMMessage message) {
        // An unknown message gives -1, which removeMessageAt logs and ignores.
        removeMessageAt(indexOfMessage(message));
    }

    private void removeMessageAt(int position) {
        if (messages.size() <= position || position <= -1) {
            AppLog.logError("error position == " + position);
            return;
        }
        messages.remove(position);
        notifyItemRemoved(position);

        // Update the flag for the next message in position.
        if (position < messages.size()) {
            // The flag is only ever cleared here, and lastTimeMessage is left unchanged.
            setTimeShown(messages.get(position), false);
        }
    }

    /**
     * Updates a message already in the adapter.
     */
    public void updateMessage(TYIMMessage message) {
        // Time flags are keyed by uniqueMessageId and are not recomputed on update.
        setMessageAt(indexOfMessage(message), message);
    }

    private void setMessageAt(int position, TYIMMessage message) {
        if (message == null || position <= -1) {
            AppLog.logError("error position == " + position + ",message == " + message);
            return;
        }

        messages.set(position, message);
        notifyItemChanged(position);
    }

    /**
     * Checks if the time label is to be shown for this message.
     */
    public boolean isTimeShown(TYIMMessage msg) {
        // Keyed by localProperty.uniqueMessageId, not messageId.
        return timeShownIds.contains(msg.localProperty.uniqueMessageId);
    }

    /**
     * Walks msgs in list order, and only messages that show time become the new reference point.
     */
    private void updateTimeFlags(List<TYIMMessage> msgs, boolean prepend, boolean doChangeLast) {
        TYIMMessage lastMsg = prepend ? null : lastTimeMessage;
        for (TYIMMessage m : msgs) {
            if (shouldShowTimeFor(m, lastMsg)) {
                lastMsg = m;
            }
        }
        if (doChangeLast) {
            lastTimeMessage = lastMsg;
        }
    }

    /*
     * Check to see if the new message should show the time.
     */
    private void updateLastTime(TYIMMessage msg) {
        if (shouldShowTimeFor(msg, lastTimeMessage)) {
            lastTimeMessage = msg;
        }
    }

    /*
     * Resets the time states.
     */
    private void resetTimeState() {
        timeShownIds.clear();
        lastTimeMessage = null;
    }

    /*
     * Returns whether the given message should show the time.
     */
    private boolean shouldShowTimeFor(TYIMMessage m, TYIMMessage pm) {
        // Besides returning a value, this records the flag. With no previous time, the message
        // always shows time.
        if (pm == null) {
            setTimeShown(m, true);
            return true;
        }

        long tm = pm.updateTime;

        // The gap is measured from the last message that showed time. Example: reference at
        // 1,000,000 ms; a message at 1,200,000 (gap 200,000 < 300,000) is hidden; one at 1,300,000
        // shows and becomes the reference. Older messages (negative gap) are hidden.
        if (300000L > (m.updateTime - tm)) {
            setTimeShown(m, false);
            return false;
        } else {
            setTimeShown(m, true);
            return true;
        }
    }

    /*
     * Marks the message's time label status.
     */
    private void setTimeShown(TYIMMessage m, boolean shown) {
        if (shown) {
            timeShownIds.add(m.localProperty.uniqueMessageId);
        } else {
            timeShownIds.remove(m.localProperty.uniqueMessageId);
        }
    }
}
