/*
 * Sends a caller-built request body to the share-user creation call of ShareUserApi. It returns an
 * observable of the AllInfo list response, composed with RxHelper.schedulerIoToUi.
 */
package com.welnozo.sharepassport.upload;

import com.welnozo.sharepassport.api.ShareUserApi;
import com.welnozo.sharepassport.account.AllInfoContract;
import com.welnozo.tyimlib.server.entity.ApiBody;
import com.welnozo.tyimlib.server.entity.user.AllInfo;

import java.util.List;

import okhttp3.RequestBody;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;

public class LogoUploadService implements AllInfoContract.AllInfoByBodyModel {

    @Override
    public Observable<ApiBody<List<AllInfo>>> fetchAllInfoByBody(RequestBody body) {
        // The body is passed through unchanged, so the caller decides its content type and fields.
        // Only the composed observable is returned, and the result arrives only through
        // subscribing to it.
        Observable<ApiBody<List<AllInfo>>> observable
                = RxService.createApi(ShareUserApi.class)
                .createShareUser(body)
                .compose(RxHelper.schedulerIoToUi());
        return observable;
    }

}
