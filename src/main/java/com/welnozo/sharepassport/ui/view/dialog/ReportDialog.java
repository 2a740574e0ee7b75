/*
 * Bottom-sheet list of report reasons that ends with a cancel row. The constructor appends one
 * shared cancel AccuseType to the given list and renders every item through CommonAdapter, giving
 * the cancel row the warn colour. Clicks go to the ItemListener passed to setOnItemClickListener,
 * which can recognise the cancel row by CANCEL_ID. addTypes swaps in a new list with the cancel
 * row appended.
 */
package com.welnozo.sharepassport.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.entity.article.AccuseType;
import com.welnozo.sharepassport.ui.adapter.CommonAdapter;
import com.welnozo.sharepassport.ui.listener.ItemListener;
import com.welnozo.sharepassport.ui.view.RecycleViewDecoration;
import com.welnozo.sharepassport.ui.view.ViewHolder;

import java.util.List;

import org.renlerix.framework.base.BaseSwipeBackFragment;

public class ReportDialog extends Dialog {
	/**
	 * Marks the cancel row; the adapter picks the row colour by it, and click listeners can
	 * compare item ids against it.
	 */
	public static final int CANCEL_ID = -110;
	private Context context;
	private BaseSwipeBackFragment fragment;
	private CommonAdapter<AccuseType> adapter;
	private List<AccuseType> accuseTypes;
	/**
	 * A single instance, reused for the initial list and for every addTypes call.
	 */
	private final AccuseType cancelType;

	public ReportDialog(BaseSwipeBackFragment fragment, List<AccuseType> accuseTypes) {
		super(fragment.getContext());
		this.context = fragment.getContext();
		this.fragment = fragment;
		this.accuseTypes = accuseTypes;

		cancelType = new AccuseType();
		cancelType.setText("取消");
		cancelType.setId(CANCEL_ID);
		// Appends to the caller's own list, so that list gains one element and must be mutable.
		accuseTypes.add(cancelType);

		initView();
	}

	private void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉dialog的标题
		Window dialogWindow = this.getWindow();
		dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.BOTTOM; // 底部
		lp.windowAnimations = R.style.ShareDialogAnimation;
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawable(new ColorDrawable());

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_report, null);
		RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rc_id);
		// The adapter holds the same list object the caller passed in, cancel row included.
		adapter = new CommonAdapter<AccuseType>(fragment, R.layout.dialog_report_item, this.accuseTypes) {
			@Override
			public void convert(ViewHolder holder, AccuseType obj) {
				TextView textView = (TextView) holder.findView(R.id.tv_content);
				textView.setText(obj.getText());
				// Every reason uses the normal name colour; only the row whose id equals CANCEL_ID
				// uses the warn colour.
				if (obj.getId() != CANCEL_ID){
					textView.setTextColor(textView.getResources().getColor(R.color.text_color_name));
				} else {
					textView.setTextColor(textView.getResources().getColor(R.color.text_color_warn));
				}
			}
		};
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.addItemDecoration(new RecycleViewDecoration(context, 2));

		super.setContentView(view);
	}

	public void setOnItemClickListener(ItemListener itemListener) {
		adapter.setListener(itemListener);
	}

	/**
	 * Also appends to the passed list; a list that already holds the cancel row gets it a second
	 * time.
	 */
	public void addTypes(List<AccuseType> types) {
		types.add(cancelType);
		adapter.setData(types);
	}
}
