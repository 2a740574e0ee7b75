/*
 * Wires the BuyGoodsFragment layout to the fragment's fields and handlers. The constructor looks
 * up each required view, stores it in the fragment, and attaches listeners that forward to
 * onFocusChange, afterTextChange, onViewClicked and onCheckedChanged. The views and the text
 * watcher are also kept in this object's own fields, so unbind can detach exactly those listeners
 * later. unbind clears the fragment's fields and every listener, and it works only once.
 */
package com.welnozo.sharepassport.ui.fragment.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welnozo.sharepassport.R;

import org.renlerix.scaleview.ScaleEditText;
import org.renlerix.scaleview.ScaleTextView;

public class BuyGoodsFragment_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind; unbind uses null to detect a second call.
     */
    private BuyGoodsFragment target;

    private View buyCountView;
    /**
     * Kept because removeTextChangedListener must be given the same watcher instance that was
     * added.
     */
    private TextWatcher buyCountTextWatcher;
    private View payAlibabaView;
    private View payWxView;
    /**
     * The preset radio buttons have no field in the fragment, so these references exist only to
     * clear their listeners in unbind.
     */
    private View count100View;
    private View count1000View;
    private View count10000View;

    @UiThread
    public BuyGoodsFragment_ViewBinding(final BuyGoodsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the message names
        // every binding that depends on this view.
        view = Utils.findRequiredView(source, R.id.et_buy_count, "field 'etBuyCount', method 'onFocusChange', and method 'afterTextChange'");
        target.etBuyCount = Utils.castView(view, R.id.et_buy_count, "field 'etBuyCount'", ScaleEditText.class);
        buyCountView = view;
        // Only the new focus state is forwarded; the view argument is dropped.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onFocusChange(p1);
            }
        });
        // Only afterTextChanged forwards, passing the text after the edit, which matches the
        // AFTER_TEXT_CHANGED callback the fragment declares.
        buyCountTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                target.afterTextChange(p0);
            }
        };
        ((TextView) view).addTextChangedListener(buyCountTextWatcher);
        target.rgCount = Utils.findRequiredViewAsType(source, R.id.rg_count, "field 'rgCount'", RadioGroup.class);
        target.tvOrderMoney = Utils.findRequiredViewAsType(source, R.id.tv_order_money, "field 'tvOrderMoney'", ScaleTextView.class);
        view = Utils.findRequiredView(source, R.id.btn_pay_alibaba, "field 'btnPayAlibaba' and method 'onViewClicked'");
        target.btnPayAlibaba = Utils.castView(view, R.id.btn_pay_alibaba, "field 'btnPayAlibaba'", ScaleTextView.class);
        payAlibabaView = view;
        // DebouncingOnClickListener drops a click that follows another too closely, which limits
        // repeated payment requests from fast double taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pay_wx, "field 'btnPayWx' and method 'onViewClicked'");
        target.btnPayWx = Utils.castView(view, R.id.btn_pay_wx, "field 'btnPayWx'", ScaleTextView.class);
        payWxView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The three preset buttons share one handler; the fragment tells them apart by their label
        // text, not their id.
        view = Utils.findRequiredView(source, R.id.rtb_count_100, "method 'onCheckedChanged'");
        count100View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.rtb_count_1000, "method 'onCheckedChanged'");
        count1000View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.rtb_count_10000, "method 'onCheckedChanged'");
        count10000View = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckedChanged(p0, p1);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Throws on a second call. The fragment's view fields are nulled before the listeners are
        // removed.
        BuyGoodsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etBuyCount = null;
        target.rgCount = null;
        target.tvOrderMoney = null;
        target.btnPayAlibaba = null;
        target.btnPayWx = null;

        // The anonymous listeners capture target, so removing each one from its stored view means
        // the views no longer hold a path back to the fragment.
        buyCountView.setOnFocusChangeListener(null);
        ((TextView) buyCountView).removeTextChangedListener(buyCountTextWatcher);
        buyCountTextWatcher = null;
        buyCountView = null;
        payAlibabaView.setOnClickListener(null);
        payAlibabaView = null;
        payWxView.setOnClickListener(null);
        payWxView = null;
        ((CompoundButton) count100View).setOnCheckedChangeListener(null);
        count100View = null;
        ((CompoundButton) count1000View).setOnCheckedChangeListener(null);
        count1000View = null;
        ((CompoundButton) count10000View).setOnCheckedChangeListener(null);
        count10000View = null;
    }
}
