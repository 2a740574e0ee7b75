/*
 * Runs the user's profile tab: a header with avatar, nickname, description and background, counts
 * for followers, reads, comments, likes and articles, a horizontal list of coins from bound wallet
 * platforms, a list of app services and a wearable device entry. On first display it sets up the
 * fading toolbar, shows the locally cached profile and asks the presenter for IM user info. Each
 * time the tab becomes visible it refreshes the device state and asks the presenter for services,
 * assets, user info and certification status. The results come back through the UserInfoView
 * callbacks, which fill the views and save to UserDataManager. mStatus, taken from certification
 * info, decides whether the article and wallet entries open their screens, and EventBus carries
 * both incoming profile and device events and outgoing FragmentTarget navigation requests.
 */
package com.welnozo.sharepassport.main.fragment.tab;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.bracelet.fragment.SearchWatchFragment;
import com.welnozo.sharepassport.bracelet.fragment.SyncWatchFragment;
import com.welnozo.sharepassport.usercenter.UserCenterContract.UserInfoView;
import com.welnozo.sharepassport.event.marker.ExitMarker;
import com.welnozo.sharepassport.event.marker.SyncMarker;
import com.welnozo.sharepassport.event.target.FragmentTarget;
import com.welnozo.sharepassport.event.placeholder.UserInfoModifiedEvent;
import com.welnozo.sharepassport.manager.WatchManager;
import com.welnozo.sharepassport.data.usercenter.UserRemote;
import com.welnozo.sharepassport.entity.pay.BindAsset;
import com.welnozo.sharepassport.entity.user.AppService;
import com.welnozo.sharepassport.entity.user.BasicInfo;
import com.welnozo.sharepassport.entity.user.BasicUserInfo;
import com.welnozo.sharepassport.entity.user.CertificationInfo;
import com.welnozo.sharepassport.presenter.user.UserInfoPresenter;
import com.welnozo.sharepassport.ui.adapter.CommonAdapter;
import com.welnozo.sharepassport.ui.fragment.mine.AppServiceFragment;
import com.welnozo.sharepassport.ui.fragment.mine.MineArticleFragment;
import com.welnozo.sharepassport.ui.fragment.mine.MineSharedInfoFragment;
import com.welnozo.sharepassport.ui.fragment.mine.SettingsFragment;
import com.welnozo.sharepassport.ui.listener.ItemListener;
import com.welnozo.sharepassport.ui.view.ViewHolder;
import com.welnozo.sharepassport.ui.view.dialog.RemindDialog;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.sharepassport.util.NumberFormatter;
import com.welnozo.sharepassport.util.ScrollViewStretcher;
import com.welnozo.sharepassport.util.ToastUtils;
import com.welnozo.sharepassport.wallet.WalletActivity;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.internal.common.UserInfoConverter;
import com.welnozo.tyimlib.sdk.TYIMClient;
import com.welnozo.tyimlib.sdk.user.UserService;
import com.welnozo.tyimlib.server.entity.ApiBody;
import com.welnozo.tyimlib.server.entity.user.AllInfo;
import com.welnozo.tyimlib.server.entity.user.StatInfo;
import com.ui.MyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renlerix.doraemon.CommonUtils;
import org.renlerix.doraemon.ScreenUtils;
import org.renlerix.framework.image.ImageLoader;
import org.renlerix.framework.util.StatusBarUtil;
import org.renlerix.scaleview.ScaleImageView;
import org.renlerix.scaleview.ScaleRelativeLayout;
import org.renlerix.scaleview.ScaleTextView;

/**
 * 我的
 */

public class MineTabFragment extends BaseAppFragment<UserInfoPresenter, UserRemote> implements UserInfoView {


