/*
 * Static helpers for the IM library's storage paths and for checking that user and session records
 * carry their required fields.
 */
package com.welnozo.tyimlib.util;

import android.content.Context;

import com.welnozo.tyimlib.core.model.TYIMSession;
import com.welnozo.tyimlib.core.model.TYIMUserInfo;
import com.welnozo.tyimlib.sdk.session.model.RecentSession;

import java.io.File;

import org.renlerix.doraemon.CommonUtils;

public final class IMUtils {

    private IMUtils() {
        // Not allowed to newInstance.
    }

    public static String getImDirectory(Context context) {
        File appRoot = context.getFilesDir();
        // getFilesDir can return null; the cache directory then holds the folder.
        if (appRoot == null) {
            appRoot = context.getCacheDir();
        }
        // The leading separator is treated as part of a child path, so a files directory of
        // /data/files gives /data/files/IMCore.
        final File imDir = new File(appRoot, File.separator + "IMCore" + File.separator);
        if (!imDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            imDir.mkdirs();
        }
        // The path is returned whether or not mkdirs succeeded.
        return imDir.getAbsolutePath();
    }

    /**
     * create directory
     * 1. 路径为空或是文件时返回 false
     * 2. 目录已存在时返回 true
     * 3. 否则返回 mkdirs 的结果
     */
    public static boolean createDirectory(String path) {
        boolean result = false;
        if (!CommonUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isFile()) {
                return false;
            }

            if (!file.exists()) {
                result = file.mkdirs();
            } else {
                return true;
            }
        }
        return result;
    }

    public static boolean isValidUserInfo(TYIMUserInfo info) {
        // All five fields must be non-empty. For example, a record with every field set except
        // thumbAvatarUrl is rejected.
        return info != null
                && !CommonUtils.isEmpty(info.userId)
                && !CommonUtils.isEmpty(info.userName)
                && !CommonUtils.isEmpty(info.avatarUrl)
                && !CommonUtils.isEmpty(info.thumbAvatarUrl)
                && !CommonUtils.isEmpty(info.backgroundImgUrl);
    }

    /**
     * 判断 RecentSession 是否有效
     */
    public static boolean isValidRecentSession(RecentSession recentSession) {
        // Applies the same test as isValidSession to the wrapped session.
        return recentSession != null
                && recentSession.session != null
                && !CommonUtils.isEmpty(recentSession.session.sessionId);
    }

    /**
     * 判断 TYIMSession 是否有效
     */
    public static boolean isValidSession(TYIMSession session) {
        return session != null
                && !CommonUtils.isEmpty(session.sessionId);
    }

}
