/*
 * Updates the name, description, avatar and background of the user's profile through the model,
 * then shows the updated user from each reply.
 */
package com.welnozo.sharepassport.presenter.search;

import com.welnozo.sharepassport.user.UserContract;
import com.welnozo.tyimlib.server.entity.ApiBody;
import com.welnozo.tyimlib.server.entity.user.UserBean;

import java.util.List;

import rx.functions.Action1;

/**
 * One pair of callbacks serves all four profile updates, so every result lands in showUser.
 */
public class UserSearchPresenter extends UserContract.UserPresenter {
    /**
     * Assigned only in onStart. Because every update shares it, overlapping updates all report
     * through showUser, and the view cannot tell which field the reply belongs to.
     */
    private Action1<ApiBody<List<UserBean>>> successCallback;
    private Action1<Throwable> errorCallback;

    /**
     * The callbacks are built here and passed as-is by the update methods. onStart must therefore
     * run before any update call.
     */
    @Override
    public void onStart() {
        successCallback = new Action1<ApiBody<List<UserBean>>>() {

            @Override
            public void call(ApiBody<List<UserBean>> data) {
                // Status 0 is compared directly and counts as success. The first user in the
                // returned list is the one shown.
                if (data.getStatus() == 0) {
                    mView.showUser(true, null, data.getData().get(0));
                } else { // API error
                    mView.showUser(false, data.getError(), null);
                }
            }
        };

        // Any throwable takes the same showUser failure path as an API error, with the throwable's
        // message as the text.
        errorCallback = new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.showUser(false, throwable.getMessage(), null);
            }
        };
    }

    @Override
    public void updateUserName(String name) {
        mRxManager.add(mModel.updateUserName(name).subscribe(successCallback, errorCallback));
    }

    @Override
    public void updateDescription(String description) {
        mRxManager.add(mModel.updateDescription(description).subscribe(successCallback, errorCallback));
    }

    @Override
    public void uploadAvatar(String imagePath) {
        mRxManager.add(mModel.uploadAvatar(imagePath).subscribe(successCallback, errorCallback));
    }

    @Override
    public void uploadBackground(String imagePath) {
        mRxManager.add(mModel.uploadBackground(imagePath).subscribe(successCallback, errorCallback));
    }
}
