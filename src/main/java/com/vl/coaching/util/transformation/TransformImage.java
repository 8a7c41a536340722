/*
 * Launches the cropper activity with guidelines on, for an image given as a File or a Uri, from
 * either a fragment or an activity. The File overloads convert with Uri.fromFile and delegate, and
 * every overload returns true.
 */
package com.vl.coaching.util.transformation;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.vl.coaching.App;

import java.io.File;

public class TransformImage {

    public boolean crop(Fragment fragment, File imageFile, String photoCroppedFileName) {
        return crop(fragment, Uri.fromFile(imageFile), photoCroppedFileName);
    }

    public boolean crop(Activity fragment, File imageFile, String photoCroppedFileName) {
        return crop(fragment, Uri.fromFile(imageFile), photoCroppedFileName);
    }

    public boolean crop(Fragment fragment, Uri uri, String photoCroppedFileName) {

        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(App.get().getBaseContext(),fragment);

        return true;
    }

    public boolean crop(Activity fragment, Uri uri, String photoCroppedFileName) {


        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(fragment);

        return true;
    }


}
