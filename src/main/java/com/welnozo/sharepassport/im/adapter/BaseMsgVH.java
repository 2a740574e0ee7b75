/*
 * Base RecyclerView holder for one chat row. The constructor inflates a shared frame and then
 * inflates the subclass's content layout into its container once. Each bind stores the message,
 * computes isMine, and sets the time label, avatar, send-status views, bubble and margin. Only
 * then does it call the subclass's bindContent. Head taps and failed-status taps become
 * ImMessageEvent posts on the default EventBus, and content taps go to the subclass's
 * onContentClick. The time flag and the message found on a tap both come from the owning
 * BaseMsgAdapter.
 */
package com.welnozo.sharepassport.im.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.event.value.ImMessageEvent;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.sharepassport.ui.view.ViewHolder;
import com.welnozo.tyimlib.core.model.TYIMMessage;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.user.UserService;

import org.greenrobot.eventbus.EventBus;
import org.renlerix.doraemon.DateUtils;
import org.renlerix.doraemon.ScreenUtils;
import org.renlerix.framework.image.ImageLoader;
import org.renlerix.scaleview.ScaleLinearLayout;
import org.renlerix.scaleview.ScaleRoundedImageView;
import org.renlerix.scaleview.ScaleTextView;

public abstract class BaseMsgVH extends ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    @BindView(R.id.tv_msg_time)
    public ScaleTextView tvMsgTime; // 消息时间文本框
    @BindView(R.id.iv_left_head)
    public ScaleRoundedImageView ivLeftHead; // 左侧头像
    @BindView(R.id.iv_right_head)
    public ScaleRoundedImageView ivRightHead; // 右侧头像
    /**
     * Row that wraps the bubble. Its RelativeLayout params carry the side margin set in
     * updateContentMargin, and it is widened for no-image articles.
     */
    @BindView(R.id.ll_msg)
    public ScaleLinearLayout llMsg;
    @BindView(R.id.fl_msg_content)
    public FrameLayout flMsgContent; // 消息内容容器
    @BindView(R.id.pb_msg_status)
    public View pbMsgStatusSending; // 消息发送进度
    @BindView(R.id.iv_msg_status)
    public View ivMsgStatusSendFail; // 消息发送失败

    protected Activity activity; // Activity
    protected BaseMsgAdapter adapter; // 消息适配器
    protected TYIMMessage message; // 消息
    /**
     * Set at the start of every bind by isMineMessage. It chooses which avatar is shown, which
     * bubble is used and which margin is applied.
     */
    protected boolean isMine; // 为 true 时消息显示在左侧

    /**
     * Pixel value of 20 dp, computed once in initViews and used as the one-sided margin in
     * updateContentMargin.
     */
    private int bubbleMargin;


    /**
     * The parent's context must be an Activity, or the casts throw. The base layout is inflated
     * unattached because RecyclerView attaches item views itself.
     */
    public BaseMsgVH(BaseMsgAdapter adapter, ViewGroup parent, int viewType) {
        super((Activity) parent.getContext(),
                LayoutInflater.from(parent.getContext()).inflate(R.layout.taiyiim_base_msg_layout, parent, false));
        activity = (Activity) parent.getContext();
        this.adapter = adapter;
        initViews();
    }

    private void initViews() {
        // 初始化消息内容区域
        ButterKnife.bind(this, itemView);
        // Runs after ButterKnife has filled the fields through BaseMsgVH_ViewBinding. getLayoutRes
        // is called here from the base constructor, so overrides must return a constant and not
        // use subclass fields. A return of 0 leaves the container empty.
        if (flMsgContent.getChildCount() == 0 && getLayoutRes() != 0) {
            LayoutInflater.from(activity).inflate(getLayoutRes(), flMsgContent, true);
            // No-image articles widen both the container and the row to the full width.
            if (this instanceof ArticleNoImageMsgVH) {
                flMsgContent.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                llMsg.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }

        // set listeners
        ivLeftHead.setOnClickListener(this);
        // Listeners are set once per holder, not on every bind. onClick finds its message when the
        // tap happens, so a recycled holder needs no rewiring.
        ivRightHead.setOnClickListener(this);
        flMsgContent.setOnClickListener(this);
        ivMsgStatusSendFail.setOnClickListener(this);
        flMsgContent.setOnLongClickListener(this);

        bubbleMargin = ScreenUtils.dip2px(activity, 20.0F);
    }

    /**
     * Layout resource inflated into flMsgContent, or 0 for none.
     */
    public abstract int getLayoutRes();

    /**
     * Fills the content views. It runs last in bind, after the frame is set up.
     */
    public abstract void bindContent(final BaseMsgVH holder, final TYIMMessage message, final int position);

    /**
     * Handles a tap on the content container, receiving the message found by adapter position.
     */
    public abstract void onContentClick(TYIMMessage msg);

    /**
     * isMine must be computed before the avatar, bubble and margin steps, because all of them read
     * it.
     */
    public void bind(final TYIMMessage message, final int position) {
        this.message = message;
        isMine = isMineMessage();

        // 处理消息时间
        bindTime();
        // 设置头像
        updateAvatars();
        // 设置消息状态
        updateStatus();
        // 更新聊天气泡
        updateBubble();
        // 设置消息内容
        bindContent(this, this.message, position);
    }

    @Override
    public void onClick(View v) {
        // At click time the message is looked up by adapter position rather than taken from the
        // bound field, which stands in only while the position is not yet known.
        int position = getAdapterPosition();
        TYIMMessage msg = position >= 0 ? adapter.getMessages().get(position) : message;
        // Head taps post code 1 or 0 with no message. A tap on the failed-status view posts code 5
        // with the bound message.
        switch (v.getId()) {
            case R.id.iv_left_head:
                EventBus.getDefault().post(new ImMessageEvent(1));
                break;
            case R.id.iv_right_head:
                EventBus.getDefault().post(new ImMessageEvent(0));
                break;
            case R.id.iv_msg_status: // 发送失败
                EventBus.getDefault().post(new ImMessageEvent(5, message));
                break;
            case R.id.fl_msg_content:
                onContentClick(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false for every view, so long presses are never consumed.
        switch (v.getId()) {
            case R.id.fl_msg_content:
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 设置消息状态
     */
    private void updateStatus() {
        // Status 2 shows the progress view and status 3 shows the failure view. Any other value
        // hides both. Every branch sets both views because a recycled holder keeps the visibility
        // from its previous message.
        switch (message.localProperty.status) {
            case 2:
                pbMsgStatusSending.setVisibility(View.VISIBLE);
                ivMsgStatusSendFail.setVisibility(View.GONE);
                break;
            case 3:
                pbMsgStatusSending.setVisibility(View.GONE);
                ivMsgStatusSendFail.setVisibility(View.VISIBLE);
                break;
            default:
                pbMsgStatusSending.setVisibility(View.GONE);
                ivMsgStatusSendFail.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 更新头像
     */
    private void updateAvatars() {
        // The avatar on the unused side is always hidden. The chosen avatar is hidden for
        // messageType 3, and otherwise loaded with head_default as the fallback resource.
        ScaleRoundedImageView leftAvatar = isMine ? ivLeftHead : ivRightHead;
        ScaleRoundedImageView rightAvatar = isMine ? ivRightHead : ivLeftHead;
        rightAvatar.setVisibility(View.GONE);

        if (!shouldShowHead()) {
            leftAvatar.setVisibility(View.GONE);
        } else if (isHeadHidden()) {
            leftAvatar.setVisibility(View.GONE);
        } else {
            leftAvatar.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundedCornersAndCache(activity, getAvatarUrl(), R.mipmap.head_default, leftAvatar, 0);
        }
    }

    /**
     * 获取头像地址（用于加载显示）
     */
    private String getAvatarUrl() {
        // When isMine is true the sender's avatar comes from the IM user service. Otherwise it is
        // the current user's own basic-info avatar.
        return isMine ?
                TYIMClient.getService(UserService.class).getUserInfo(message.fromUserId).avatarUrl :
                UserDataManager.getInstance().getBasicUserInfo().getAvatarUrl();
    }

    /**
     * 是否显示头像
     */
    private boolean shouldShowHead() {
        return true;
    }

    /**
     * 是否隐藏头像
     */
    private boolean isHeadHidden() {
        return (message.messageType == 3);
    }

    /**
     * 检查消息是否显示在左侧
     * @return true：左侧；false：右侧
     */
    private boolean isMineMessage() {
        // View types 501–504 always count as isMine. Any other type is isMine when the sender id
        // differs from localProperty.ownerUserId.
        final int ViewType = getItemViewType();
        switch (ViewType) {
            case 501:
            case 502:
            case 503:
            case 504:
                return true;
            default:
                // 非本人发送的消息显示在左侧
                return !message.fromUserId.equals(message.localProperty.ownerUserId);
        }
    }

    /**
     * 绑定时间
     */
    public void bindTime() {
        // The adapter marks a message when no earlier message is marked, or when its updateTime is
        // at least 300000 after the last marked one. For example, a message at 1,200,000 after a
        // mark at 1,000,000 is 200,000 later, so its label stays hidden.
        if (adapter.isTimeShown(message)) {
            tvMsgTime.setText(DateUtils.getNewChatTime(message.updateTime, true));
            tvMsgTime.setVisibility(View.VISIBLE);
        } else {
            tvMsgTime.setVisibility(View.GONE);
        }
    }

    /**
     * 更新聊天气泡
     */
    private void updateBubble() {
        // Subclasses pick the two backgrounds by overriding the protected getters. The margin is
        // then set to match.
        flMsgContent.setBackgroundResource(isMine ? getSelfBubbleRes() : getOtherBubbleRes());
        updateContentMargin();
    }

    /**
     * 获取左边聊天气泡资源id
     * @return 气泡资源id
     */
    protected int getSelfBubbleRes() {
        return R.drawable.im_msg_white_bk;
    }

    /**
     * 获取右边聊天气泡资源id
     * @return 气泡资源id
     */
    protected int getOtherBubbleRes() {
        return R.drawable.im_msg_blue_bk;
    }

    /**
     * 设置消息内容边距
     */
    protected void updateContentMargin() {
        // llMsg must sit in a RelativeLayout, or this cast throws. When isMine is true the row
        // gets a right margin. Otherwise it gets a left margin only when status is 1, and no
        // margin for any other status.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llMsg.getLayoutParams();
        if (isMine) {
            params.setMargins(0, 0, bubbleMargin, 0);
        } else if (message.localProperty.status != 1) {
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(bubbleMargin, 0, 0, 0);
        }
    }
}
