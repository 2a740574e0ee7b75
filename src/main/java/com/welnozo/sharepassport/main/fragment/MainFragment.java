/*
 * Shell of the main screen: a four-tab bottom bar whose child fragments are shown and hidden in
 * one container. It also acts as an EventBus hub. Tabs post FragmentTarget to have a fragment
 * started on this fragment's stack, StatusValue to toggle a tab badge, and FlagTarget to open or
 * close the "plus" menu dialog. Tab selection is broadcast back as IndexTarget. Menu actions lead
 * to a camera-permission check and QR scan (results return through onActivityResult), friend
 * search, or the article editor, which is gated by the certification flag that checkCertification
 * refreshes.
 */
package com.welnozo.sharepassport.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.sharepassport.entity.user.CertificationInfo;
import com.welnozo.sharepassport.event.target.FlagTarget;
import com.welnozo.sharepassport.event.target.FragmentTarget;
import com.welnozo.sharepassport.event.target.IndexTarget;
import com.welnozo.sharepassport.event.value.StatusValue;
import com.welnozo.sharepassport.main.fragment.tab.ConcernTabFragment;
import com.welnozo.sharepassport.main.fragment.tab.DiscoverTabFragment;
import com.welnozo.sharepassport.main.fragment.tab.HomeTabFragment;
import com.welnozo.sharepassport.main.fragment.tab.MineTabFragment;
import com.welnozo.sharepassport.permissions.PermissionsActivity;
import com.welnozo.sharepassport.scan.QrCodeScanActivity;
import com.welnozo.sharepassport.search.SearchActivity;
import com.welnozo.sharepassport.ui.fragment.article.ArticleEditFragment;
import com.welnozo.sharepassport.ui.fragment.mine.SettingsFragment;
import com.welnozo.sharepassport.ui.view.BottomBar;
import com.welnozo.sharepassport.ui.view.BottomBarTab;
import com.welnozo.sharepassport.ui.view.dialog.MenuDialog;
import com.welnozo.sharepassport.ui.view.dialog.RemindDialog;
import com.welnozo.sharepassport.util.AppLog;
import com.welnozo.sharepassport.util.ImageIntents;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.renlerix.doraemon.PermissionsChecker;
import org.renlerix.framework.base.BaseSwipeBackFragment;
import org.renlerix.richtext.entity.RichText;

public class MainFragment extends BaseSwipeBackFragment implements View.OnClickListener, BottomBar.TabSelectListener {
    /**
     * These indices must match the order of addItem in initTabs and the slots of tabFragments,
     * because bar positions are used directly as array indices.
     */
    public static final int HOME_TAB_INDEX = 0;
    public static final int CONCERN_TAB_INDEX = 1;
    public static final int DISCOVER_TAB_INDEX = 2;
    public static final int MINE_TAB_INDEX = 3;

    /**
     * Routes the scanner's result in onActivityResult; the permission screen uses its own code,
     * 501.
     */
    private static final int REQUEST_CODE_SCAN = 1;

    @BindView(R.id.bottom_bar)
    BottomBar vBottomBar;

    /**
     * One slot per tab, filled either by lookup after recreation or by fresh instances in
     * initChildFragment.
     */
    private SupportFragment[] tabFragments = new SupportFragment[4];
    private MenuDialog menuDialog;
    private int selectedIndex;
    /**
     * Stays false until checkCertification finds a certification that reports success.
     */
    private boolean isCertified;
    private RemindDialog articleTipDialog;

