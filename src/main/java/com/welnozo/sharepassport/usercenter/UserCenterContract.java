package com.welnozo.sharepassport.usercenter;

import com.entity.AuthorLogin;
import com.welnozo.sharepassport.entity.BaseOldApiBody;
import com.welnozo.sharepassport.entity.common.AvatarData;
import com.welnozo.sharepassport.entity.pay.BindAsset;
import com.welnozo.sharepassport.entity.pay.OrderMessage;
import com.welnozo.sharepassport.entity.pay.PayMessage;
import com.welnozo.sharepassport.entity.thirdpart.ThirdPartInfo;
import com.welnozo.sharepassport.entity.user.AppService;
import com.welnozo.sharepassport.entity.user.CertificationInfo;
import com.welnozo.sharepassport.entity.user.MoneyPwdStatus;
import com.welnozo.sharepassport.entity.user.PrivacyInfo;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.server.entity.ApiBody;
import com.welnozo.tyimlib.server.entity.user.AllInfo;

import java.io.File;
import java.util.List;

import org.renlerix.framework.base.BaseModel;
import org.renlerix.framework.base.BasePresenter;
import org.renlerix.framework.base.BaseView;

import retrofit2.Call;

import rx.Observable;

/**
 * desc：用户中心
 */

public interface UserCenterContract {

    /**
     * User info model. The queries return Observables; clearSession returns nothing.
     * queryCertificationInfo takes an int userId plus the name, id number and phone as separate
     * Strings.
     */
    interface UserInfoModel extends BaseModel {

        /**
         * 获取用户密码以及证书信息
         *
         * @return
         */
        Observable<ApiBody<List<AllInfo>>> queryAllInfo();

        /**
         * 获取用户实名认证信息
         *
         * @param userId
         * @param userName
         * @param idNumber
         * @param phone
         * @return
         */
        Observable<BaseOldApiBody<CertificationInfo>> queryCertificationInfo(final int userId, final String userName, final String idNumber, final String phone);

        /**
         * 获取换绑绑定详情
         *
         * @return
         */
        Observable<ApiBody<List<BindAsset>>> queryBindAssets();

        /**
         * 获取用户绑定的服务器地址用以更新通知
         *
         * @return
         */
        Observable<ApiBody<List<AppService>>> queryAppServices();

        /**
         * 获取用户即时通讯用户信息
         *
         * @return
         */
        Observable<TYIMUserInfo> queryImUserInfo();

        /**
         * 清除会话
         */
        void clearSession();
    }

    /**
     * showBindAssets receives the whole ApiBody, while showAppServices receives only the unwrapped
     * list, so the view unwraps one result itself and gets the other already unwrapped.
     */
    interface UserInfoView extends BaseView {

        /**
         * 显示认证信息
         *
         * @param success
         * @param message
         * @param certificationInfo
         */
        void showCertificationInfo(final boolean success, final String message, final CertificationInfo certificationInfo);

        /**
         * 显示全部 信息
         *
         * @param allInfo
         */
        void showAllInfo(final AllInfo allInfo);

        /**
         * 显示绑定详情
         *
         * @param bindAssets
         */
        void showBindAssets(final ApiBody<List<BindAsset>> bindAssets);

        /**
         * 显示服务器地址
         *
         * @param apiBody
         */
        void showAppServices(final List<AppService> apiBody);

        /**
         * 显示用户即时通讯用户信息
         * @param imUserInfo
         */
        void showImUserInfo(final TYIMUserInfo imUserInfo);
    }


    /**
     * updateUserInfo takes userId as a long, but the model's queryCertificationInfo takes an int.
     * Passing it on needs a narrowing cast, which keeps only the low 32 bits: 2147483648L becomes
     * -2147483648.
     */
    abstract class UserInfoPresenter extends BasePresenter<UserInfoView, UserInfoModel> {

        /**
         * 加载用户密码以及证书信息
         */
        public abstract void loadUserInfo();

        /**
         * 更新用户实名认证信息
         */
        public abstract void updateUserInfo(final long userId, final int identityType, final String identityId,
                                            final String phone, final String name);

        /**
         * 加载获取换绑绑定详情
         */
        public abstract void loadBindAssets();

        /**
         * 加载用户绑定的服务器地址用以更新通知
         */
        public abstract void loadAppServices();

