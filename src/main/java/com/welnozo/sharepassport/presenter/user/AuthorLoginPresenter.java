/*
 * Sends an author-login request built from the five given strings, and hands the response to
 * showAuthorLogin as a flag, an error text and the payload.
 */
package com.welnozo.sharepassport.presenter.user;

import com.entity.AuthorLogin;
import com.welnozo.sharepassport.usercenter.UserCenterContract;
import com.welnozo.sharepassport.entity.BaseOldApiBody;

import rx.functions.Action1;

/**
 * App 登录授权 UI 逻辑层
 */
public class AuthorLoginPresenter extends UserCenterContract.AuthorLoginPresenter {

    @Override
    public void onStart() {
        // nothing to do
    }

    @Override
    public void loginByAuthor(String type, String id, String sign, String salt, String callback) {
        mRxManager.add(mModel.requestAuthorLogin(type, id, sign, salt, callback).subscribe(
                new Action1<BaseOldApiBody<AuthorLogin>>() {
                    @Override
                    public void call(BaseOldApiBody<AuthorLogin> authorLoginBaseOldApiBody) {
                        // The body's flag, error and data are passed through without checks. The
                        // view therefore decides what a false flag with data, or a true flag
                        // without data, means.
                        mView.showAuthorLogin(authorLoginBaseOldApiBody.isSuccessful(), authorLoginBaseOldApiBody.getError(), authorLoginBaseOldApiBody.getData());
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A thrown error reuses the same callback, passing only the throwable's
                        // message, which may be null, and null data.
                        mView.showAuthorLogin(false, throwable.getMessage(), null);
                    }
                }));
    }
}
