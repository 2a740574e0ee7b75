package com.welnozo.sharepassport.data.usercenter;

import com.welnozo.sharepassport.api.UserAccountApi;
import com.welnozo.sharepassport.usercenter.UserCenterContract;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.common.AvatarData;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.renlerix.framework.RxHelper;
import org.renlerix.framework.net.RxService;

import retrofit2.Call;

import rx.Observable;

/**
 * 客户头像数据源
 */
public class AvatarRemote implements UserCenterContract.AvatarModel {
    /**
     * 查询客户头像上传
     *
     * @param userId 客户UUID
     * @param randomCode 随机码
     * @param sign 签名
     * @param imageFile image file
     * @return BaseOldApiBody
     */
    @Override
    public Observable<BaseOldApiBody<AvatarData>> queryAvatarUpload(String userId, String randomCode, String sign,
                                                                    File imageFile) {
        // Each text field gets its own body with media type "text/plain; charset=utf-8", so
        // non-ASCII values are encoded as UTF-8.
        RequestBody userIdBody = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), userId);
        RequestBody randomCodeBody = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), randomCode);
        RequestBody signatureBody = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), sign);

        String fileName = imageFile.getName();
        // Takes the text after the last dot: "avatar.PNG" gives "PNG", so imageType becomes
        // "image/PNG". For a name without a dot, lastIndexOf returns -1, the start index becomes
        // 0, and the whole name is kept.
        String imageSuffix = fileName.substring(fileName.lastIndexOf(".") + 1);
        String imageType = "image/" + imageSuffix;
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), imageFile);
        return RxService.<UserAccountApi>createApi(com.welnozo.sharepassport.api.UserAccountApi.class).uploadHeadPictureForm(userIdBody, randomCodeBody, signatureBody, fileBody).compose(RxHelper.<BaseOldApiBody<AvatarData>>schedulerIoToUi());
    }

    /**
     * 请求客户头像上传
     *
     * @param userId 客户UUID
     * @param randomCode 随机码
     * @param sign 签名
     * @param imageFile image file
     * @return {@link Call}
     */
    @Override
    public Call<BaseOldApiBody<AvatarData>> requestAvatarUpload(String userId, String randomCode, String sign, File imageFile) {
        RequestBody userIdBody = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), userId);
        RequestBody randomCodeBody = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), randomCode);
        RequestBody signatureBody = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), sign);

        String fileName = imageFile.getName();
        String imageSuffix = fileName.substring(fileName.lastIndexOf(".") + 1);
        String imageType = "image/" + imageSuffix;
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), imageFile);
        // Returns the Call unexecuted and without schedulerIoToUi, so the caller picks the thread
        // by choosing execute or enqueue.
        return RxService.<UserAccountApi>createApi(com.welnozo.sharepassport.api.UserAccountApi.class).uploadHeadPictureFormCall(userIdBody, randomCodeBody, signatureBody, fileBody);
    }

    /**
     * 以字节数组请求客户头像上传
     *
     * @param userId 客户UUID
     * @param randomCode 随机码
     * @param sign 签名
     * @param imageBytes image bytes
     * @return {@link Call}
     */
    @Override
    public Call<BaseOldApiBody<AvatarData>> requestAvatarUploadBytes(String userId, String randomCode, String sign, byte[] imageBytes) {
        RequestBody userIdBody = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), userId);
        RequestBody randomCodeBody = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), randomCode);
        RequestBody signatureBody = RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), sign);

        // The whole byte array becomes the body; no file name or extension is involved.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), imageBytes);
        return RxService.<UserAccountApi>createApi(com.welnozo.sharepassport.api.UserAccountApi.class).uploadHeadPictureFormCall(userIdBody, randomCodeBody, signatureBody, fileBody);
    }
}
