/*
 * Keeps the signed-in account's profile objects in memory and persists each one as a serialized
 * file under a per-account folder, userdata/<uuid>/, in app-private storage. Article drafts go
 * under the same relative path in external app files storage. The current account id lives in
 * SPHelper under user_uuid, and logout moves it to last_user_uuid so that a later switchUser to a
 * different account deletes the old folder. Every path is built from userUuid, so loadUserData or
 * switchUser has to set it before a save or load points at the right folder.
 */
package com.welnozo.sharepassport.userdata;

import android.content.Context;

import com.welnozo.sharepassport.entity.circle.PublicCircle;
import com.welnozo.sharepassport.entity.user.AppService;
import com.welnozo.sharepassport.entity.user.BasicInfo;
import com.welnozo.sharepassport.entity.user.BasicUserInfo;
import com.welnozo.sharepassport.entity.user.CertificationInfo;
import com.welnozo.sharepassport.entity.user.PrivacyInfo;

import java.io.File;

import org.renlerix.doraemon.CommonUtils;
import org.renlerix.doraemon.FileUtils;
import org.renlerix.doraemon.SPHelper;
import org.renlerix.richtext.entity.RichText;

/**
 * 用户数据管理类，用于管理本机所有账号的数据
 */
public class UserDataManager {

    /**
     * Each key is also the file name inside the account folder, for example
     * userdata/<uuid>/BasicInfo for BASIC_INFO_KEY.
     */
    private static final String BASIC_USER_INFO_KEY = "BasicUserInfo";
    private static final String BASIC_INFO_KEY = "BasicInfo";
    private static final String APP_SERVICE_KEY = "AppService";
    private static final String PRIVACY_INFO_KEY = "PrivacyInfo";
    private static final String PUBLIC_CIRCLE_KEY = "PublicCircle";
    private static final String CERTIFICATION_INFO_KEY = "CertificationInfo";
    private static final String RICH_TEXT_KEY = "RichText";

    /**
     * Both directory constants end with a separator so they can be joined directly to a uuid or a
     * file name.
     */
    private static final String USER_DATA_DIR = "userdata" + File.separator;
    private static final String ARTICLE_DRAFT_DIR = "ArticleDraft" + File.separator;

    /**
     * volatile makes a reference set on one thread visible to readers on others; there is no lock
     * tying the fields together, so each is updated on its own.
     */
    private volatile BasicUserInfo basicUserInfo;
    private volatile BasicInfo basicInfo;
    private volatile AppService appService;
    private volatile PrivacyInfo privacyInfo;
    private volatile PublicCircle publicCircle;
    private volatile CertificationInfo certificationInfo;

    /**
     * Source of every path built by buildUserFilePath; null before loadUserData or switchUser and
     * after logout.
     */
    private String userUuid;

    private UserDataManager() {
    }

    public static UserDataManager getInstance() {
        return UserDataManager.InstanceHolder.INSTANCE;
    }

    /**
     * Holder-class idiom: INSTANCE is created when InstanceHolder is first initialized, which is
     * the first getInstance call, and JVM class initialization runs that exactly once.
     */
    private static class InstanceHolder {
        private static UserDataManager INSTANCE = new UserDataManager();
    }

    public BasicUserInfo getBasicUserInfo() {
        return basicUserInfo;
    }

    /**
     * The setters only replace the cached value; unlike the save methods they write nothing to
     * disk.
     */
    public void setBasicUserInfo(BasicUserInfo basicUserInfo) {
        this.basicUserInfo = basicUserInfo;
    }