        /**
         * 获取用户即时通讯用户信息
         */
        public abstract void loadImUserInfo();
    }

    /**
     * Argument order differs across the three uploads. requestAvatarUpload takes agent first; the
     * other two take userId first. requestAvatarUploadBytes passes its bytes in the parameter
     * named type. The first two return retrofit2 Call; queryAvatarUpload returns an Observable.
     */
    interface AvatarModel extends BaseModel {

        /**
         * 从用户头像上传
         *
         * @param agent
         * @param headImage
         * @param userId
         * @param fileBitmap
         */
        Call<BaseOldApiBody<AvatarData>> requestAvatarUpload(final String agent, final String headImage, final String userId,
                                                             File fileBitmap);

        /**
         * 上传头像
         * @param userId
         * @param agent
         * @param file
         * @param type
         * @return
         */
        Call<BaseOldApiBody<AvatarData>> requestAvatarUploadBytes(String userId, String agent, String file, byte[] type);

        /**
         * 上传头像 rx使用
         * @param userId
         * @param agent
         * @param type
         * @param fileBitmap
         * @return
         */
        Observable<BaseOldApiBody<AvatarData>> queryAvatarUpload(String userId, String agent, String type, File fileBitmap);

    }

    /**
     * Reports an upload result as a success flag, a message String and the head image URL, with no
     * Throwable.
     */
    interface AvatarView extends BaseView {
        /**
         * The same callback serves both uploadAvatar and uploadAvatarRx in the presenter.
         */
        void showAvatarResult(boolean success, String message,
                              String headImageUrl);
    }


    /**
     * Both methods take the same four arguments, in the same order as
     * AvatarModel.requestAvatarUpload.
     */
    abstract class AvatarPresenter extends BasePresenter<AvatarView, AvatarModel> {

        /**
         * 上传用户头像
         *
         * @param agent
         * @param headImage
         * @param userId
         * @param fileBitmap
         */
        public abstract void uploadAvatar(final String agent, final String headImage, final String userId,
                                          final File fileBitmap);


        /**
         * 上传头像
         * @param agent
         * @param headImage
         * @param userId
         * @param fileBitmap
         */
        public abstract  void uploadAvatarRx(final String agent, final String headImage, final String userId,
                                             final File fileBitmap);

    }

    /**
     * Each callback carries a success flag and a String message, not a Throwable, followed by the
     * payload.
     */
    interface SecurityView extends BaseView {

        /**
         * 显示交易密码状态
         * @param success
         * @param message
         * @param passwordStatus
         */
        void showMoneyPwdStatus(final boolean success, final String message, final MoneyPwdStatus passwordStatus);

        /**
         * 显示提交实名认证信息
         * @param success
         * @param message
         * @param certificationInfo
         */
        void showCertification(final boolean success, final String message, final CertificationInfo certificationInfo);

        /**
         * 显示提交隐私设置信息
         * @param success
         * @param message
         * @param privacyInfo
         */
        void showPrivacy(final boolean success, final String message, final PrivacyInfo privacyInfo);

    }

    /**
     * queryCertification and queryPrivacy take identical parameters, with an int userId.
     * loadSecurityStatus returns the status directly, not wrapped in BaseOldApiBody.
     */
    interface SecurityModel extends BaseModel {

        /**
         * 请求安全状态
         *
         * @return
         */
       Observable<MoneyPwdStatus> loadSecurityStatus();

        /**
         * 提交实名认证信息
         *
         * @return
         */
        Observable<BaseOldApiBody<CertificationInfo>> queryCertification(final int userId, final String userName, final String idNumber, final String phone);

        /**
         * 提交隐私设置信息
         *
         * @return
         */
        Observable<BaseOldApiBody<PrivacyInfo>> queryPrivacy(final int userId, final String userName, final String idNumber, final String phone);

    }


    /**
     * saveCertification and savePrivacy take a long userId; the model methods take an int, so the
     * same narrowing rule as in UserInfoPresenter applies.
     */
    abstract class SecurityPresenter extends BasePresenter<SecurityView, SecurityModel> {

        /**
         * 加载密码状态
         *
         */
        public abstract void loadSecurityStatus();

