/*
 * Stand-in for the photo editor, a renderer that can't be had here: it applies no effect. It
 * loads the photo at the "path" extra, turns it by the "orientation" extra (degrees), saves it
 * as a new JPEG in the creations folder and opens the share screen with it.
 */
package it.repix.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import anotherview.magiceffect.photolab.activity.ShareActivity;
import anotherview.magiceffect.photolab.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RepixActivity extends Activity {
    /** The saved picture, shown by ShareActivity. */
    public static Bitmap processedPhoto;
    /** The saved picture's file path, sent by ShareActivity. */
    public static String urlForShareImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("path");
        Bitmap photo = path == null ? null : BitmapFactory.decodeFile(path);
        if (photo == null) {
            Log.e("RepixActivity", "No picture at " + path);
            finish();
            return;
        }
        int orientation = getIntent().getIntExtra("orientation", 0);
        if (orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
        }
        File folder = new File(Environment.getExternalStorageDirectory(), AppConfig.appFolder);
        folder.mkdirs();
        // Named by the time of saving, so a newer creation sorts first in descending name order.
        File file = new File(folder, new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Log.e("RepixActivity", "Cannot save " + file, e);
            finish();
            return;
        }
        processedPhoto = photo;
        urlForShareImage = file.getPath();
        startActivity(new Intent(this, ShareActivity.class));
        finish();
    }
}
