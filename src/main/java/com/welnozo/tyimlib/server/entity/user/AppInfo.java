package com.welnozo.tyimlib.server.entity.user;

/**
 * An application of the current user (UserApi.getCurrentUserAppList); no field is read.
 */
public class AppInfo {
}
