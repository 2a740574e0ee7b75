/*
 * Callbacks that LoginPresenter delivers to its screen: the SMS-code answer as received, and the
 * login or register answer together with its response headers, so the screen can read the session
 * cookies.
 */
package com.welnozo.sharepassport.contract.account.login;

import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.user.BasicInfo;
import com.welnozo.tyimlib.server.entity.ApiBody;

import okhttp3.Headers;

import org.renlerix.framework.base.BaseView;

/**
 * The second login step's screen: results of sending the SMS code and of the login itself.
 */
public interface LoginView extends BaseView {

    void onSendCodeResult(BaseOldApiBody result);

    void onLoginResult(ApiBody<BasicInfo> basicInfo, Headers headers);
}
