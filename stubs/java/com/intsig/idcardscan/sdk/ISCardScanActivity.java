package com.intsig.idcardscan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Plain stand-in for the IntSig ID card scanner's ISCardScanActivity (com.intsig.idcardscan.sdk):
 * no camera or recognition is rebuilt. It writes a blank card-sized JPEG into the folder given in
 * EXTRA_KEY_IMAGE_FOLDER and returns RESULT_OK with its path and an empty ResultData.
 */
public class ISCardScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File folder = new File(getIntent().getStringExtra("EXTRA_KEY_IMAGE_FOLDER"));
        File image = new File(folder, "idcard_" + System.currentTimeMillis() + ".jpg");
        Bitmap card = Bitmap.createBitmap(428, 270, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.rgb(236, 236, 236));
        try {
            folder.mkdirs();
            OutputStream out = new FileOutputStream(image);
            try {
                card.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent()
                .putExtra("EXTRA_KEY_RESULT_IMAGE", image.getAbsolutePath())
                .putExtra("EXTRA_KEY_RESULT", new ResultData()));
        finish();
    }
}
