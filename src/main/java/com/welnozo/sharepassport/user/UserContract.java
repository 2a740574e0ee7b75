package com.welnozo.sharepassport.user;

import com.welnozo.tyimlib.server.entity.ApiBody;
import com.welnozo.tyimlib.server.entity.user.UserBean;

import java.util.List;

import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.base.BasePresenter;
import org.renlerix.framework.base.BaseView;

import rx.Observable;

/**
 * Each of the four profile updates has a method of the same name on the model and on the
 * presenter, and each takes one string: the new name or description, or an image file path.
 */
public interface UserContract {

    interface UserModel extends BaseModel {

        Observable<ApiBody<List<UserBean>>> updateUserName(String name);

        Observable<ApiBody<List<UserBean>>> updateDescription(String description);

        Observable<ApiBody<List<UserBean>>> uploadAvatar(String imagePath);

        Observable<ApiBody<List<UserBean>>> uploadBackground(String imagePath);
    }

    interface UserView extends BaseView {

        void showUser(boolean isSuccess, String error, UserBean user);
    }

    abstract class UserPresenter extends BasePresenter<UserContract.UserView, UserContract.UserModel> {

        public abstract void updateUserName(String name);

        public abstract void updateDescription(String description);

        public abstract void uploadAvatar(String imagePath);

        public abstract void uploadBackground(String imagePath);
    }
}
