package com.welnozo.sharepassport.user;

import com.welnozo.tyimlib.server.entity.ApiBody;
import com.welnozo.tyimlib.server.entity.user.UserBean;

import java.util.List;

import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.base.BasePresenter;
import org.renlerix.framework.base.BaseView;

import rx.Observable;

/**
 * Each of the four list kinds has a fetch on the model and a load on the presenter, and all of
 * them take the same token argument.
 */
public interface UserContract {

    interface UserModel extends BaseModel {

        Observable<ApiBody<List<UserBean>>> fetchFollowers(String token);

        Observable<ApiBody<List<UserBean>>> fetchFollowing(String token);

        Observable<ApiBody<List<UserBean>>> fetchContacts(String token);

        Observable<ApiBody<List<UserBean>>> fetchBlacklist(String token);
    }

    interface UserView extends BaseView {

        void showUser(boolean isSuccess, String error, UserBean user);
    }

    abstract class UserPresenter extends BasePresenter<UserContract.UserView, UserContract.UserModel> {

        public abstract void loadFollowers(String token);

        public abstract void loadFollowing(String token);

        public abstract void loadContacts(String token);

        public abstract void loadBlacklist(String token);
    }
}
