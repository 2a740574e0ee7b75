/*
 * Edits either the user's name (modifyType 1) or description (modifyType 3) in a single text
 * field. A factory puts the type and optional starting text into the arguments, onCreate reads
 * them back, and initView uses the type to pick the title, tip and length limit before filling the
 * field. The save menu validates the text and calls the presenter, which answers through showUser.
 * On success showUser posts a UserInfoModifiedEvent with the server's value, leaves the screen and
 * stores the returned user info locally. Any other type shows an empty title and makes save do
 * nothing.
 */
package com.welnozo.sharepassport.ui.fragment.modify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.event.placeholder.UserInfoModifiedEvent;
import com.welnozo.sharepassport.entity.user.BasicUserInfo;
import com.welnozo.sharepassport.presenter.search.UserSearchPresenter;
import com.welnozo.sharepassport.user.UserContract;
import com.welnozo.sharepassport.user2.UserRemoteSourceImpl;
import com.welnozo.sharepassport.userdata.UserDataManager;
import com.welnozo.tyimlib.server.entity.user.UserBean;

import java.util.regex.Pattern;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.renlerix.scaleview.ScaleTextView;

/**
 * 个人资料界面-修改信息
 */
public class ModifyFragment extends BaseAppFragment<UserSearchPresenter, UserRemoteSourceImpl> implements UserContract.UserView {
    /**
     * Argument keys shared by the two factories and onCreate; renaming one side alone loses the
     * value.
     */
    private final static String modifyTypeKey = "MODIFY_TYPE";
    private final static String contentArgKey = "ARG_CONTENT";
    /**
     * 1 means name, 3 means description; -1 when the argument is absent.
     */
    private int modifyType;
    /**
     * Starting text for the field; null when built with createWithType, so the field starts empty.
     */
    private String content;

    public static ModifyFragment createWithType(int modifyType) {
        Bundle args = new Bundle();
        args.putInt(modifyTypeKey, modifyType);
        ModifyFragment fragment = new ModifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ModifyFragment createWithContent(int modifyType, String content) {
        Bundle args = new Bundle();
        args.putInt(modifyTypeKey, modifyType);
        args.putString(contentArgKey, content);
        ModifyFragment fragment = new ModifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.et_modify_content)
    EditText etEditing;

    @BindView(R.id.tv_tips)
    ScaleTextView tips;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Both factories set arguments, so getArguments is non-null for fragments built through
        // them.
        modifyType = args.getInt(modifyTypeKey, -1);
        content = args.getString(contentArgKey);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_modify;
    }

    @Override
    protected void initView() {
        String title = "";
        String tipstr = "";

        InputFilter[] filters = {};
        if (modifyType == 1) {
            title = "修改名称";
            tipstr = "最多30个字符";
            filters = new InputFilter[]{new InputFilter.LengthFilter(30)};
        } else if (modifyType == 3) {
            title = "修改简介";
            tipstr = "最多100个字符";
            filters = new InputFilter[]{new InputFilter.LengthFilter(100)};
        }
        // Filters are set before setText below, so prefilled text over the limit is cut too, e.g.
        // a 40-character name becomes 30.
        etEditing.setFilters(filters);
        etEditing.requestFocus();
        showSoftInput(etEditing);

        showToolbarTitle(title);
        showToolbarLeftTextMenu(getString(R.string.toolbar_text_menu_cancel), getResources().getColor(R.color.text_color_name));
        showToolbarRightTextMenu(getString(R.string.toolbar_text_menu_save), getResources().getColor(R.color.text_color_remind));
        tips.setText(tipstr);
        if (content != null) {
            etEditing.setText(content);
        }
    }

    @Override
    protected void onClickToolbarRightMenu() {
        super.onClickToolbarRightMenu();
        String s = etEditing.getText().toString();
        // Empty or whitespace-only text is ignored without any message, so save appears to do
        // nothing.
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim())) return;
        if (modifyType == 1) {
            if (s.length() < 2) {
                showLongToast("名称格式不正确：不能少于2个字符");
                return;
            }
            boolean isMatch = matchesNamePattern(s);
            if (isMatch)
            {
                // showUser cancels this dialog when the result arrives.
                showProgressDialog(getString(R.string.please_wait));
                mPresenter.updateUserName(s);
            }else {
                showLongToast("名称格式不正确：不能包含特殊字符");
            }
        } else if (modifyType == 3) {
            showProgressDialog(getString(R.string.please_wait));
            // Descriptions get no minimum length or character check; only the 100-character filter
            // limits them.
            mPresenter.updateDescription(s);
        }
    }
    private boolean matchesNamePattern(String name) {
        return Pattern.compile("^[A-Za-z0-9\\u4e00-\\u9fa5]+$").matcher(name).matches();
    }
    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    public void showError(String errorMsg) {
        showLongToast(errorMsg);
    }

    @Override
    public void showUser(boolean status, String msg, UserBean userBean) {
        cancelProgressDialog();
        if (status) {
            // This local shadows the field and takes the value the server returned, not the typed
            // text.
            String content = null;
            if (modifyType == 1) {
                content = userBean.getUserInfo().getUserName();
            } else if (modifyType == 3) {
                content = userBean.getUserInfo().getDescription();
            }
            // The type travels with the value so receivers can tell whether the name or the
            // description changed.
            EventBus.getDefault().post(new UserInfoModifiedEvent(modifyType, content));
            _mActivity.onBackPressed();
            UserDataManager.getInstance().saveBasicUserInfo(_mActivity, new BasicUserInfo(userBean.getUserInfo()));
        } else {
            // On failure the screen stays open with the typed text, so the user can retry.
            showError("更改失败:"+msg);
        }
    }
}
