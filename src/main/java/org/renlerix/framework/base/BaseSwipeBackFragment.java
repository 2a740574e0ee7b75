/*
 * Fragment counterpart of the activity base, where the presenter outlives the fragment's view: it
 * is created on the first onCreateView and kept while views are rebuilt, and the returned view may
 * be wrapped to leave room for the status bar when the activity draws under it.
 */
package org.renlerix.framework.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportFragment;

import org.renlerix.framework.util.StatusBarUtil;

/**
 * Fragment base of the screens. onCreateView inflates getLayoutResID(), binds the views and, the
 * first time, creates the presenter P and the model M from the type arguments and attaches them
 * when this is a BaseView; onViewCreated calls initView() and initChildFragment(). The views are
 * unbound in onDestroyView and the presenter detached in onDestroy.
 */
public abstract class BaseSwipeBackFragment<P extends BasePresenter, M extends BaseModel> extends SupportFragment {
    /**
     * Page name of this screen.
     */
    protected String mTag = getClass().getSimpleName();
    /**
     * Survives onDestroyView, so a fragment coming back from the back stack reuses the same
     * attached presenter.
     */
    protected P mPresenter;
    protected M mModel;
    /**
     * Whether the page keeps a status bar high space above its layout, where the activity draws
     * under the status bar. Read after getLayoutResID(), which may set it.
     */
    protected boolean mNeedTopView = true;
    private Unbinder mUnbinder;

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getLayoutResID() runs before mNeedTopView is read below, so a subclass can turn the
        // spacer off there; it must return a real layout id, since it is inflated directly.
        View view = inflater.inflate(getLayoutResID(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        // The null check makes creation happen once per fragment instance, not once per view.
        if (mPresenter == null) {
            mPresenter = TypeArgs.newInstance(this, 0);
            mModel = TypeArgs.newInstance(this, 1);
            if (this instanceof BaseView && mPresenter != null) {
                mPresenter.attach((BaseView) this, mModel);
            }
        }
        // TYPE 0 means the activity does not draw under the status bar, so the layout is returned
        // unwrapped.
        if (!mNeedTopView || StatusBarUtil.TYPE == 0) {
            return view;
        }
        // Spacer of status bar height on top and the layout filling the rest below; getView() then
        // returns this LinearLayout, not the inflated layout, and a missing status bar dimension
        // gives a zero-height spacer.
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(new View(inflater.getContext()), ViewGroup.LayoutParams.MATCH_PARENT,
                StatusBarUtil.getStatusBarHeight(inflater.getContext()));
        root.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initChildFragment(savedInstanceState);
    }

    protected abstract int getLayoutResID();

    protected void initView() {
    }

    /**
     * Loads the child fragments; savedInstanceState is not null when they were restored.
     */
    protected void initChildFragment(Bundle savedInstanceState) {
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(_mActivity, cls));
    }

    public void finishCurrentActivity() {
        _mActivity.finish();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound together with the view, while the presenter waits for onDestroy.
        mUnbinder.unbind();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.detach();
        }
        super.onDestroy();
    }
}
