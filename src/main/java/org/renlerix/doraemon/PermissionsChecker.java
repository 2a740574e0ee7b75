/*
 * Holds the permission groups each feature asks for and checks them at runtime through
 * ContextCompat, with lacksPermissions stopping at the first permission the app does not hold.
 */
package org.renlerix.doraemon;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查，以及各功能需要的权限组
 */
public class PermissionsChecker {

    public static final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};

    public static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Camera and both storage permissions in one group, so a single check covers a feature that
     * needs all three.
     */
    public static final String[] PERMISSIONS_CAMERA_STORAGE = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] PERMISSIONS_BLUETOOTH = {
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN};

    public static final String[] PERMISSIONS_CALL_PHONE = {Manifest.permission.CALL_PHONE};

    /**
     * 缺少其中任意一个权限即为 true
     */
    public static boolean lacksPermissions(Context context, String... permissions) {
        // With no permissions passed the loop never runs and the result is false, meaning nothing
        // is lacking.
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean lacksPermission(Context context, String permission) {
        // Any result other than PERMISSION_DENIED counts as held.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }
}
