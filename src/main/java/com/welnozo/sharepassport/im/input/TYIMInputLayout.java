/*
 * Chat input bar made of a text field, a plus button, a send button and a switchable panel that
 * holds a grid of menu items. Construction inflates the full-screen layout on KitKat and later and
 * the plain layout otherwise. It then wires the keyboard/panel switching library through wrapper
 * listeners, so callers can set their own listeners at any time. Send posts the typed text as an
 * ImMessageEvent over EventBus. A tapped menu item gets the activity, runs, and becomes the
 * receiver of forwarded activity results. The keyboard layout listener is detached when the view
 * leaves the window and re-attached when it returns.
 */
package com.welnozo.sharepassport.im.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.IPanelHeightTarget;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.event.value.ImMessageEvent;
import com.welnozo.sharepassport.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class TYIMInputLayout extends FrameLayout implements View.OnClickListener,
        CustomFSPanelFrameLayout.OnRefreshHeightListener {
    private static final String TAG = "TYIMInputLayout";
    private EditText inputEdit;
    private View plusButton;
    private View sendButton;
    private IPanelHeightTarget panelLayout;
    private View panelView;
    private RecyclerView menuList;
    private Activity activity;
    private InputMenuItem selectedMenuItem;
    private MenuItemAdapter menuAdapter;
    private KeyboardUtil.OnKeyboardShowingListener keyboardShowingListener;
    private KPSwitchConflictUtil.SwitchClickListener switchClickListener;
    private KeyboardUtil.OnKeyboardShowingListener keyboardShowingWrapper;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public TYIMInputLayout(Context context) {
        this(context, null);
    }

    public TYIMInputLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public TYIMInputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity, or this cast throws. The activity is needed for
        // inflation, keyboard tracking and menu items.
        activity = (Activity) context;
        initViews();
    }

    private void initViews() {
        // Both branches register this view as the height listener, so the menu grid re-binds
        // whenever the keyboard height changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LayoutInflater.from(activity).inflate(R.layout.taiyiim_input_fs_layout, this, true);
            CustomFSPanelFrameLayout panelFrameLayout = (CustomFSPanelFrameLayout) findViewById(R.id.panel_root);
            panelFrameLayout.setOnRefreshHeightListener(this);
            // The same panel object is kept twice: as a View for the conflict utility and
            // visibility checks, and as an IPanelHeightTarget for KeyboardUtil.
            panelView = panelFrameLayout;
            panelLayout = panelFrameLayout;
        } else {
            LayoutInflater.from(activity).inflate(R.layout.taiyiim_input_layout, this, true);
            CustomPanelFrameLayout panelFrameLayout = (CustomPanelFrameLayout) findViewById(R.id.panel_root);
            panelFrameLayout.setOnRefreshHeightListener(this);
            panelView = panelFrameLayout;
            panelLayout = panelFrameLayout;
        }
        inputEdit = (EditText) findViewById(R.id.et_input);
        plusButton = findViewById(R.id.iv_plus);
        sendButton = findViewById(R.id.tv_send);
        menuList = (RecyclerView) findViewById(R.id.rv_menu);

        inputEdit.addTextChangedListener(new InputTextWatcher());
        sendButton.setOnClickListener(this);

        // KeyboardUtil only ever holds this wrapper. Because of that, setOnKeyboardShowingListener
        // can be called before or after attachment and still takes effect.
        keyboardShowingWrapper = new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean visible) {
                if (keyboardShowingListener != null) {
                    keyboardShowingListener.onKeyboardShowing(visible);
                }
            }
        };
        // The returned listener is kept so onDetachedFromWindow can remove exactly this
        // registration.
        globalLayoutListener = KeyboardUtil.attach(activity, panelLayout, keyboardShowingWrapper);
        KPSwitchConflictUtil.attach(panelView, plusButton, inputEdit, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(boolean open) {
                if (switchClickListener != null) {
                    switchClickListener.onClickSwitch(open);
                }
            }
        });
    }

    public void setOnKeyboardShowingListener(KeyboardUtil.OnKeyboardShowingListener listener) {
        this.keyboardShowingListener = listener;
    }

    public void setSwitchClickListener(KPSwitchConflictUtil.SwitchClickListener listener) {
        this.switchClickListener = listener;
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        return super.onSaveInstanceState();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaches only after a detach has nulled the field. This avoids registering a second
        // time on the first attach, which follows the constructor's registration.
        if (globalLayoutListener == null) {
            globalLayoutListener = KeyboardUtil.attach(activity, panelLayout, keyboardShowingWrapper);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the field afterwards is what lets the next onAttachedToWindow register again.
        KeyboardUtil.detach(activity, globalLayoutListener);
        globalLayoutListener = null;
    }
    public void adjustWindowHeight() {
        // The cast holds only on KitKat and later, where panelView is a CustomFSPanelFrameLayout.
        // On older versions the method does nothing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ((CustomFSPanelFrameLayout) panelView).recordKeyboardStatus(activity.getWindow());
        }
    }

    public void showPanel() {
        // Delegates to KPSwitchConflictUtil.showKeyboard with the panel and the text field.
        KPSwitchConflictUtil.showKeyboard(panelView, inputEdit);
    }

    public void showKeyboard() {
        KeyboardUtil.hideKeyboard(inputEdit);
    }

    public void hidePanel() {
        KPSwitchConflictUtil.hidePanelAndKeyboard(panelView);
    }

    public void hideAll() {
        // Hides the panel directly through its visibility, then hides the keyboard and drops focus
        // so it doesn't reopen.
        panelView.setVisibility(GONE);
        KeyboardUtil.hideKeyboard(inputEdit);
        inputEdit.clearFocus();
    }

    public void clearInputFocus() {
        inputEdit.clearFocus();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Null until a menu item has been tapped. After that, results go to the most recently
        // tapped item.
        if (selectedMenuItem != null) {
            selectedMenuItem.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Not a pure query: when the panel is visible it also calls KPSwitchConflictUtil.hidePanelAndKeyboard on it before returning true.
     */
    public boolean isPanelShowing() {
        if (panelView.getVisibility() == VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(panelView);
            return true;
        }
        return false;
    }

    private void sendMessage() {
        String content = inputEdit.getText().toString();
        // Whitespace-only input such as "   " is rejected with a toast, just like empty input.
        if (TextUtils.isEmpty(content) || content.trim().length() == 0) {
            ToastUtils.showToast(getContext(), "消息内容不能为空");
        } else {
            // The untrimmed text is posted with event code 2. Clearing the field then triggers the
            // text watcher, which hides the send button.
            EventBus.getDefault().post(new ImMessageEvent(2, content));
            inputEdit.setText(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the send button is registered with this listener.
        switch (v.getId()) {
            case R.id.tv_send:
                sendMessage();
                break;
        }
    }

    @Override
    public void onRefreshHeight(int keyboardHeight) {
        // Re-binding makes bindMenuItem recompute each cell's height from the resized menu list.
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    public void setMenuItems(InputMenuItem... menuItems) {
        // A null array is ignored. Any other call replaces the adapter, using menuList as the
        // anchor for cell height and a grid of four columns.
        if (menuItems != null) {
            menuAdapter = new MenuItemAdapter(menuItems, menuList);
            menuList.setAdapter(menuAdapter);
            menuList.setLayoutManager(new GridLayoutManager(activity, 4));
            menuAdapter.setOnItemClickListener(new MenuItemAdapter.OnMenuItemClickListener() {
                @Override
                public void onItemClick(InputMenuItem menuItem, int position) {
                    // The activity is set before onSelected so the item can use it. The item is
                    // then remembered for onActivityResult.
                    menuItem.setActivity(activity);
                    menuItem.onSelected();
                    selectedMenuItem = menuItem;
                }
            });
        }
    }

    private class InputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The send button is shown only for text that isn't blank after trimming, which
            // matches the emptiness check in sendMessage.
            String content = s.toString().trim();
            if (TextUtils.isEmpty(content)) {
                sendButton.setVisibility(GONE);
            } else {
                sendButton.setVisibility(VISIBLE);
            }
        }
    }
}
