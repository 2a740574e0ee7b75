package com.sensetime.stlivenesslibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

/**
 * Plain stand-in for the SenseTime liveness SDK's LivenessActivity (com.sensetime.stlivenesslibrary):
 * no camera or liveness detection is rebuilt. It returns at once with RESULT_OK and, in "image0",
 * a small JPEG of one solid colour as the face image.
 */
public class LivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap face = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.rgb(224, 172, 140));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        face.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        setResult(RESULT_OK, new Intent().putExtra("image0", jpeg.toByteArray()));
        finish();
    }
}
