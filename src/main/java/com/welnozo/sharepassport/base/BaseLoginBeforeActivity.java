package com.welnozo.sharepassport.base;

import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.base.BasePresenter;

/**
 * 登录前（没有登录）不需要编写Presenter，Model的Activity基类
 */

public abstract class BaseLoginBeforeActivity<P extends BasePresenter, M extends BaseModel> extends BaseAppActivity<P, M> {
}
