/*
 * Abstract base for entries in the input panel's menu grid. Each entry holds an icon resource id
 * in the field named type, a title, and free-form data slots. TYIMInputLayout sets the activity
 * before calling onSelected. It then keeps the item as the target for later activity results.
 */
package com.welnozo.sharepassport.im.input;

import android.app.Activity;
import android.content.Intent;

public abstract class InputMenuItem {
    /**
     * 图标资源
     */
    private int type;
    /**
     * 标题
     */
    private String title;
    /**
     * 数据
     */
    private Object data;
    /**
     * 额外数据
     */
    private Object extraData;
    /**
     * 当前的activity
     */
    private Activity activity;

    public InputMenuItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Called on each tap, after setActivity, so subclasses can use getActivity here.
     */
    public abstract void onSelected();

    /**
     * No-op by default. TYIMInputLayout forwards results only to the last selected item, so
     * subclasses that start activities override this.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
