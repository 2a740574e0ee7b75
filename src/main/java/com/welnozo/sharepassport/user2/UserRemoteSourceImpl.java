package com.welnozo.sharepassport.user2;

import com.welnozo.sharepassport.api.UserInfoApi;
import com.welnozo.sharepassport.user.UserContract.UserModel;
import com.welnozo.tyimlib.server.entity.ApiBody;
import com.welnozo.tyimlib.server.entity.user.UserBean;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.renlerix.doraemon.FileUtils;
import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import rx.Observable;

/**
 * Remote UserModel source. Each call builds a new UserInfoApi through RxService and composes
 * RxHelper.schedulerIoToUi onto the result.
 */
public class UserRemoteSourceImpl implements UserModel {
    @Override
    public Observable<ApiBody<List<UserBean>>> updateUserName(String name) {
        // The string name is sent unchanged as the whole request body, typed as multipart form data.
        RequestBody body = RequestBody.create(MultipartBody.FORM, name);
        return RxService.createApi(UserInfoApi.class).updateUserName(body).compose(RxHelper.schedulerIoToUi())
                ;
    }

    @Override
    public Observable<ApiBody<List<UserBean>>> updateDescription(String description) {
        RequestBody body = RequestBody.create(MultipartBody.FORM, description);
        return RxService.createApi(UserInfoApi.class).updateUserDescription(body).compose(RxHelper.schedulerIoToUi())
                ;
    }

    @Override
    public Observable<ApiBody<List<UserBean>>> uploadAvatar(String imagePath) {
        // This stays null if reading the file throws, so the method returns null rather than an
        // error Observable. Callers must check before subscribing.
        Observable<ApiBody<List<UserBean>>> listObservable = null;
        try {
            // imagePath is a file path, and the whole file is read into memory before upload.
            byte[] bytes = FileUtils.toByteArray(imagePath);
            // Uploads form field "userLogo" with file name "image.jpg", whatever the real file
            // type.
            MultipartBody.Part body = MultipartBody.Part.createFormData("userLogo", "image.jpg", RequestBody.create(MediaType.parse("image/*"), bytes));
            listObservable = RxService.createApi(UserInfoApi.class).updateUserWithMultipart(body).compose(RxHelper.schedulerIoToUi());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return listObservable;
    }

    @Override
    public Observable<ApiBody<List<UserBean>>> uploadBackground(String imagePath) {
        // Same rule as uploadAvatar: an IOException yields a null return.
        Observable<ApiBody<List<UserBean>>> listObservable = null;
        try {
            byte[] bytes = FileUtils.toByteArray(imagePath);
            // The form field "bgImage" and the uploadBackgroundImage call are all that separate this from
            // uploadAvatar.
            MultipartBody.Part body = MultipartBody.Part.createFormData("bgImage", "image.jpg", RequestBody.create(MediaType.parse("image/*"), bytes));
            listObservable = RxService.createApi(UserInfoApi.class).uploadBackgroundImage(body).compose(RxHelper.schedulerIoToUi());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return listObservable;
    }
}
