/*
 * Shows a search box above a two-tab ViewPager, articles and share numbers, and sends the typed
 * query to the current tab through EventBus. The searchType argument selects the starting tab.
 * Page changes keep searchType and the input hint in step, and pressing Enter posts a TitleLabel
 * or a NoteLabel depending on searchType. A SoftKeyboardListener on the pager clears the input
 * focus when the keyboard hides.
 */
package com.welnozo.sharepassport.ui.fragment.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welnozo.sharepassport.R;
import com.welnozo.sharepassport.base.BaseAppFragment;
import com.welnozo.sharepassport.event.label.NoteLabel;
import com.welnozo.sharepassport.event.label.TitleLabel;
import com.welnozo.sharepassport.ui.listener.SoftKeyboardListener;
import com.welnozo.sharepassport.util.AppLog;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultVerticalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;

public class SearchFragment extends BaseAppFragment implements TextWatcher, View.OnFocusChangeListener, View.OnKeyListener, SoftKeyboardListener.KeyboardCallback{

    /**
     * Bundle key for the starting tab index; SearchMainFragment uses the same key.
     */
    public static final String SEARCH_ARTICLE_KEY = "SEARCH_ARTICLE";//0搜索文章, 1搜索共享号

    /**
     * Doubles as the current ViewPager page index, so its values must match the adapter's page
     * order.
     */
    private int searchType; //0搜索文章, 1搜索共享号

    private SearchFragmentPagerAdapter pagerAdapter;

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tb_id)
    TabLayout mTabLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    /**
     * Reports keyboard show and hide events to this fragment's KeyboardCallback methods.
     */
    private SoftKeyboardListener searchTabHelper;

    /// 是否提交了搜索
    private boolean searchSubmitted;

    /**
     * @param searchType 0搜索文章, 1搜索共享号
     */
    public static SearchFragment newInstance(int searchType) {
        Bundle args = new Bundle();
        args.putInt(SEARCH_ARTICLE_KEY, searchType);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 when the key is absent, so a missing argument opens the article tab.
        searchType = getArguments().getInt(SEARCH_ARTICLE_KEY);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initView() {
        setSwipeBackEnable(false);

        etSearch.setOnKeyListener(this);
        etSearch.addTextChangedListener(this);
        etSearch.setOnFocusChangeListener(this);
        // Focus and the soft keyboard are requested at once so the user can type without tapping
        // the field first.
        etSearch.requestFocus();
        showSoftInput(etSearch);

        searchTabHelper = new SoftKeyboardListener(vpContent);
        searchTabHelper.addListener(this);

        mTabLayout.setupWithViewPager(vpContent);
    }

    @Override
    protected void initChildFragment(Bundle savedInstanceState) {
        super.initChildFragment(savedInstanceState);
        pagerAdapter = new SearchFragmentPagerAdapter(getChildFragmentManager());
        // Tabs are labelled from the adapter's getPageTitle, so the tab text comes from
        // SearchFragmentPagerAdapter.titles.
        vpContent.setAdapter(pagerAdapter);
        //设置页面跳转
        vpContent.setCurrentItem(searchType);
        // With only two pages, a limit of 3 keeps both tab fragments alive, so neither is
        // recreated when the user switches tabs.
        vpContent.setOffscreenPageLimit(3);

        updateSearchHint(searchType);
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Updating searchType here makes the next Enter press target the tab now on
                // screen.
                searchType = position;
                updateSearchHint(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void updateSearchHint(int type) {
        // Any type other than 0 or 1 leaves the hint empty and the input type unchanged.
        String hint = "";
        switch (type) {
            case 0:
                hint = "请输入文章的关键字";
                etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case 1:
                hint = "请输入共享号或手机号";
                etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            default:
                break;
        }
        etSearch.setHint(hint);
    }

    @Override
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultVerticalAnimator();
    }

    @OnClick(R.id.tv_cancel)
    public void onClickCancel() {
        _mActivity.onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of Enter is handled. Returning false for everything else lets normal
        // typing and deletion reach the EditText.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                //手动隐藏键盘并且输入框失去焦点按钮获焦
                searchSubmitted = true;
                etSearch.clearFocus();
                tvCancel.requestFocus();
                hideSoftInput();
                //查询动作代码
                String content = etSearch.getText().toString();
                AppLog.logDebug("mSearch content(%s)", content);
                // A query that is empty or only whitespace shows a toast and returns false, so no
                // event is posted.
                if (TextUtils.isEmpty(content) ||
                        TextUtils.isEmpty(content.trim())) {
                    showShortToast("搜索内容无效");
                    return false;
                }

                // searchType 0 posts TitleLabel (article search) and 1 posts NoteLabel
                // (share-number search). The tab fragments are expected to subscribe to these
                // labels.
                switch (searchType) {
                    case 0:
                        // 搜索文章
                        EventBus.getDefault().post(new TitleLabel(content));
                        break;
                    case 1:
                        // 搜索共享号
                        EventBus.getDefault().post(new NoteLabel(content));
                        break;
                    default:
                        break;
                }
                // Returning true consumes Enter so the EditText does not also insert a newline.
                return true;
            }
        }
        return false;
    }

    @Override
    public void onKeyboardShown(int height) {

    }

    @Override
    public void onKeyboardHidden() {
        // The null check guards against a callback that arrives after the views were unbound.
        // Focus moves to the cancel button so the search box stops showing an active cursor.
        if (etSearch != null) {
            if (etSearch.hasFocus()) {
                etSearch.clearFocus();
                tvCancel.requestFocus();
            }
            searchSubmitted = false;
        }
    }

    /**
     * Page order here fixes the meaning of searchType: 0 is the article tab and 1 is the
     * share-number tab, in step with titles.
     */
    public class SearchFragmentPagerAdapter extends FragmentPagerAdapter {
        private String[] titles = new String[]{"文章","共享号"};
        private List<BaseAppFragment> fragments;

        public SearchFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<BaseAppFragment>();
            fragments.add(TabArticleFragment.newInstance());
            fragments.add(TabPhoneNumFragment.newInstance());
        }

        /**
         * titles has two entries, so getPageTitle only covers positions 0 and 1 of whatever list
         * is passed in.
         */
        public SearchFragmentPagerAdapter(FragmentManager fm,List<BaseAppFragment> fragmentList) {
            super(fm);
            fragments = fragmentList;
        }

        public BaseAppFragment getFragmentAt(int position) {
            return fragments.get(position);
        }

        public List<BaseAppFragment> getFragments() {
            return fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return getFragmentAt(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
