/*
 * Displays recent chat sessions, one row per RecentSession, each showing the other user's avatar
 * and name, a one-line preview of the latest message, its time and an unread marker. Sessions are
 * identified by session.sessionId: updateSession replaces a matching entry or prepends a new one
 * and then re-sorts with EntityComparer, while notifySessionChanged and removeSession locate rows
 * by that same id. Row taps and long presses resolve the holder's current adapter position and
 * forward the session to a single ItemListener.
 */
package com.welnozo.sharepassport.ui.adapter.home;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.ui.listener.ItemListener;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.tyimlib.core.model.TYIMMessage;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.internal.compare.EntityComparer;
import com.welnozo.tyimlib.sdk.session.model.RecentSession;

import java.util.ArrayList;
import java.util.List;

import org.renlerix.doraemon.DateUtils;
import org.renlerix.framework.image.ImageLoader;

/**
 * 消息列表适配器
 */
public class LatestMsgAdapter extends RecyclerView.Adapter {
    private Fragment fragment;
    private LayoutInflater inflater;
    /**
     * Row data in display order; positions passed to the listener are indices into this list.
     */
    private List<RecentSession> sessions = new ArrayList<>();
    /**
     * One listener for both clicks and long clicks; it may be null and is read at click time, so
     * it can be set after holders exist.
     */
    private ItemListener<RecentSession> listener;

    public LatestMsgAdapter(Fragment fragment) {
        this.fragment = fragment;
        inflater = LayoutInflater.from(fragment.getActivity());
    }

    /**
     * 设置会话列表
     * @param datas 会话列表
     */
    public void setSessions(List<RecentSession> datas) {
        // The adapter keeps its own list, so later changes to datas itself are not seen until this
        // is called again.
        sessions.clear();
        sessions.addAll(datas);
        notifyDataSetChanged();
    }

    public void clearSessions() {
        sessions.clear();
        notifyDataSetChanged();
    }

    /**
     * 通知某个会话更改
     * @param sessionId 会话id
     */
    public void notifySessionChanged(String sessionId) {
        RecentSession session = findSession(sessionId);
        if (session != null) {
            // findSession matches by id, and indexOf then uses RecentSession's equals to find that
            // same row.
            int index = sessions.indexOf(session);
            if (index >= 0) {
                notifyItemChanged(index);
            }
        }
    }

    /**
     * 更新会话列表中的某个session对象(修改session或者新增)
     * @param recentSession session
     */
    public void updateSession(RecentSession recentSession) {
        // Matching is by session id, not object identity, so a fresh object for an existing
        // session replaces the old row.
        int index = indexOfSession(recentSession);
        if (index > -1) {
            sessions.set(index, recentSession);
        } else {
            sessions.add(0, recentSession);
        }

        // 排序
        EntityComparer.sortRecentSessions(sessions);
        notifyDataSetChanged();
    }

    /**
     * 删除会话列表中的某个session
     * @param index 要删除的session的index位置
     * @return 被删除的session
     */
    private RecentSession removeSession(int index) {
        RecentSession recentSession = sessions.remove(index);
        // Only the removed row is announced.
        notifyItemRemoved(index);

        return recentSession;
    }

    /**
     * 删除会话列表中的某个session
     * @param recentSession 要删除的session
     * @return 被删除的session
     */
    public RecentSession removeSession(RecentSession recentSession) {
        // Looks up the row by session id and removes it through the index overload.
        return removeSession(indexOfSession(recentSession));
    }

    public RecentSession getSession(int position) {
        // No range check here: an invalid position throws from the list.
        return sessions.get(position);
    }

    /**
     * 查找某个sessionId对应的session
     * @param sessionId 要查找的sessionId
     * @return 找到的session, 没有则为null
     */
    private RecentSession findSession(String sessionId) {
        for (RecentSession recentSession : sessions) {
            // The first session whose id equals sessionId is returned; null means none matched.
            if (recentSession.session.sessionId.equals(sessionId)) {
                return recentSession;
            }
        }

        return null;
    }

    /**
     * 查找某个session的位置
     * @param recentSession 要查找的session
     * @return session在列表中的位置, 没有则为-1
     */
    private int indexOfSession(RecentSession recentSession) {
        for (int i = 0; i < sessions.size(); i++) {
            RecentSession rs = sessions.get(i);
            if (rs.session.sessionId.equals(recentSession.session.sessionId)) {
                return i;
            }
        }

        return -1;
    }

    private boolean isValidPosition(int position) {
        // Guards against NO_POSITION (-1), which getAdapterPosition returns while a holder's
        // position is unknown or pending.
        return position >= 0 && !sessions.isEmpty() && position < sessions.size();
    }

    public SessionViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_latest_msg, parent, false);
        final SessionViewHolder holder = new SessionViewHolder(itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (!isValidPosition(position)) {
                    return;
                }

                if (listener != null) {
                    listener.onItemClick((ViewGroup) v, v, sessions.get(position), position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (!isValidPosition(position)) {
                    return false;
                }

                // Without a listener the long press is not consumed.
                return listener != null && listener.onItemLongClick((ViewGroup) v, v, sessions.get(position),
                        position);
            }
        });
        return holder;
    }

    public void bindSession(SessionViewHolder holder, int positon) {
        RecentSession recentSession = sessions.get(positon);

        TYIMMessage message = recentSession.latestMessage;
        TYIMUserInfo userInfo = recentSession.userInfo;
        // Rows without user info are logged and hidden rather than bound; because holders are
        // reused, the visible state is set back on every successful bind.
        if (userInfo == null) {
            AppLog.logError("recentSession#userInfo is null:" + recentSession);
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);

        ImageLoader.loadRoundedCornersAndCache(fragment, userInfo.avatarUrl,
                R.mipmap.head_default, holder.logoView, 0);
        holder.circleNameView.setText(userInfo.userName);

        String content;
        // The preview depends on contentType: 201 and unlisted types show the message text, 211
        // picks the sent or received asset label by comparing the sender with the local owner, 212
        // shows a fixed asset-received label, and 501 to 504 show the circle content title.
        switch (message.contentType) {
            case 201: {
                content = message.content.text;
                break;
            }

            case 211: {
                if (message.fromUserId.equals(message.localProperty.ownerUserId)) {
                    content = "[资产] 发送一笔资产";
                } else {
                    content = "[资产] 收到一笔资产";
                }
                break;
            }

            case 212: {
                content = "[资产] 资产已接收";
                break;
            }
            case 501:
            case 502:
            case 503:
            case 504:
                content = message.circleContent.title;
                break;
            default: {
                content = message.content.text;
                break;
            }
        }
        // The preview may be null; only non-null text is trimmed before display.
        if (content != null) {
            content = content.trim();
        }
        holder.contentView.setText(content);
        holder.timeView.setText(DateUtils.getNewChatTime(message.updateTime, true));

        // The marker shows for any non-zero unread count.
        holder.bubbleView.setVisibility(recentSession.unreadCount == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createHolder, so the cast always holds.
        bindSession((SessionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    class SessionViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoView;
        private TextView circleNameView;
        private TextView contentView;
        private TextView timeView;
        private ImageView bubbleView;

        public SessionViewHolder(View itemView) {
            super(itemView);
            logoView = (ImageView) itemView.findViewById(R.id.iv_logo_image);
            bubbleView = (ImageView) itemView.findViewById(R.id.iv_msg_bubble);
            circleNameView = (TextView) itemView.findViewById(R.id.tv_circle_name);
            timeView = (TextView) itemView.findViewById(R.id.tv_message_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_content_text);
        }
    }
}