    public static MainFragment newInstance() {
        Bundle args = new Bundle();

        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getLayoutResID() {
        // Clears mNeedTopView as a side effect each time the layout id is requested.
        mNeedTopView = false;
        return R.layout.fragment_main;
    }

    @Override
    public void initView() {
        setSwipeBackEnable(false);

        // Paired with the unregister in onDestroyView; registering the same subscriber twice
        // without unregistering makes EventBus throw.
        EventBus.getDefault().register(this);

        this.initTabs();

        // Sets isCertified early; the article menu item checks it again before use.
        checkCertification();
    }

    private void initTabs() {
        BottomBarTab vMessage = new BottomBarTab(_mActivity, R.drawable.bottombar_message_selector, getString(R.string.message_tab_name));
        BottomBarTab vConnect = new BottomBarTab(_mActivity, R.drawable.bottombar_concern_selector, getString(R.string.concern_tab_name));
        BottomBarTab vDiscover = new BottomBarTab(_mActivity, R.drawable.bottombar_discover_selector, getString(R.string.discover_tab_name));
        BottomBarTab vMine = new BottomBarTab(_mActivity, R.drawable.bottombar_mine_selector, getString(R.string.mine_tab_name));
        vBottomBar.addItem(vMessage).addItem(vConnect).addItem(vDiscover).addItem(vMine);
        vBottomBar.setOnTabSelectedListener(this);
    }

    @Override
    public void initChildFragment(Bundle savedInstanceState) {
        AppLog.logDebug("init child fragment, saved instance state(%s)", savedInstanceState);
        // After recreation the child fragments already exist, so they are looked up instead of
        // created again.
        if (savedInstanceState != null) {
            // 应用重建恢复时需要重新找回Fragment的对象实例
            tabFragments[HOME_TAB_INDEX] = findTab(HomeTabFragment.class);
            tabFragments[CONCERN_TAB_INDEX] = findTab(ConcernTabFragment.class);
            tabFragments[DISCOVER_TAB_INDEX] = findTab(DiscoverTabFragment.class);
            tabFragments[MINE_TAB_INDEX] = findTab(MineTabFragment.class);

            // A found home tab is taken to mean all tabs were restored. If it is missing, every
            // slot is overwritten with a new instance below.
            if (null != tabFragments[HOME_TAB_INDEX]) {
                return;
            }

            AppLog.logDebug("find fragment from Bundle, but the HomeTabFragment is null, need reinitialize.");
        }

        tabFragments[HOME_TAB_INDEX] = HomeTabFragment.newInstance();
        tabFragments[CONCERN_TAB_INDEX] = ConcernTabFragment.newInstance();
        tabFragments[DISCOVER_TAB_INDEX] = DiscoverTabFragment.newInstance();
        tabFragments[MINE_TAB_INDEX] = MineTabFragment.newInstance();
        selectedIndex = HOME_TAB_INDEX;

        vBottomBar.setCurrentItem(selectedIndex);
        // Adds all four tabs at once and shows only the one at selectedIndex (0, home); the rest
        // start hidden and are toggled later by onTabChanged.
        loadMultipleRootFragment(R.id.fl_container_main, selectedIndex,
                tabFragments[HOME_TAB_INDEX], tabFragments[CONCERN_TAB_INDEX], tabFragments[DISCOVER_TAB_INDEX], tabFragments[MINE_TAB_INDEX]
        );
    }

    /**
     * The tabs live in this fragment's own (child) fragment manager, under their class names.
     */
    @SuppressWarnings("unchecked")
    private <T extends SupportFragment> T findTab(Class<T> cls) {
        return (T) getChildFragmentManager().findFragmentByTag(cls.getName());
    }

    @Override
    public void onTabChanged(int currentIndex, int prevIndex) {
        // Shows the new tab and hides the old one, e.g. switching 0 to 3 shows MineTabFragment and
        // hides HomeTabFragment.
        selectedIndex = currentIndex;
        showHideFragment(tabFragments[currentIndex], tabFragments[prevIndex]);
    }

    @Override
    public void onTabReselected(int currentIndex) {

    }

    @Override
    public void onTabSelected(int currentIndex) {
        // Broadcast so the tab at this index can react; ConcernTabFragment consumes index 1 and
        // scrolls its list to the top.
        EventBus.getDefault().post(new IndexTarget(currentIndex));
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view goes away so no event reaches a fragment whose bound views
        // are already cleared.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    @Subscribe
    public void onStartBrotherEvent(FragmentTarget target) {
        // Starts the fragment on this fragment's stack, above the whole tab shell, so any tab or
        // dialog can open a full screen by posting a FragmentTarget.
        start(target.fragment);
    }

    @Subscribe
    public void onShowHiddenBubbleEvent(StatusValue target) {
        if (target.enabled) {
            // target.status is used as the bottom bar position, so it should be one of the tab
            // index constants.
            vBottomBar.getItem(target.status).showBadge();
        } else {
            vBottomBar.getItem(target.status).hideBadge();
        }
    }

    @Subscribe
    public void onShowMenuDialog(FlagTarget target) {
        // true opens the menu; false closes it if it exists. ConcernTabFragment posts true from
        // its toolbar plus button.
        if (target.flag) {
            showMenuDialog();
        } else {
            dismissMenuDialog();
        }
    }

    private void showMenuDialog() {
        // The dialog is created once and reused. This fragment is its click listener, so menu taps
        // arrive in onClick.
        if (null == menuDialog) {
            menuDialog = new MenuDialog(_mActivity);
            menuDialog.setOnMenuClickListener(this);
        }

        menuDialog.show();
    }

    private void dismissMenuDialog() {
        if (null != menuDialog) {
            menuDialog.cancel();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Closes the menu when this fragment is covered or hidden, for example after a started
        // fragment lies on top.
        dismissMenuDialog();
    }

    @Override
    public void onClick(View v) {
        // The menu is closed before any action so it never stays over the screen that the action
        // opens.
        dismissMenuDialog();

        switch (v.getId()) {
            case R.id.tv_menu_scan:     // 跳转到扫码界面
                checkCameraAndScan();
                break;
            case R.id.tv_menu_friend:     // 跳转到添加朋友界面
                SearchActivity.launch(_mActivity, 1);
                break;
            case R.id.tv_menu_article:
                /* 未进行身份认证的不能发表文章*/
                checkCertification();
                if (isCertified) {
                    // The loaded RichText is handed to the editor, and the editor is opened
                    // through this fragment's own FragmentTarget subscriber.
                    RichText richText = UserDataManager.getInstance().loadRichText(_mActivity);
                    EventBus.getDefault().post(new FragmentTarget(ArticleEditFragment.newInstance(richText)));
                } else {
                    // Uncertified users get a dialog whose positive button leads to the
                    // security-status screen.
                    showArticleTipDialog();
                }
                break;
            default:
                break;
        }
    }

    protected void checkCameraAndScan() {
        // Missing camera permission sends the user to PermissionsActivity with the permission list
        // as an extra. The scan starts only when that screen reports PERMISSIONS_GRANTED under
        // request code 501.
        if (PermissionsChecker.lacksPermissions(getContext(), PermissionsChecker.PERMISSIONS_CAMERA)) {
            Intent intent = new Intent(getActivity(), PermissionsActivity.class);
            intent.putExtra("com.welnozo.passport.extra_permission", PermissionsChecker.PERMISSIONS_CAMERA);
            startActivityForResult(intent, 501);
        } else {
            startQrScan();
        }
    }

    private void startQrScan() {
        final String title = "扫一扫";
        final String queryTip = "扫码登录 真伪查询";
        final boolean isScanning = true;

        // The scanner reads a title, a hint text and a scanning flag from these extras.
        Bundle bundle = new Bundle();
        bundle.putSerializable("titlename", title);
        bundle.putSerializable("chaxun", queryTip);
        bundle.putBoolean("isScanning", isScanning);

        Intent intent = new Intent(getActivity(), QrCodeScanActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.logInfo("requestCode(%s), resultCode(%s)", requestCode, resultCode);

        // The permission result is handled and returned on its own, since it carries no data.
        // Every other code needs non-null data and RESULT_OK before it reaches the switch.
        if (requestCode == 501) {
            if (resultCode == PermissionsActivity.PERMISSIONS_GRANTED) {
                startQrScan();
            }

            return;
        } else {
            if (null == data) {
                return;
            }

            if (resultCode != Activity.RESULT_OK) {
                return;
            }
        }

        switch (requestCode) {
            case REQUEST_CODE_SCAN:
                // The scanned text comes in the "result" extra. Text containing the loadapp
                // RandomCode path is not opened here; anything else is turned into an intent and
                // started.
                if (data.getExtras() != null) {
                    String str_Url = data.getExtras().getString("result");
                    Log.e("str_Url", str_Url);
                    if (!str_Url.contains("/web/loadapp?RandomCode=")) {
                        try {
                            // Any exception from building or starting the intent, such as no
                            // activity to handle it, is logged and dropped.
                            startActivity(ImageIntents.buildIntent(getContext(), str_Url));
                        } catch (Exception e) {
                            AppLog.logError(e.toString());
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 检查是否实名认证
     */
    private void checkCertification() {
        // A missing UserDataManager or missing basic info returns early and leaves isCertified at
        // its previous value, which is false at first. Otherwise the flag is true only when a
        // certification exists and certifySuccess() holds.
        UserDataManager manager = UserDataManager.getInstance();
        if (manager != null) {
            if (manager.getBasicInfo() == null) {
                return;
            }
            CertificationInfo certificationInfo = manager.getCertificationInfo();
            if (certificationInfo == null || !certificationInfo.certifySuccess()) {
                isCertified = false;
                return;
            }
            isCertified = true;
        }
    }

    private void showArticleTipDialog() {
        // Built once with title, button text and content, then reused on later calls.
        if (articleTipDialog == null) {
            articleTipDialog = new RemindDialog(_mActivity);
            articleTipDialog.setTitle(getString(R.string.place_article));
            articleTipDialog.setPositiveText(getString(R.string.to_article));
            articleTipDialog.setContent(getString(R.string.edit_article_tips));
            articleTipDialog.setOnClickListeners(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any click closes the dialog; only the positive button goes on to post the
                    // security-status fragment for MainFragment to start.
                    dismissArticleTipDialog();
                    switch (v.getId()) {
                        // 进入实名认证界面
                        case R.id.tv_positive:
                            EventBus.getDefault().post(new FragmentTarget(SettingsFragment.loadSecurityStatus()));
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        articleTipDialog.show();
    }


    private void dismissArticleTipDialog() {
        if (articleTipDialog != null) {
            articleTipDialog.cancel();
        }
    }
}
