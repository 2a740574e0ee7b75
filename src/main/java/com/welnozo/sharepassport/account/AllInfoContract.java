/*
 * Declares two parallel model–view–presenter contracts for loading AllInfo records: one takes a
 * user id string, the other a ready-made OkHttp RequestBody. BasePresenter's two type parameters
 * bind each presenter to its own view and model. Each model yields an Observable of an ApiBody
 * wrapping a list of AllInfo.
 */
package com.welnozo.sharepassport.account;

import com.welnozo.tyimlib.server.entity.ApiBody;
import com.welnozo.tyimlib.server.entity.user.AllInfo;

import java.util.List;

import okhttp3.RequestBody;

import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.base.BasePresenter;
import org.renlerix.framework.base.BaseView;

import rx.Observable;

public interface AllInfoContract {

    interface AllInfoModel extends BaseModel {

        Observable<ApiBody<List<AllInfo>>> fetchAllInfo(String userId);
    }

    interface AllInfoView extends BaseView {

        /**
         * The list and the Throwable arrive in one call, so a single view method handles both a
         * result and a failure.
         */
        void showAllInfo(List<AllInfo> data, Throwable error);
    }

    abstract class AllInfoPresenter extends BasePresenter<AllInfoView, AllInfoModel> {

        public abstract void loadAllInfo(String userId);
    }

    interface AllInfoByBodyModel extends BaseModel {

        Observable<ApiBody<List<AllInfo>>> fetchAllInfoByBody(RequestBody body);
    }

    interface AllInfoByBodyView extends BaseView {

        void showAllInfoByBody(List<AllInfo> data, Throwable error);
    }

    abstract class AllInfoByBodyPresenter extends BasePresenter<AllInfoByBodyView, AllInfoByBodyModel> {

        public abstract void loadAllInfoByBody(RequestBody body);
    }
}
