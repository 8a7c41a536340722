// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo, not served here): the crop screen
// returns the picked image uncropped.
package com.theartofdev.edmodo.cropper;

/** Holds only the option enum the app passes; there is no crop view. */
public final class CropImageView {
    private CropImageView() {}

    public enum Guidelines { OFF, ON_TOUCH, ON }
}
