package com.sensetime.stlivenesslibrary.util;

import android.os.Environment;

import java.io.File;

/**
 * Plain stand-in for the SenseTime liveness SDK's DataController (com.sensetime.stlivenesslibrary):
 * the folder the SDK keeps its capture files in. The stand-in LivenessActivity writes none there.
 */
public class DataController {
    public static final String SDCARD_STORAGE_PATH =
            new File(Environment.getExternalStorageDirectory(), "sensetime").getAbsolutePath();
}
