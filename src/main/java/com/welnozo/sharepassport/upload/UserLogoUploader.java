/*
 * Reads an image file from a path and sends it as a multipart part to the share-user update call
 * of ShareUserApi. It returns an observable of the AllInfo list response, composed with
 * RxHelper.schedulerIoToUi.
 */
package com.welnozo.sharepassport.upload;

import com.welnozo.sharepassport.api.ShareUserApi;
import com.welnozo.sharepassport.account.AllInfoContract;
import com.welnozo.tyimlib.server.entity.ApiBody;
import com.welnozo.tyimlib.server.entity.user.AllInfo;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.renlerix.doraemon.FileUtils;
import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;

public class UserLogoUploader implements AllInfoContract.AllInfoModel {

    @Override
    public Observable<ApiBody<List<AllInfo>>> fetchAllInfo(String logoPath) {
        // Stays null if reading the file fails, so callers must check for null before subscribing.
        Observable<ApiBody<List<AllInfo>>> observable = null;
        try {
            // The whole file is loaded into memory before the request is built.
            byte[] bytes = FileUtils.toByteArray(logoPath);
            MultipartBody.Part part = MultipartBody.Part.createFormData("userLogo", "image.jpg",
                    RequestBody.create(MediaType.parse("image/*"), bytes));
            observable = RxService.createApi(ShareUserApi.class)
                    .updateShareUser(part)
                    .compose(RxHelper.schedulerIoToUi());
        } catch (IOException e) {
            // A read failure is only printed; the caller learns of it solely through the null
            // return.
            e.printStackTrace();
        }
        return observable;
    }

}
