/*
 * Binds views found in source to fields of a MineTabFragment, routes clicks on six of those views
 * to its onViewClicked, and undoes both in unbind. The constructor looks up each view by id and
 * assigns it straight into the fragment, so the fragment's fields are usable as soon as it
 * returns. Views that get a listener are also kept here, because unbind still needs them after the
 * fragment's references are cleared. The constructor must run on the UI thread before unbind, and
 * unbind may run only once.
 */
package com.welnozo.sharepassport.main.fragment.tab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

import org.renlerix.scaleview.ScaleImageView;
import org.renlerix.scaleview.ScaleRelativeLayout;
import org.renlerix.scaleview.ScaleTextView;

public class MineTabFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets this to null, and that null is how a second
   * unbind call is detected.
   */
  private MineTabFragment target;

  /**
   * This and the other view* fields keep each view that got a click listener, so unbind can detach
   * the listeners without searching the layout again.
   */
  private View viewToolbarRightMenu;

  private View viewEditName;

  private View viewOpenMineWallet;

  private View viewEquipmentItemLogo;

  private View viewArticleData;

  private View viewMineArticle;

  @UiThread
  public MineTabFragment_ViewBinding(final MineTabFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequiredView* call throws if the id is not in source or, for the typed form, the
    // view is not of the given class; the quoted text only names the field or method in that error
    // message.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mIvMineBack = Utils.findRequiredViewAsType(source, R.id.iv_mine_back, "field 'ivMineBack'", ScaleImageView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mTvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", ScaleTextView.class);
    // A view that is both a field and a click target is looked up once and then cast, so the
    // fragment field, the view* field and the listener all refer to the same instance.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_right_image_menu, "field 'ivToolbarRight' and method 'onViewClicked'");
    target.mIvMenu = Utils.castView(view, R.id.iv_toolbar_right_image_menu, "field 'ivToolbarRight'", ScaleImageView.class);
    viewToolbarRightMenu = view;
    // Butter Knife's debouncing listener drops a click that arrives while an earlier click from
    // these listeners is still pending on the main thread, so a double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same onViewClicked with the clicked view, so the fragment has
        // to tell them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    target.mViewToolbarShadow = Utils.findRequiredView(source, R.id.view_toolbar_shadow, "field 'viewToolbarShadow'");
    target.mIvMineAvatar = Utils.findRequiredViewAsType(source, R.id.iv_mine_avatar, "field 'ivMineAvatar'", ImageView.class);
    target.mTvMineNickname = Utils.findRequiredViewAsType(source, R.id.tv_mine_nickname, "field 'tvMineNickname'", ScaleTextView.class);
    target.mTvFollowCount = Utils.findRequiredViewAsType(source, R.id.tv_follow_count, "field 'tvFollowCount'", ScaleTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit_name, "field 'tvEditName' and method 'onViewClicked'");
    target.mTvEditName = Utils.castView(view, R.id.tv_edit_name, "field 'tvEditName'", ScaleTextView.class);
    viewEditName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", ScaleTextView.class);
    target.mTvReadCount = Utils.findRequiredViewAsType(source, R.id.tv_read_count, "field 'tvReadCount'", ScaleTextView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", ScaleTextView.class);
    target.mTvUpCount = Utils.findRequiredViewAsType(source, R.id.tv_up_countnt, "field 'tvUpCount'", ScaleTextView.class);
    target.mTvArticleCount = Utils.findRequiredViewAsType(source, R.id.tv_article_count, "field 'tvArticleCount'", ScaleTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_open_mine_wallet, "field 'tvOpenMineWallet' and method 'onViewClicked'");
    target.mTvOpenMineWallet = Utils.castView(view, R.id.tv_open_mine_wallet, "field 'tvOpenMineWallet'", ScaleTextView.class);
    viewOpenMineWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvMineWallet = Utils.findRequiredViewAsType(source, R.id.rv_mine_wallet, "field 'rvMineWallet'", RecyclerView.class);
    target.mTvMineNoAsset = Utils.findRequiredViewAsType(source, R.id.tv_mine_no_asset, "field 'mTvMineNoAsset'", TextView.class);
    target.mTvMineService = Utils.findRequiredViewAsType(source, R.id.tv_mine_service, "field 'tvMineService'", ScaleTextView.class);
    target.mRvMineService = Utils.findRequiredViewAsType(source, R.id.rv_mine_service, "field 'rvMineService'", RecyclerView.class);
    target.mTvMineSDeviceNull = Utils.findRequiredViewAsType(source, R.id.tv_mine_service_null, "field 'tvMineServiceNull'", ScaleTextView.class);
    target.mLlMineService = Utils.findRequiredViewAsType(source, R.id.ll_mine_service, "field 'llMineService'", ScaleRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_equipment_item_logo, "field 'ivEquipmentItemLogo' and method 'onViewClicked'");
    target.mIvEquipmentLogo = Utils.castView(view, R.id.iv_equipment_item_logo, "field 'ivEquipmentItemLogo'", ImageView.class);
    viewEquipmentItemLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvEquipmentName = Utils.findRequiredViewAsType(source, R.id.tv_equipment_item_name, "field 'tvEquipmentItemName'", TextView.class);
    target.mTopContent = Utils.findRequiredViewAsType(source, R.id.rl_top_content, "field 'mTopContent'", ScaleRelativeLayout.class);
    target.mTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mTop'", ScaleRelativeLayout.class);
    // The article-data and mine-article views have no fragment field; they are bound only for
    // clicks and kept here so unbind can clear their listeners.
    view = Utils.findRequiredView(source, R.id.ll_article_data, "method 'onViewClicked'");
    viewArticleData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_article, "method 'onViewClicked'");
    viewMineArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must be called at most once, after the constructor; a second call throws IllegalStateException
   * because the first one set target to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the fragment from holding these views after unbinding; the
    // fragment must not use these fields once unbind has run.
    target.mNestedScrollView = null;
    target.mIvMineBack = null;
    target.mToolbar = null;
    target.mTvToolbarTitle = null;
    target.mIvMenu = null;
    target.mViewToolbarShadow = null;
    target.mIvMineAvatar = null;
    target.mTvMineNickname = null;
    target.mTvFollowCount = null;
    target.mTvEditName = null;
    target.mTvDesc = null;
    target.mTvReadCount = null;
    target.mTvCommentCount = null;
    target.mTvUpCount = null;
    target.mTvArticleCount = null;
    target.mTvOpenMineWallet = null;
    target.mRvMineWallet = null;
    target.mTvMineNoAsset = null;
    target.mTvMineService = null;
    target.mRvMineService = null;
    target.mTvMineSDeviceNull = null;
    target.mLlMineService = null;
    target.mIvEquipmentLogo = null;
    target.mTvEquipmentName = null;
    target.mTopContent = null;
    target.mTop = null;

    // Each listener captures target, so removing it breaks the reference from the view back to the
    // fragment before the view* field itself is nulled.
    viewToolbarRightMenu.setOnClickListener(null);
    viewToolbarRightMenu = null;
    viewEditName.setOnClickListener(null);
    viewEditName = null;
    viewOpenMineWallet.setOnClickListener(null);
    viewOpenMineWallet = null;
    viewEquipmentItemLogo.setOnClickListener(null);
    viewEquipmentItemLogo = null;
    viewArticleData.setOnClickListener(null);
    viewArticleData = null;
    viewMineArticle.setOnClickListener(null);
    viewMineArticle = null;
  }
}
