/*
 * What a presenter may call on its screen: error display and a Context.
 */
package org.renlerix.framework.base;

import android.content.Context;

/**
 * Screen side of a presenter.
 */
public interface BaseView {
    void showError(String msg);

    Context getContext();
}
