package com.welnozo.sharepassport.base;

/**
 * 登录前（没有登录）不需要编写Presenter，Model的Activity基类
 */

public abstract class BaseLoginBeforeActivity extends BaseAppActivity {
}
