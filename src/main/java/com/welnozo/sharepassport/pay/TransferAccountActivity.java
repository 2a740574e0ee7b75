/*
 * Hosts ChooseAcountFragment, given 1 and the intent's extras, on first creation with horizontal
 * fragment transitions, and hides the soft keyboard when a touch starts outside the focused
 * EditText.
 */
package com.welnozo.sharepassport.pay;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppActivity;
import com.welnozo.sharepassport.ui.fragment.pay.ChooseAcountFragment;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class TransferAccountActivity extends BaseAppActivity {
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_navigation;
    }

    @Override
    protected void initRootFragment(Bundle savedInstanceState) {
        super.initRootFragment(savedInstanceState);
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container_main , ChooseAcountFragment.newInstance(1,getIntent().getExtras()));
        }
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    /**
     * Only ACTION_DOWN runs the keyboard check and the normal Activity dispatch; other actions go
     * to the window and then onTouchEvent directly, the same order Activity.dispatchTouchEvent
     * uses for them.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v,event)) {
                InputMethodManager imm = (InputMethodManager)getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isTouchOutsideEditText returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        return getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
    }

    /**
     * 点击EditText之外的区域操作
     */
    public boolean isTouchOutsideEditText(View v,MotionEvent ev) {
        // Compares the event's x and y with the view's window position, with edges counting as
        // outside; e.g. an EditText at (40, 200) sized 300x60 keeps the touch only for 40 < x <
        // 340 and 200 < y < 260. Returning true also moves focus from the EditText to its parent.
        if (v != null && (v instanceof EditText)) {
            int[] location = {0,0};
            v.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                v.clearFocus();
                ((ViewGroup)v.getParent()).requestFocus();
                return true;
            }
        }
        return false;
    }
}
