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
    public Observable<ApiBody<List<UserBean>>> fetchFollowers(String s) {
        // The string s is sent unchanged as the whole request body, typed as multipart form data.
        RequestBody body = RequestBody.create(MultipartBody.FORM, s);
        return RxService.createApi(UserInfoApi.class).updateUserName(body).compose(RxHelper.schedulerIoToUi())
                ;
    }

    @Override
    public Observable<ApiBody<List<UserBean>>> fetchFollowing(String s) {
        RequestBody body = RequestBody.create(MultipartBody.FORM, s);
        return RxService.createApi(UserInfoApi.class).updateUserDescription(body).compose(RxHelper.schedulerIoToUi())
                ;
    }

    @Override
    public Observable<ApiBody<List<UserBean>>> fetchContacts(String s) {
        // This stays null if reading the file throws, so the method returns null rather than an
        // error Observable. Callers must check before subscribing.
        Observable<ApiBody<List<UserBean>>> listObservable = null;
        try {
            // s is a file path, and the whole file is read into memory before upload.
            byte[] bytes = FileUtils.toByteArray(s);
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
    public Observable<ApiBody<List<UserBean>>> fetchBlacklist(String s) {
        // Same rule as fetchContacts: an IOException yields a null return.
        Observable<ApiBody<List<UserBean>>> listObservable = null;
        try {
            byte[] bytes = FileUtils.toByteArray(s);
            // The form field "bgImage" and the uploadBackgroundImage call are all that separate this from
            // fetchContacts.
            MultipartBody.Part body = MultipartBody.Part.createFormData("bgImage", "image.jpg", RequestBody.create(MediaType.parse("image/*"), bytes));
            listObservable = RxService.createApi(UserInfoApi.class).uploadBackgroundImage(body).compose(RxHelper.schedulerIoToUi());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return listObservable;
    }
}
