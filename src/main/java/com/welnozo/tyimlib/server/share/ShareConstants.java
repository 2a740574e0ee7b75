/*
 * Groups the relative URL prefixes and the parameter names used by the Retrofit interfaces in this
 * package. It is package-private, so only this package can refer to it.
 */
package com.welnozo.tyimlib.server.share;

/**
 * 传输的字段定义
 *
 */
/*package*/ interface ShareConstants {

    interface PathPrefixes {
        // 用户
        String USER_PATH =  "api/share/user/";
        /**
         * Each prefix ends in a slash, so an endpoint name appended to it gives a path such as
         * api/share/message/requestUserMessages.
         */
        String MESSAGE_PATH =  "api/share/message/";
    }

    interface QueryKeys {

        String START_KEY = "start"; // 起始位置

        String END_KEY = "end"; // 结束位置

        String USER_ID_KEY = "userId";  // 用户 ID
    }

}
