/*
 * Holds string constants in nested classes: app-level keys and the download location, the file
 * provider authority and storage directory names, and the REST paths passed to the request
 * classes.
 */
package com.welnozo.sharepassport;

public class ApiConstants {
    public class AppConstants{
        public static final String apkDownloadUrl = "https://downloads.example/download/app.apk";
        public static final String firstRegisterEnterKey = "FIRST_REGISTER_ENTER";
        public static final String thirdAuthEnterKey = "KEY_THIRD_AUTH_ENTER";
        public static final String modifyPayPasswordKey = "KEY_MODIFY_PAY_PASSWORD";
    }

    public class FileConfig{
        public static final String fileProviderAuthority = "com.welnozo.sharepassport.fileprovider";
        public static final String passportDir = "passport/";//文件存储路径
        public static final String taiyiDir = "taiyi/";//文件存储路径
    }

    public class ApiPaths {
        public static final String appVersionPath = "/api/AppVersion";
        public static final String publicCirclePath = "/api/PublicCircle";

        /**
         * These paths have no leading slash, unlike those above. ApiRequest's constructor adds the
         * separator when it is missing, so both forms build the same URL.
         */
        public static final String circleStatusPath = "api/CircleStatus";
        public static final String circleStatus2Path = "api/CircleStatus2";
        public static final String circleMsgPath = "api/CircleMsg";
        public static final String publicCircleListPath = "api/PublicCircle";

        public static final String systemUpdateCheckPath = "/api/system/updateCheck";
        public static final String updateCheck0Path = "/api/UpdateCheck0";
        public static final String updateCheck1Path = "/api/UpdateCheck1";
        public static final String updateCheck2Path = "/api/UpdateCheck2";
    }
}
