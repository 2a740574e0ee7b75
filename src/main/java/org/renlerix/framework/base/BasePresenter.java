/*
 * attach stores the view and model and only then calls onStart, so onStart can use both.
 */
package org.renlerix.framework.base;

import rx.subscriptions.CompositeSubscription;

/**
 * Presenter of a screen, created by the screen base from its type arguments and attached to the
 * screen when the screen is a BaseView. Subscriptions put in mRxManager end on detach.
 */
public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {
    protected V mView;
    protected M mModel;
    protected CompositeSubscription mRxManager = new CompositeSubscription();

    public void attach(V view, M model) {
        mView = view;
        mModel = model;
        onStart();
    }

    /**
     * Called once the view and the model are set.
     */
    public abstract void onStart();

    /**
     * Ends the running requests and lets go of the view.
     */
    public void detach() {
        // clear rather than unsubscribe, so the same CompositeSubscription keeps accepting new
        // subscriptions if the presenter is attached again.
        mRxManager.clear();
        // mModel is kept; only the view reference is dropped.
        mView = null;
    }
}