        /**
         * 提交实名认证信息
         */
        public abstract void saveCertification(final long userId, final int identityType, final String identityId,
                                               final String phone, final String name);
        /**
         * 提交隐私设置信息
         */
        public abstract void savePrivacy(final long userId, final int identityType, final String identityId,
                                         final String phone, final String name);
    }

    /**
     * All five values, including token and amount, are passed as Strings.
     */
    interface ThirdPartModel extends BaseModel {

        /**
         * 绑定第三方穿透值
         *
         * @param entId
         * @param userId
         * @param token
         * @param removePass
         * @param amount
         * @return
         */
        Observable<BaseOldApiBody<ThirdPartInfo>> queryThirdPartInfo(final String entId, final String userId, final String token,
                                                              final String removePass, final String amount);
    }

    /**
     * The single callback follows the same flag, message and payload pattern as SecurityView.
     */
    interface ThirdPartView extends BaseView {

        /**
         * 显示第三方凭证信息
         *
         * @param success
         * @param message
         * @param thirdPartInfo
         */
        void showThirdPartInfo(final boolean success, final String message, final ThirdPartInfo thirdPartInfo);
    }


    /**
     * Parameters match ThirdPartModel.queryThirdPartInfo one to one, in the same order.
     */
    abstract class ThirdPartPresenter extends BasePresenter<ThirdPartView, ThirdPartModel> {

        /**
         * 绑定第三方穿透值
         *
         * @param entId
         * @param userId
         * @param token
         * @param removePass
         * @param amount
         */
        public abstract void loadThirdPartInfo(final String entId, final String userId, final String token,
                                               final String removePass, final String amount);
    }

    /**
     * All five values are Strings, and sign comes last.
     */
    interface AuthorLoginModel extends BaseModel {

        /**
         * 获取授权登陆信息
         *
         * @param entId
         * @param token
         * @param userKey
         * @param targetUrl
         * @param sign
         * @return
         */
        Observable<BaseOldApiBody<AuthorLogin>> requestAuthorLogin(String entId, String token, String userKey, String targetUrl, String sign);
    }

    /**
     * Failure text arrives as errorMessage, next to the success flag.
     */
    interface AuthorLoginView extends BaseView {
        /**
         * 请求
         *
         * @param success
         * @param errorMessage
         * @param authorLogin
         */
        void showAuthorLogin(boolean success, String errorMessage, AuthorLogin authorLogin);
    }

    /**
     * Takes the same five Strings, in the same order, as AuthorLoginModel.requestAuthorLogin.
     */
    abstract class AuthorLoginPresenter extends BasePresenter<AuthorLoginView, AuthorLoginModel> {

        /**
         * 通过授权登陆
         *
         * @param entId
         * @param token
         * @param userKey
         * @param targetUrl
         * @param sign
         */
        public abstract void loginByAuthor(String entId, String token, String userKey, String targetUrl, String sign);

    }

    /**
     * Pay order presenter. It takes payToken to read an order and separate fields to start a
     * payment.
     */
    abstract class PayOrderPresenter extends BasePresenter<PayOrderView, PayOrderModel> {

        /**
         * 获取支付订单
         *
         * @param payToken
         */
        public abstract void loadPayOrder(final String payToken);

        /**
         * amount is a long here, but requestPayment takes an int amount; narrowing keeps only the
         * low 32 bits. The argument order also differs: amount comes last here and second in
         * requestPayment.
         */
        public abstract void createPayment(String tlCode, int tlType,int payType,long amount);
    }

    /**
     * queryPayOrder and requestPayment return their payloads directly, not wrapped in an ApiBody.
     */
    interface PayOrderModel extends BaseModel {

        /**
         * 获取支付订单
         *
         * @param payToken
         * @return
         */
        Observable<OrderMessage> queryPayOrder(String payToken);

        /**
         * userId is a long, while amount and type are ints.
         */
        Observable<PayMessage> requestPayment(String orderId, int amount,int type,long userId);
    }

    /**
     * These callbacks carry a String code rather than a message or a Throwable.
     */
    interface PayOrderView extends BaseView {
        /**
         * 显示
         * @param success
         * @param code
         * @param orderMessage
         */
        void showPayOrder(final boolean success, final String code, OrderMessage orderMessage);

        /**
         * The PayMessage arrives in the parameter named orderMessage.
         */
        void showPayment(final boolean success, final String code, PayMessage orderMessage);
    }


}