    /**
     * Coins of bound platforms only, flattened across platforms; it backs mAssetsAdapter and is
     * refilled in place so the adapter keeps the same list reference.
     */
    private ArrayList<BindAsset.CoinListBean> mAssetsList;
    /**
     * Paired with mIsHeadOpaque as a toggle: each StatusBarUtil switch runs once per transition
     * between the transparent and opaque toolbar states, not on every scroll event. Both start
     * true, so whichever state comes first runs its switch.
     */
    private boolean mIsTransparent = true;
    /**
     * Last scroll offset seen by the scroll listener; onSupportVisible compares it with
     * mToolbarMaxAlphaHeight.
     */
    private int mScrollY;
    /**
     * White-tinted settings icon, shown while the toolbar is transparent over the header image.
     */
    private Drawable mDrawable;
    private boolean mIsHeadOpaque = true;
    /**
     * Created lazily on the first showArticleDialog call and reused afterwards.
     */
    private RemindDialog mRemindDialog;
    /**
     * Every platform returned by the assets call, unbound ones included; passed whole to
     * WalletActivity as "walletData".
     */
    private ArrayList<BindAsset> mAssets = new ArrayList<>();
    private Drawable mWhiteDrawable;
    @BindView(R.id.root_view)
    NestedScrollView mNestedScrollView;
    @BindView(R.id.rl_top)
    ScaleRelativeLayout mTop;
    @BindView(R.id.iv_mine_back)
    ScaleImageView mIvMineBack;
    @BindView(R.id.iv_mine_avatar)
    ImageView mIvMineAvatar;
    @BindView(R.id.tv_edit_name)
    ScaleTextView mTvEditName;
    @BindView(R.id.tv_mine_nickname)
    ScaleTextView mTvMineNickname;
    @BindView(R.id.tv_desc)
    ScaleTextView mTvDesc;
    @BindView(R.id.ll_mine_service)
    ScaleRelativeLayout mLlMineService;
    @BindView(R.id.rv_mine_service)
    RecyclerView mRvMineService;
    @BindView(R.id.tv_mine_service)
    ScaleTextView mTvMineService;
    @BindView(R.id.tv_mine_service_null)
    ScaleTextView mTvMineSDeviceNull;
    @BindView(R.id.tv_mine_no_asset)
    TextView mTvMineNoAsset;
    @BindView(R.id.rv_mine_wallet)
    RecyclerView mRvMineWallet;

