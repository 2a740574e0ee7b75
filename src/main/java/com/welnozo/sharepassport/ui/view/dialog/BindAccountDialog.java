/*
 * Shows a bottom sheet listing bindable third-party accounts; tapping a row either reports that
 * the account is already bound or opens a web view activity to bind it. The constructor builds a
 * RecyclerView whose adapter starts on the empty assets field. setAssets later swaps in the real
 * list, and the click listener reads that same field, so positions match the rows shown. Each row
 * shows a platform logo and name, and any tap dismisses the dialog.
 */
package com.welnozo.sharepassport.ui.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.entity.pay.BindAsset;
import com.welnozo.sharepassport.pay.BindAcountWebViewActivity;
import com.welnozo.sharepassport.ui.view.RecycleViewDecoration;
import com.welnozo.sharepassport.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.renlerix.framework.image.ImageLoader;

public class BindAccountDialog extends Dialog{
    /**
     * Starts empty so the adapter has a list before setAssets runs; setAssets replaces this
     * reference rather than filling it.
     */
    List<BindAsset> assets = new ArrayList<>();
    BindAssetAdapter adapter;
    Activity activity;
    public BindAccountDialog(@NonNull Activity context) {
        super(context);
        initView(context);
        // Assigned after initView, which still works: the click listener captures initView's own
        // parameter, and the adapter reads this field only when rows bind, after construction.
        activity = context;
    }

    private void initView(final Activity activity) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new RecycleViewDecoration(getContext(),1));
        adapter = new BindAssetAdapter(R.layout.item_transfer_unbind_acount,assets);
        recyclerView.setAdapter(adapter);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉dialog的标题
        setContentView(recyclerView);
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        // Full width, content height, pinned to the screen bottom with the share slide animation;
        // the zero decor padding and empty ColorDrawable background remove the default dialog
        // inset and frame.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM; // 底部
        lp.windowAnimations = R.style.ShareDialogAnimation;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the assets field, which setAssets keeps as the same list the
                // adapter shows.
                BindAsset asset = assets.get(position);
                // Already bound: only a toast is shown, and the sheet closes without launching
                // anything.
                if(asset.getBinded()){
                    Toast.makeText(getContext(),"显示已经绑定",Toast.LENGTH_SHORT).show();
                    if(isShowing()){
                        dismiss();
                    }
                }else{
                    String url = asset.getBindUri();
                    String thisAppKey = asset.getThirdpartAppkey();

                    // Extras are looked up by key, so the strings thirdAppKey, url and
                    // PlatformName are what the target activity has to use to read these values.
                    Intent intent = new Intent(activity,BindAcountWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("thirdAppKey",thisAppKey);
                    bundle.putString("url",url);
                    bundle.putString("PlatformName",asset.getPlatformName());
                    intent.putExtras(bundle);
                    // Request code 11 is delivered to this activity's onActivityResult, not to the
                    // dialog, which closes right after the launch.
                    activity.startActivityForResult(intent,11);
                    if(isShowing()){
                        dismiss();
                    }
                }

            }
        });

    }

    /**
     * Replaces the displayed list; a null list skips the size log and is handed to the adapter as
     * it is.
     */
    public void setAssets(List<BindAsset> assets){
        AppLog.logDebug();
        if(assets!= null){
            AppLog.logDebug("{update data:%s}",assets.size());
        }

        // Setting the field as well as the adapter data keeps the click listener indexing the same
        // list as the rows.
        this.assets = assets;
        adapter.setNewData(assets);
        adapter.notifyDataSetChanged();
    }

    /**
     * A raw BaseQuickAdapter, so convert receives Object and casts it; each item must be a
     * BindAsset or the cast throws.
     */
    class  BindAssetAdapter extends BaseQuickAdapter{


        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindAsset(helper,(BindAsset)item);

        }

        public BindAssetAdapter(@LayoutRes int layoutResId, @Nullable List<BindAsset> data) {
            super(layoutResId, data);
        }
        protected void bindAsset(BaseViewHolder helper,BindAsset asset){
            ImageView imageView = (ImageView) helper.getView(R.id.iv_icon);
            String iconUrl = asset.getPlatformLogo();
            // Loads the logo URL into the row icon, using the outer activity field as context,
            // which is set by the time any row binds.
            ImageLoader.fitCenterAndCache(activity,iconUrl,R.mipmap.circle_black,imageView);
            helper.setText(R.id.tv_platform_id,asset.getPlatformName());

        }
    }
}
