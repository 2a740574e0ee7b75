/*
 * Ties a SupportActivity to the presenter and model named in its type arguments, so the view
 * binding and the presenter live exactly as long as the activity.
 */
package org.renlerix.framework.base;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import me.yokeyword.fragmentation.SupportActivity;

/**
 * Activity base of the screens. onCreate shows getLayoutResID() (0: no layout), binds the views,
 * creates the presenter P and the model M from the type arguments and attaches them when this is
 * a BaseView, then calls initView() and initRootFragment(). onDestroy undoes it.
 */
public abstract class BaseSwipeBackActivity<P extends BasePresenter, M extends BaseModel> extends SupportActivity {
    /**
     * Page name of this screen.
     */
    protected String mTag = getClass().getSimpleName();
    /**
     * Null when the subclass extends this class raw; onDestroy checks for that.
     */
    protected P mPresenter;
    protected M mModel;
    private Unbinder mUnbinder;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutResID = getLayoutResID();
        // With 0 the subclass sets its own content, yet ButterKnife still binds against whatever
        // the window holds.
        if (layoutResID != 0) {
            setContentView(layoutResID);
        }
        mUnbinder = ButterKnife.bind(this);
        // Index 0 and 1 follow this class's type parameters, P then M; only the arguments given to
        // the direct superclass count, so a subclass of a concrete subclass gets null.
        mPresenter = TypeArgs.newInstance(this, 0);
        mModel = TypeArgs.newInstance(this, 1);
        // When the activity is not itself a BaseView the presenter is still created, but attach
        // and onStart never run.
        if (this instanceof BaseView && mPresenter != null) {
            mPresenter.attach((BaseView) this, mModel);
        }
        initView();
        initRootFragment(savedInstanceState);
    }

    protected abstract int getLayoutResID();

    protected void initView() {
    }

    /**
     * Loads the first fragments; savedInstanceState is not null when the fragments were restored.
     */
    protected void initRootFragment(Bundle savedInstanceState) {
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    protected void onDestroy() {
        // mUnbinder is always set here, because onCreate binds unconditionally.
        mUnbinder.unbind();
        if (mPresenter != null) {
            mPresenter.detach();
        }
        super.onDestroy();
    }
}