    @BindView(R.id.tv_open_mine_wallet)
    ScaleTextView mTvOpenMineWallet;
    @BindView(R.id.iv_equipment_item_logo)
    ImageView mIvEquipmentLogo;
    @BindView(R.id.tv_equipment_item_name)
    TextView mTvEquipmentName;
    @BindView(R.id.tv_follow_count)
    ScaleTextView mTvFollowCount;
    @BindView(R.id.tv_read_count)
    ScaleTextView mTvReadCount;
    @BindView(R.id.tv_comment_count)
    ScaleTextView mTvCommentCount;
    @BindView(R.id.tv_up_countnt)
    ScaleTextView mTvUpCount;
    @BindView(R.id.tv_article_count)
    ScaleTextView mTvArticleCount;
    @BindView(R.id.tv_toolbar_title)
    ScaleTextView mTvToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.iv_toolbar_right_image_menu)
    ScaleImageView mIvMenu;
    @BindView(R.id.view_toolbar_shadow)
    View mViewToolbarShadow;
    @BindView(R.id.rl_top_content)
    ScaleRelativeLayout mTopContent;

    private CommonAdapter<BindAsset.CoinListBean> mAssetsAdapter;
    /**
     * Certification status, -1 until it is known. Only 2 lets the article and wallet entries open
     * their screens; 0, 1 and 3 show the reminder dialog instead.
     */
    private int mStatus = -1;
    /**
     * Scroll distance at which the toolbar becomes fully opaque, computed in initToolbar.
     */
    private int mToolbarMaxAlphaHeight = 1;


    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static MineTabFragment newInstance() {

        Bundle args = new Bundle();

        MineTabFragment fragment = new MineTabFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Besides returning the layout, switches off the base fragment's top view and swipe-back for
     * this tab.
     */
    @Override
    protected int getLayoutResID() {
        mNeedTopView = false;
        setSwipeBackEnable(false);
        return R.layout.fragment_mine_tab;
    }

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so the @Subscribe methods receive events
        // for the fragment's whole lifetime.
        EventBus.getDefault().register(this);
        mAssetsList = new ArrayList<>();
        mRvMineWallet.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
        // Each wallet row shows the formatted amount, the coin id in upper case and the platform
        // name that showBindAssets copied onto the coin.
        mAssetsAdapter = new CommonAdapter<BindAsset.CoinListBean>(MineTabFragment.this, R.layout.item_mine_sum, mAssetsList) {
            @Override
            public void convert(final ViewHolder holder, BindAsset.CoinListBean wallet) {
                holder.setText(R.id.tv_item_count, NumberFormatter.formatAmount(wallet.getAsset()));
                holder.setText(R.id.tv_item_name, wallet.getCoinId().toUpperCase());
                holder.setText(R.id.tv_item_platform_name, wallet.getPlatformName());
            }


        };
        mRvMineWallet.setAdapter(mAssetsAdapter);
        mAssetsAdapter.setListener(new ItemListener() {
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                return false;
            }

            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                // The tapped item is not used: with status 2 any tap opens WalletActivity with the
                // full platform list, and otherwise onArticleClick shows a toast or the reminder
                // dialog.
                if (mStatus == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("walletData", mAssets);
                    Intent intent = new Intent(getContext(), WalletActivity.class);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                } else {
                    onArticleClick();
                }
            }
        });
        // Posted so the code runs after layout, when the layout params are in place. The header
        // height becomes two thirds of the screen width, e.g. 1080 px gives 720 px.
        mTopContent.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = mTopContent.getLayoutParams();
                params.height = ScreenUtils.getScreenWidth(_mActivity) * 2 / 3;
                mTopContent.setLayoutParams(params);
                // Half the header space left over after 174dp and the toolbar padding. At density
                // 3 with a 60 px padding: (720 - 522 - 60) / 2 = 69 px.
                int mine_top_margin = (params.height - ScreenUtils.dip2px(getContext(), 174) - getResources().getDimensionPixelSize(R.dimen.mine_toolbar_padding)) / 2;
                RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) mIvMineAvatar.getLayoutParams();
                // Moves the avatar up by that amount and adds the same amount to its bottom
                // margin, so its total vertical space stays the same.
                mParams.setMargins(mParams.leftMargin, mParams.topMargin - mine_top_margin, mParams.rightMargin, mParams.bottomMargin + mine_top_margin);
                mIvMineAvatar.setLayoutParams(mParams);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Data is refreshed on every show, not just the first. While the page is still above the fade
     * threshold, the non-light status bar is restored, because onSupportInvisible switched it to
     * light mode.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        refreshData();
        if (mScrollY < mToolbarMaxAlphaHeight) {
            StatusBarUtil.clearStatusBarLightModeButFullScreen(_mActivity);
        }
    }

    /**
     * Leaves the status bar in light mode for whatever screen is shown next.
     */
    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        StatusBarUtil.statusBarLightModeAndFullScreen(_mActivity);
    }

    /**
     * Runs once, on first display. The cached profile appears at once, and the fresh IM profile
     * from loadImUserInfo replaces it later through showImUserInfo.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        initToolbar();
        //加载本地用户数据
        loadLocalUserInfo();
        mPresenter.loadImUserInfo();
        ScrollViewStretcher.attach(mNestedScrollView, mTopContent);
    }

    /**
     * Does nothing until basic info is stored. If certification is cached as successful, mStatus
     * is read straight from the cache; otherwise a signed request is sent and its answer arrives
     * in showCertificationInfo.
     */
    private void fetchCertificationStatus() {
        UserDataManager manager = UserDataManager.getInstance();
        if (null != manager) {
            BasicInfo userInfo = manager.getBasicInfo();
            if (null != userInfo) {
                CertificationInfo info = manager.getCertificationInfo();
                if (null == info || !info.certifySuccess()) {
                    // 请求用户信息只有在未认证时
                    String appKey = getString(R.string.taiipst_api_appkey);
                    // TreeMap keeps the keys sorted, so the signature input always has the order
                    // Address, then Appkey, whatever order they are put in.
                    Map<String, String> map = new TreeMap<>();
                    map.put("Appkey", appKey);
                    map.put("Address", userInfo.getAddress());
                    String sign = MyUtils.mSignatureAlgorithm(map);
                    mPresenter.updateUserInfo(0L, 0, appKey, userInfo.getAddress(), sign);
                } else {
                    mStatus = info.getStatus();
                }
            }
        }
    }


    /**
     * Device state is read synchronously from WatchManager. The presenter calls answer later
     * through showAppServices, showBindAssets, showAllInfo and showCertificationInfo.
     */
    private void refreshData() {
        //刷新手环数据
        setEquipmentState(WatchManager.getInstance().isConnected());
        //刷新首页远程数据
        mPresenter.loadAppServices();
        mPresenter.loadBindAssets();
        mPresenter.loadUserInfo();
        fetchCertificationStatus();
    }

    @Override
    protected void onNewBundle(Bundle args) {
        super.onNewBundle(args);
    }

    /**
     * The same drawable is loaded twice and each copy is wrapped and mutated, so each keeps its
     * own tint state: gray for the white toolbar and white for the transparent one.
     */
    private void initToolbar() {
        // 状态栏透明和间距处理
        mWhiteDrawable = getResources().getDrawable(R.drawable.toolbar_setting);
        mWhiteDrawable = DrawableCompat.wrap(mWhiteDrawable).mutate();
        DrawableCompat.setTint(mWhiteDrawable, Color.GRAY);
        mDrawable = getResources().getDrawable(R.drawable.toolbar_setting);
        mDrawable = DrawableCompat.wrap(mDrawable).mutate();
        DrawableCompat.setTint(mDrawable, Color.WHITE);
        mIvMenu.setImageDrawable(mDrawable);
        mToolbar.findViewById(R.id.fl_toolbar_right_menu).setVisibility(View.VISIBLE);
        // Header height minus 99dp minus the toolbar padding. For example, 720 - 297 - 60 = 363 px
        // at 1080 px width and density 3.
        mToolbarMaxAlphaHeight = ScreenUtils.getScreenWidth(_mActivity) * 2 / 3 - ScreenUtils.dip2px(getContext(), 99) - getResources().getDimensionPixelSize(R.dimen.mine_toolbar_padding);
        //滑动渐变
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                mScrollY = scrollY;
                if (scrollY < 10) {
                    setToolbarTransparent();
                } else {
                    if (mToolbarMaxAlphaHeight > scrollY) {
                        updateToolbarByScroll(scrollY);
                    } else {
                        setToolbarOpaque();
                    }
                }
            }
        });
        // Starts the page at the top, so the first scroll callback falls in the transparent band.
        mNestedScrollView.scrollTo(0, 0);

    }

    /**
     * Switches the status bar to light mode only on the first call after the transparent state,
     * then arms the transparent switch again.
     */
    private void setToolbarOpaque() {
        if (mIsHeadOpaque) {
            StatusBarUtil.statusBarLightModeAndFullScreen(_mActivity);
            mIsHeadOpaque = false;
            mIsTransparent = true;
        }
        mToolbar.setAlpha(1);
    }

    /**
     * Restores the dark status bar only on the first call after the opaque state. It hides the
     * title and shadow and puts back the white icon over the header.
     */
    private void setToolbarTransparent() {
        if (mIsTransparent) {
            StatusBarUtil.clearStatusBarLightModeButFullScreen(_mActivity);
            mIsHeadOpaque = true;
            mIsTransparent = false;
        }
        mTvToolbarTitle.setVisibility(View.GONE);
        mViewToolbarShadow.setVisibility(View.GONE);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        mToolbar.setAlpha(1);
        mIvMenu.setImageDrawable(mDrawable);
    }

    /**
     * Alpha is the scroll offset divided by the threshold, e.g. 100 / 400 = 0.25. It is called
     * only for 10 ≤ scrollY < threshold, so the divisor is positive and alpha stays below 1.
     */
    private void updateToolbarByScroll(int scrollY) {
        mTvToolbarTitle.setVisibility(View.VISIBLE);
        mViewToolbarShadow.setVisibility(View.VISIBLE);
        mIvMenu.setImageDrawable(mWhiteDrawable);
        mToolbar.setBackgroundColor(Color.WHITE);
        float alpha = scrollY * 1f / mToolbarMaxAlphaHeight;
        mToolbar.setAlpha(alpha);
    }

    @OnClick({R.id.tv_edit_name, R.id.tv_mine_article,R.id.tv_open_mine_wallet, R.id.iv_equipment_item_logo,
            R.id.iv_toolbar_right_image_menu, R.id.ll_article_data})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_edit_name:
                EventBus.getDefault().post(new FragmentTarget(MineSharedInfoFragment.newInstance()));
                break;
            case R.id.tv_mine_article:
            case R.id.ll_article_data:
                if (mStatus == 2) {
                    EventBus.getDefault().post(new FragmentTarget(MineArticleFragment.newInstance()));
                } else {
                    onArticleClick();
                }
                break;
            case R.id.tv_open_mine_wallet:
                if (mStatus == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("walletData", mAssets);
                    Intent intent = new Intent(getContext(), WalletActivity.class);
                    intent.putExtras(bundle);
                    getContext().startActivity(intent);
                } else {
                    onArticleClick();
                }
                break;
            case R.id.iv_equipment_item_logo:
                // Bluetooth LE needs API 18 (Android 4.3), so older devices only get a toast.
                if (Build.VERSION.SDK_INT < 18) {
                    ToastUtils.showToast(_mActivity, "智能设备功能最低支持Android4.3版本");
                    return;
                }
                boolean connected = WatchManager.getInstance().isConnected();
                // A connected watch goes to the sync screen; otherwise the device search screen
                // opens.
                BaseAppFragment fragment = connected ? SyncWatchFragment.newInstance() : SearchWatchFragment.newInstance();
                EventBus.getDefault().post(new FragmentTarget(fragment));
                break;
            case R.id.iv_toolbar_right_image_menu:
                EventBus.getDefault().post(new FragmentTarget(SettingsFragment.newInstance()));
                break;
        }
    }

    /**
     * -1 means the status is not known yet, so the user is asked to retry. 0, 1 and 3 show the
     * reminder dialog. Status 2 and any other value do nothing here, because callers handle 2
     * themselves.
     */
    private void onArticleClick() {
        switch (mStatus) {
            case -1:
                ToastUtils.showToast(_mActivity, "查询信息中，请稍后重试");
                break;
            case 0:
                showArticleDialog();
                break;
            case 1:
                showArticleDialog();
                break;
            case 2:


                break;
            case 3:
                showArticleDialog();
                break;
        }

    }

    /**
     * Shows the profile and counts, then saves the same data as BasicUserInfo.
     */
    @Override
    public void showAllInfo(AllInfo info) {
        showUserAndStatInfo(info);
        BasicUserInfo userInfo = new BasicUserInfo(info);
        UserDataManager.getInstance().saveBasicUserInfo(_mActivity, userInfo);
    }

    /**
     * Puts the formatted count on the first line and the label on the second, and styles only the
     * count as 16dp bold black. For a count shown as "128", the spans cover characters 0 to 3 of
     * "128\n阅读".
     */
    private void setStatText(TextView tv, int count, String name) {
        String s = NumberFormatter.formatLongCount(count);
        String text = s + "\n" + name;
        SpannableString ss = new SpannableString(text);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(ScreenUtils.dip2px(_mActivity, 16));
        StyleSpan styleSpan = new StyleSpan(Typeface.DEFAULT_BOLD.getStyle());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
        ss.setSpan(absoluteSizeSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(styleSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(foregroundColorSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(ss);

    }

    /**
     * Does nothing for a null info; the counts are skipped when the info has no stat part.
     */
    private void showUserAndStatInfo(AllInfo info) {
        if (null != info) {
            TYIMUserInfo userInfo = UserInfoConverter.toTYIMUserInfo(info);
            showUserInfo(userInfo);
            StatInfo statInfo = info.getStatInfo();
            if (null != statInfo) {
                showStatInfo(statInfo);
            }
        }
    }

    //刷新本地保存的用户的所有信息
    private void loadLocalUserInfo() {
        // Reads the cached profile and counts from the IM user service; either one is shown only
        // if it exists.
        UserService userService = TYIMClient.getService(UserService.class);
        TYIMUserInfo userInfo = userService.getCurrentUserInfo();
        StatInfo statInfo = userService.getCurrentUserStatInfo();
        if (null != userInfo) {
            showUserInfo(userInfo);
        }
        if (null != statInfo) {
            showStatInfo(statInfo);
        }
    }

    /**
     * An empty description is replaced by a placeholder text. The avatar is loaded as a circle and
     * the background with a zero corner radius, each with a default image.
     */
    private void showUserInfo(TYIMUserInfo userInfo) {
        mTvMineNickname.setText(userInfo.userName);
        String desc = userInfo.desc;

        if (TextUtils.isEmpty(desc)) {
            desc = "暂无简介";
        }
        mTvDesc.setText(desc);
        ImageLoader.loadCircleAndCache(this, userInfo.avatarUrl, R.mipmap.head_default, mIvMineAvatar);
        ImageLoader.loadRoundedCornersAndCache(this, userInfo.backgroundImgUrl, R.mipmap.back_place_holder, mIvMineBack, 0);
    }

    /**
     * The follower count is plain text; the other four counts use the two-line styled form from
     * setStatText.
     */
    private void showStatInfo(StatInfo statInfo) {
        mTvFollowCount.setText("粉丝：" + statInfo.getTotalFollowCount());
        setStatText(mTvReadCount, statInfo.getTotalReadCount(), "阅读");
        setStatText(mTvCommentCount, statInfo.getTotalCommentCount(), "评论");
        setStatText(mTvUpCount, statInfo.getTotalUpCount(), "赞");
        setStatText(mTvArticleCount, statInfo.getTotalArticleCount(), "文章");
    }

    /**
     * mAssets receives every platform, while mAssetsList receives only coins of bound platforms,
     * each stamped with its platform name. With platforms but no coins, the empty view shows the
     * "no balance" text; with no data at all, the empty view keeps its current text.
     */
    @Override
    public void showBindAssets(ApiBody<List<BindAsset>> body) {
        if (null != body && !CommonUtils.isEmpty(body.getData())) {
            mTvMineNoAsset.setVisibility(View.GONE);
            mAssetsList.clear();
            List<BindAsset> assetsList = body.getData();
            mAssets.clear();
            for (BindAsset asset : assetsList) {
                mAssets.add(asset);
                if (!asset.getBinded()) {
                    continue;
                }
                List<BindAsset.CoinListBean> coinList = asset.getCoinList();
                if (!CommonUtils.isEmpty(coinList)) {
                    for (BindAsset.CoinListBean coin : coinList) {
                        coin.setPlatformName(asset.getPlatformName());
                        mAssetsList.add(coin);
                    }
                }
            }
            if (CommonUtils.isEmpty(mAssetsList)) {
                mTvMineNoAsset.setVisibility(View.VISIBLE);
                mTvMineNoAsset.setText("暂无余额");
                mAssetsAdapter.notifyDataSetChanged();
            } else {
                mAssetsAdapter.notifyDataSetChanged();
            }
        } else {
            mTvMineNoAsset.setVisibility(View.VISIBLE);
            mAssetsList.clear();
            mAssetsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On success the info is saved even if it is null, but mStatus changes only for non-null info.
     * On failure a toast appears and mStatus keeps its previous value, possibly -1.
     */
    @Override
    public void showCertificationInfo(boolean result, String msg, CertificationInfo info) {
        if (result) {
            UserDataManager.getInstance().saveCertificationInfo(_mActivity.getApplicationContext(), info);
            if (info != null) {
                mStatus = info.getStatus();
            }
        } else {
            showError("信息查询失败");
        }
    }

    @Override
    public void showImUserInfo(TYIMUserInfo imUserInfo) {
        // The IM profile is applied and saved only when its id matches the stored current user, so
        // profiles of other users are ignored.
        String userId = imUserInfo.userId;
        if (userId.equals(UserDataManager.getInstance().getBasicUserInfo().userId)) {
            UserDataManager.getInstance().saveBasicUserInfo(_mActivity, new BasicUserInfo(imUserInfo));
            showUserInfo(imUserInfo);
        }


    }

    @Override
    public void showAppServices(List<AppService> mAppServices) {
        // A null or empty list hides the service list and shows the empty text instead.
        if (null != mAppServices && mAppServices.size() > 0) {
            mRvMineService.setVisibility(View.VISIBLE);
            mTvMineSDeviceNull.setVisibility(View.GONE);
            showServices(mAppServices);
        } else {
            mRvMineService.setVisibility(View.GONE);
            mTvMineSDeviceNull.setVisibility(View.VISIBLE);

        }

    }

    /**
     * A new adapter and layout manager are created and set on each call, replacing the previous
     * ones.
     */
    private void showServices(final List<AppService> appServices) {
        CommonAdapter<AppService> adapter = new CommonAdapter<AppService>(this, R.layout.item_mine_service, appServices) {
            @Override
            public void convert(ViewHolder holder, AppService appService) {
                holder.setText(R.id.tv_item_name, appService.getAppName());
                int dip2px = ScreenUtils.dip2px(_mActivity, 8);
                ImageLoader.loadRoundedCornersAndCache(MineTabFragment.this, appService.getLogoUrl(), R.mipmap.place_holder, (ImageView) holder.findView(R.id.iv_app_service_item_logo), dip2px);
            }
        };
        adapter.setListener(new ItemListener() {
            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                return handleServiceLongClick(parent, view, (AppService) item, position);
            }

            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                onServiceClick(parent, view, (AppService) item, position);
            }

            public void onServiceClick(ViewGroup parent, View view, AppService appService, int position) {
                // Services without an app URL ignore taps.
                if (null != appService && !CommonUtils.isEmpty(appService.getAppUrl())) {
                    EventBus.getDefault().post(new FragmentTarget(AppServiceFragment.newInstance(appService)));
                }
            }

            public boolean handleServiceLongClick(ViewGroup parent, View view, AppService appService, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        mRvMineService.setLayoutManager(new LinearLayoutManager(_mActivity, LinearLayoutManager.HORIZONTAL, false));
        mRvMineService.setAdapter(adapter);

    }

    /**
     * Type 1 updates the nickname and toolbar title, 2 the avatar, 3 the description as given with
     * no placeholder for empty text, and 4 the background with a center crop. Any other type is
     * ignored.
     */
    @Subscribe
    public void onInfoModifiedEvent(UserInfoModifiedEvent event) {
        switch (event.getType()) {
            case 1:
                mTvToolbarTitle.setText(event.getValue());
                mTvMineNickname.setText(event.getValue());
                break;
            case 2:
                ImageLoader.loadCircleAndCache(this, event.getValue(), R.mipmap.head_default, mIvMineAvatar);
                break;
            case 3:
                mTvDesc.setText(event.getValue());
                break;
            case 4:
                ImageLoader.centerCropAndCache(this, event.getValue(), R.mipmap.back_place_holder, mIvMineBack);
                break;
            default:
                break;
        }
    }

    /**
     * Both the SyncMarker and ExitMarker events show the disconnected entry.
     */
    @Subscribe
    public void onBluetoothOffEvent(SyncMarker event) {
        setEquipmentState(false);
    }

    @Subscribe
    public void onWatchDisconnectedEvent(ExitMarker event) {
        setEquipmentState(false);
    }

    /**
     * Connected shows the bracelet logo and name; otherwise the add-device icon and text.
     */
    private void setEquipmentState(boolean isConnected) {
        if (isConnected) {
            mIvEquipmentLogo.setImageResource(R.drawable.logo_bracelet);
            mTvEquipmentName.setText("智能手环");
        } else {
            mIvEquipmentLogo.setImageResource(R.drawable.btn_add);
            mTvEquipmentName.setText("添加设备");
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showToast(_mActivity, msg);
    }

    /**
     * The dialog is built once. Every button click dismisses it first, and only the positive
     * button then opens the settings screen.
     */
    private void showArticleDialog() {
        if (mRemindDialog == null) {
            mRemindDialog = new RemindDialog(_mActivity);
            mRemindDialog.setTitle(getString(R.string.place_article));
            mRemindDialog.setPositiveText(getString(R.string.to_article));
            mRemindDialog.setContent(getString(R.string.edit_article_tips));
            mRemindDialog.setOnClickListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissArticleDialog();
                    switch (v.getId()) {
                        case R.id.tv_positive:
                            EventBus.getDefault().post(new FragmentTarget(SettingsFragment.newInstance()));
                            break;

                        default:
                            break;
                    }
                }
            });
        }
        mRemindDialog.show();
    }

    /**
     * Uses cancel on the shared dialog; it does nothing before the dialog exists.
     */
    private void dismissArticleDialog() {
        if (mRemindDialog != null) {
            mRemindDialog.cancel();
        }
    }

}
