/*
 * Shows a three-step progress indicator. It inflates its layout into itself and binds three
 * connector lines, three step labels and three index text views. It then marks steps as selected
 * so the layout can style the steps already reached.
 */
package com.welnozo.sharepassport.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;

import com.welnozo.sharepassport.R;

import java.util.List;

import org.renlerix.scaleview.ScaleFrameLayout;

/**
 * 向导控件
 */

public class StepView extends ScaleFrameLayout {

    private static final int STEP_ONE = 1;
    private static final int STEP_TWO = 2;
    private static final int STEP_THREE = 3;

    @BindViews({R.id.v_line1, R.id.v_line2, R.id.v_line3, R.id.tv_step1, R.id.tv_step2, R.id.tv_step3})
    List<View> mViewList;
    @BindViews({R.id.tv_index1, R.id.tv_index2, R.id.tv_index3})
    List<View> mViewListIndex;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here with null attributes and style 0, so every instance
     * inflates and binds exactly once.
     */
    public StepView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_step, this, true);
        // Binding has to follow inflation, because the views are looked up among the children just
        // added.
        ButterKnife.bind(this);
        showFirstStep();
    }

    private void setStep(int count) {
        for (int i = 0; i < count; i++) {
            mViewList.get(i).setSelected(true);
            mViewList.get(i + 3).setSelected(true);
        }
    }

    public void showFirstStep() {
        setStep(STEP_ONE);
    }

    public void showSecondStep() {
        setStep(STEP_TWO);
    }

    public void showThirdStep() {
        setStep(STEP_THREE);
    }

    /**
     * strArray needs at least three entries, one per index view in order, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public void setIndexStr(String[] strArray) {
        for (int i = 0;i < mViewListIndex.size(); i++) {
            ((TextView)mViewListIndex.get(i)).setText(strArray[i]);
        }
    }

}
