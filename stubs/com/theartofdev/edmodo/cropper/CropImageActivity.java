// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo, not served here): the crop screen
// returns the picked image uncropped.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the source image unchanged to a new file in the cache folder and finishes at once with
 * RESULT_OK (result Uri as extra and as the intent's data), or with
 * CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and the exception when the source cannot be read.
 * Needs a manifest entry.
 */
public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        Intent result = new Intent();
        try {
            if (source == null) throw new IllegalArgumentException("No image to crop");
            File out = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (InputStream in = getContentResolver().openInputStream(source);
                 OutputStream os = new FileOutputStream(out)) {
                if (in == null) throw new java.io.FileNotFoundException(source.toString());
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            }
            Uri uri = Uri.fromFile(out);
            result.setData(uri).putExtra(CropImage.EXTRA_RESULT_URI, uri);
            setResult(RESULT_OK, result);
        } catch (Exception e) {
            result.putExtra(CropImage.EXTRA_RESULT_ERROR, e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }
}