    public BasicInfo getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
    }

    public AppService getAppService() {
        return appService;
    }

    public void setAppService(AppService appService) {
        this.appService = appService;
    }

    public PrivacyInfo getPrivacyInfo() {
        return privacyInfo;
    }

    public void setPrivacyInfo(PrivacyInfo privacyInfo) {
        this.privacyInfo = privacyInfo;
    }

    public PublicCircle getPublicCircle() {
        return publicCircle;
    }

    public void setPublicCircle(PublicCircle publicCircle) {
        this.publicCircle = publicCircle;
    }

    public CertificationInfo getCertificationInfo() {
        return certificationInfo;
    }

    public void setCertificationInfo(CertificationInfo certificationInfo) {
        this.certificationInfo = certificationInfo;
    }

    /**
     * 加载用户私有的数据
     *
     * @param context
     */
    public void loadUserData(Context context) {
        // userUuid is assigned before the empty check, so after an early return getUserUuid still
        // reports the stored value although nothing was loaded.
        userUuid = SPHelper.getInstance(context).getString("user_uuid");
        if (CommonUtils.isEmpty(userUuid))
            return;
        // Each loader replaces its field only when its file deserializes to a non-null object; a
        // missing file leaves the current in-memory value in place. Their boolean results are
        // ignored here.
        loadBasicInfo(context);
        loadAppService(context);
        loadPrivacyInfo(context);
        loadPublicCircle(context);
        loadCertificationInfo(context);
        loadBasicUserInfo(context);
    }

    public String getUserUuid() {
        return userUuid;
    }

    /**
     * 切换用户
     *
     * @param context
     * @param userUuid
     */
    public void switchUser(Context context, String userUuid) {
        // An empty uuid ends the call with no change to memory or preferences.
        if (CommonUtils.isEmpty(userUuid))
            return;
        // Caches are dropped only when the account really changes; switching to the same uuid
        // keeps them. Nothing is reloaded here, so loadUserData is needed to fill the fields from
        // disk.
        if (!userUuid.equals(this.userUuid)) {
            basicInfo = null;
            basicUserInfo = null;
            appService = null;
            privacyInfo = null;
            publicCircle = null;
            certificationInfo = null;
        }
        this.userUuid = userUuid;
        // 写入最新用户的UUID
        SPHelper sp = SPHelper.getInstance(context);
        sp.putStringAndCommit("user_uuid", userUuid);
        // 删除上一个用户的数据
        String lastUserUuid = sp.getString("last_user_uuid");
        // last_user_uuid is written only by logout, so for example logging out as A and switching
        // to B removes userdata/A/, while switching back to A keeps it. The key is not cleared
        // here.
        if (!CommonUtils.isEmpty(lastUserUuid) && !lastUserUuid.equals(userUuid)) {
            FileUtils.deletePrivateFile(context, USER_DATA_DIR + lastUserUuid + File.separator);
        }
    }

    /**
     * 注销用户
     *
     * @param context
     */
    public void logout(Context context) {
        basicInfo = null;
        basicUserInfo = null;
        appService = null;
        privacyInfo = null;
        publicCircle = null;
        certificationInfo = null;
        userUuid = null;
        // 只清空UUID，并备份UUID
        SPHelper sp = SPHelper.getInstance(context);
        // The current uuid is copied to last_user_uuid before removal; the account's files stay on
        // disk until switchUser or clearUserData deletes them.
        String temp = sp.getString("user_uuid");
        sp.remove("user_uuid")
                .putStringAndCommit("last_user_uuid", temp);
    }

    /**
     * 清空本机保存的用户数据，但是不包括草稿文件
     *
     * @param context
     */
    public void clearUserData(Context context) {
        basicInfo = null;
        basicUserInfo = null;
        appService = null;
        privacyInfo = null;
        publicCircle = null;
        certificationInfo = null;
        // Removes the whole userdata/ folder for every account; drafts survive because
        // getArticleDraftDir roots them in external files storage, a different base directory.
        FileUtils.deletePrivateFile(context, USER_DATA_DIR);
        SPHelper.getInstance(context)
                .remove("user_uuid")
                .removeAndCommit("last_user_uuid");
    }

    /**
     * 拼装用户私有文件路径
     *
     * @param fileName
     * @return
     */
    private String buildUserFilePath(String fileName) {
        // If userUuid is null, string concatenation inserts the text null, giving for example
        // userdata/null/BasicInfo.
        return USER_DATA_DIR + userUuid + File.separator + fileName;
    }

    /**
     * 将用户的基础信息保存到本地
     *
     * @param context
     * @param info
     * @return
     */
    public boolean saveBasicInfo(Context context, BasicInfo info) {
        // A null argument returns false and leaves the cache alone. Otherwise the cache is updated
        // before writing, so it holds the new value even when serialize reports failure.
        if (info == null)
            return false;
        basicInfo = info;
        return FileUtils.serialize(FileUtils.createPrivateFile(context, buildUserFilePath(BASIC_INFO_KEY)),
                info);
    }

    /**
     * 将用户的基础信息保存到本地
     *
     * @param context
     * @param info
     * @return
     */
    public boolean saveBasicUserInfo(Context context, BasicUserInfo info) {
        if (info == null)
            return false;
        basicUserInfo = info;
        return FileUtils.serialize(FileUtils.createPrivateFile(context, buildUserFilePath(BASIC_USER_INFO_KEY)),
                info);
    }

    /**
     * 从本地加载用户基础信息
     *
     * @param context
     * @return
     */
    private boolean loadBasicInfo(Context context) {
        // The cast is unchecked: a file holding another type throws ClassCastException instead of
        // returning false.
        Object obj = FileUtils.unSerialize(FileUtils.createPrivateFile(context, buildUserFilePath(BASIC_INFO_KEY)));
        if (obj == null)
            return false;
        basicInfo = (BasicInfo) obj;
        return true;
    }

    /**
     * 从本地加载用户基础信息
     *
     * @param context
     * @return
     */
    private boolean loadBasicUserInfo(Context context) {
        Object obj = FileUtils.unSerialize(FileUtils.createPrivateFile(context, buildUserFilePath(BASIC_USER_INFO_KEY)));
        if (obj == null) {
            return false;
        }
        basicUserInfo = (BasicUserInfo) obj;
        return true;
    }

    /**
     * 将用户的快捷服务信息保存到本地
     *
     * @param context
     * @param info
     * @return
     */
    public boolean saveAppService(Context context, AppService info) {
        if (info == null)
            return false;
        appService = info;
        return FileUtils.serialize(FileUtils.createPrivateFile(context, buildUserFilePath(APP_SERVICE_KEY)),
                info);
    }

    /**
     * 从本地加载用户的快捷服务信息
     *
     * @param context
     * @return
     */
    private boolean loadAppService(Context context) {
        Object obj = FileUtils.unSerialize(FileUtils.createPrivateFile(context, buildUserFilePath(APP_SERVICE_KEY)));
        if (obj == null)
            return false;
        appService = (AppService) obj;
        return true;
    }

    /**
     * 将用户的隐私信息保存到本地
     *
     * @param context
     * @param info
     * @return
     */
    public boolean savePrivacyInfo(Context context, PrivacyInfo info) {
        if (info == null)
            return false;
        privacyInfo = info;
        return FileUtils.serialize(FileUtils.createPrivateFile(context, buildUserFilePath(PRIVACY_INFO_KEY)),
                info);
    }

    /**
     * 从本地加载用户隐私信息
     *
     * @param context
     * @return
     */
    private boolean loadPrivacyInfo(Context context) {
        Object obj = FileUtils.unSerialize(FileUtils.createPrivateFile(context, buildUserFilePath(PRIVACY_INFO_KEY)));
        if (obj == null)
            return false;
        privacyInfo = (PrivacyInfo) obj;
        return true;
    }

    /**
     * 将用户的公开圈子信息保存到本地
     *
     * @param context
     * @param info
     * @return
     */
    public boolean savePublicCircle(Context context, PublicCircle info) {
        if (info == null)
            return false;
        publicCircle = info;
        return FileUtils.serialize(FileUtils.createPrivateFile(context, buildUserFilePath(PUBLIC_CIRCLE_KEY)),
                info);
    }

    /**
     * 从本地加载用户公开圈子信息
     *
     * @param context
     * @return
     */
    private boolean loadPublicCircle(Context context) {
        Object obj = FileUtils.unSerialize(FileUtils.createPrivateFile(context, buildUserFilePath(PUBLIC_CIRCLE_KEY)));
        if (obj == null)
            return false;
        publicCircle = (PublicCircle) obj;
        return true;
    }

    /**
     * 将用户的证书拥有情况保存到本地
     *
     * @param context
     * @param info
     * @return
     */
    public boolean saveCertificationInfo(Context context, CertificationInfo info) {
        // Unlike the other save methods there is no null check, so a null info is cached and
        // handed to serialize.
        certificationInfo = info;
        return FileUtils.serialize(FileUtils.createPrivateFile(context, buildUserFilePath(CERTIFICATION_INFO_KEY)),
                info);
    }

    /**
     * 从本地加载用户拥有的证书状态信息
     *
     * @param context
     * @return
     */
    private boolean loadCertificationInfo(Context context) {
        Object obj = FileUtils.unSerialize(FileUtils.createPrivateFile(context, buildUserFilePath(CERTIFICATION_INFO_KEY)));
        if (obj == null)
            return false;
        certificationInfo = (CertificationInfo) obj;
        return true;
    }


    /**
     * 获取文章草稿目录
     *
     * @param context
     * @return
     */
    public File getArticleDraftDir(Context context) {
        // The draft directory is rooted in external app files, not the private storage used by the
        // save methods. mkDirs runs on every call, so the directory is created when absent.
        File dirFile = new File(context.getExternalFilesDir(null), buildUserFilePath(ARTICLE_DRAFT_DIR));
        FileUtils.mkDirs(dirFile);
        return dirFile;
    }

    /**
     * 清空当前用户的全部草稿文件
     *
     * @param context
     * @return
     */
    public boolean clearArticleDrafts(Context context) {
        // getArticleDraftDir recreates the folder just before it is deleted, and the result is
        // true whatever deleteFileOrDir did.
        FileUtils.deleteFileOrDir(getArticleDraftDir(context), true);
        return true;
    }

    /**
     * 保存一篇文章
     *
     * @param context
     * @param richText
     * @return
     */
    public boolean saveRichText(Context context, RichText richText) {
        if (richText == null)
            return false;
        // Every draft uses the fixed name RichText in the account's draft folder, so each account
        // has a single draft slot.
        File file = new File(getArticleDraftDir(context), RICH_TEXT_KEY);
        FileUtils.createFile(file);
        return FileUtils.serialize(file, richText);
    }

    /**
     * 读取一篇文章
     *
     * @param context
     * @return
     */
    public RichText loadRichText(Context context) {
        File file = new File(getArticleDraftDir(context), RICH_TEXT_KEY);
        // createFile runs before reading, so the load proceeds even when no draft was saved; a
        // null from unSerialize is returned as null.
        FileUtils.createFile(file);
        Object obj = FileUtils.unSerialize(file);
        return obj == null ? null : (RichText) obj;
    }
}
