/*
 * A view-less activity that runs one runtime-permission request and ends with a result code that
 * the caller reads in onActivityResult. onCreate either finishes at once or starts the request.
 * onRequestPermissionsResult and onBackPressed are the only other ways out, and each sets a result
 * before finishing.
 */
package com.welnozo.sharepassport.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import org.renlerix.doraemon.PermissionsChecker;

/**
 * Asks for the runtime permissions named in EXTRA_PERMISSIONS and finishes with result 0 when all
 * are granted, 1 when any is refused (or the user goes back).
 */
public class PermissionsActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "com.welnozo.passport.extra_permission";
    /**
     * These are not RESULT_OK (-1): granted is 0, the same value as RESULT_CANCELED, so callers
     * must compare against these constants.
     */
    public static final int PERMISSIONS_GRANTED = 0;
    public static final int PERMISSIONS_DENIED = 1;

    private static final int REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        // A missing extra counts as nothing to ask for and is treated as granted, as is a list
        // that is already fully granted.
        if (permissions == null || !PermissionsChecker.lacksPermissions(this, permissions)) {
            allPermissionsGranted();
        } else if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An empty result means the request was interrupted, so it counts as a refusal.
        if (grantResults.length == 0) {
            setResult(PERMISSIONS_DENIED);
            finish();
            return;
        }
        // One refusal among several is enough: granted, denied, granted ends as
        // PERMISSIONS_DENIED.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                setResult(PERMISSIONS_DENIED);
                finish();
                return;
            }
        }
        allPermissionsGranted();
    }

    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(PERMISSIONS_DENIED);
        finish();
    }
}
