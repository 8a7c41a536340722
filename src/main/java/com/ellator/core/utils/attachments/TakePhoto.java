/*
 * Keeps the state of one photo request in a single shared instance between the launch and its
 * result. showCamera or showGallery first asks for any needed permission. It then stores the
 * target file and the Picasso Request in fields and starts the camera or picker. onActivityResult
 * later reads those fields, copies a gallery image into the album directory, scales the file,
 * clears the fields and delivers the file or an error. A launch must therefore come before its
 * result, and a second launch made before the first result replaces the stored file and request.
 */
package com.ellator.core.utils.attachments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.ellator.core.CoreActivity;
import com.ellator.core.CoreApp;
import com.ellator.core.CoreFragment;
import com.ellator.core.R;
import com.squareup.picasso.Request;
import com.vl.coaching.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import timber.log.Timber;

/**
 * Takes a photo with the camera app or picks one from the gallery, and hands the result to an
 * OnPhotoTakenListener as a JPEG file in the album directory (Utils.getAlbumDir), scaled down as
 * the given Picasso Request asks (its target size; a 0 side keeps the aspect ratio).
 * <p>
 * The screen that called showCamera/showGallery forwards its activity results: when
 * isPhotoRequestOk says the result is a photo, it calls onActivityResult. The camera uses request
 * code 142 and writes into the file it was given (or a new "photo_&lt;time&gt;.jpg"); the gallery
 * uses 143. A result that arrives with no listener is kept and handed to the next listener set
 * through setPhotoTakenListenerIfNeeded.
 */
public final class TakePhoto {

    private static final String TAG = "TakePhoto";

    /**
     * The caller's own request codes must differ from these two, because isPhotoRequestOk claims
     * any OK result that carries either of them.
     */
    public static final int REQUEST_CAMERA = 142;
    public static final int REQUEST_GALLERY = 143;

    private static final String PHOTO_MIME_TYPE = "image/jpeg";
    /**
     * This is 86,400,000 ms, held as a long so that days * DAY_MILLIS is computed in long
     * arithmetic and does not overflow int for large day counts.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Created once at class load and shared by every screen, so the fields below carry a pending
     * request from the screen that launched it to whichever screen forwards the result.
     */
    private static final TakePhoto instance = new TakePhoto();

    /**
     * Notes on the photo flow, collected for error reports (see AddFoodLogFragment).
     */
    private final StringBuilder report = new StringBuilder();

    /**
     * Used only when onActivityResult is given a null listener.
     */
    @Nullable
    private OnPhotoTakenListener photoTakenListener;
    /**
     * The file the camera app was told to write into. cameraIntent sets it only after a content
     * URI exists for it, and every handled result clears it.
     */
    @Nullable
    private File cameraFile;
    /**
     * The scaling target for the pending result; null keeps the photo at full size. Gallery
     * launches from an activity, and showGalleryExternalContent, reset it to null.
     */
    @Nullable
    private Request request;
    /**
     * A photo that arrived when no listener was available. Only the latest one is kept; a newer
     * result replaces an earlier one.
     */
    @Nullable
    private File undeliveredPhoto;

    /**
     * onPhotoError carries no cause; whatever cause was recorded is in the report.
     */
    public interface OnPhotoTakenListener {
        void onPhotoTaken(File photo);

        void onPhotoError();
    }

    private TakePhoto() {
    }

    public static TakePhoto getInstance() {
        return instance;
    }

    /**
     * Returns the live builder, not a copy, so later appends show up in what the caller holds.
     */
    public StringBuilder getReport() {
        return report;
    }

    public String getPhotoMimeType() {
        return PHOTO_MIME_TYPE;
    }

    /**
     * Sets the listener that gets results arriving without one; a result kept since then is
     * delivered to it at once. Null clears it.
     */
    public void setPhotoTakenListenerIfNeeded(@Nullable OnPhotoTakenListener listener) {
        photoTakenListener = listener;
        if (listener != null && undeliveredPhoto != null) {
            // Cleared before the call, so a listener that sets itself again from onPhotoTaken does
            // not receive the same file twice.
            File photo = undeliveredPhoto;
            undeliveredPhoto = null;
            listener.onPhotoTaken(photo);
        }
    }

    // ---- camera

    public void showCamera(CoreFragment fragment, @Nullable Request request) {
        showCamera(fragment, request, null, R.string.permission_camera_access_explanation);
    }

    public void showCamera(CoreFragment fragment, @Nullable Request request, String fileName) {
        showCamera(fragment, request, fileName, R.string.permission_camera_access_explanation);
    }

    public void showCamera(CoreFragment fragment, @Nullable Request request, @StringRes int rationaleMessage) {
        showCamera(fragment, request, null, rationaleMessage);
    }

    private void showCamera(CoreFragment fragment, @Nullable Request request, @Nullable String fileName,
                            @StringRes int rationaleMessage) {
        // The permission callback can arrive after the fragment is detached. getContext is checked
        // first so that requireContext does not throw.
        fragment.requestRuntimePermission(Manifest.permission.CAMERA, granted -> {
            if (!granted || fragment.getContext() == null) return;
            Intent intent = cameraIntent(fragment.requireContext(), request, fileName);
            // A null intent means no content URI could be made. In that case nothing is launched
            // and no listener is told.
            if (intent != null) {
                startForResult(fragment, intent, REQUEST_CAMERA);
            }
        }, null, fragment.getString(rationaleMessage));
    }

    public void showCamera(CoreActivity activity, @Nullable Request request) {
        activity.requestRuntimePermission(Manifest.permission.CAMERA, granted -> {
            if (!granted) return;
            Intent intent = cameraIntent(activity, request, null);
            if (intent != null) {
                startForResult(activity, intent, REQUEST_CAMERA);
            }
        }, null, activity.getString(R.string.permission_camera_access_explanation));
    }

    @Nullable
    private Intent cameraIntent(Context context, @Nullable Request request, @Nullable String fileName) {
        File dir = getAlbumDir(context);
        if (fileName == null) {
            // The default name is photo_ followed by the current epoch milliseconds.
            fileName = "photo_" + System.currentTimeMillis() + ".jpg";
        }
        File file = new File(dir, fileName);
        report.append("TakePhoto: camera file ").append(file.getPath()).append('\n');
        Uri uri;
        try {
            // The authority is the package name plus .provider. getUriForFile throws
            // IllegalArgumentException when no FileProvider with that authority covers the file's
            // directory, and that case is handled below.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } catch (IllegalArgumentException e) {
            report.append("TakePhoto: no content uri - ").append(e.getMessage()).append('\n');
            Timber.tag(TAG).e(e);
            return null;
        }
        // Stored only at this point, so a failed URI leaves the previous pending state untouched.
        this.cameraFile = file;
        this.request = request;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full-size image to this URI, which is why
        // the camera branch of onActivityResult ignores the data intent. The grant flags let the
        // camera app read and write through the URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    // ---- gallery

    public void showGallery(CoreFragment fragment) {
        showGallery(fragment, null, R.string.permission_gallery_write_external_storage_explanation);
    }

    public void showGallery(CoreFragment fragment, @Nullable Request request) {
        showGallery(fragment, request, R.string.permission_gallery_write_external_storage_explanation);
    }

    /**
     * Before Android 10 the copy into the album directory needs storage permission, asked with the
     * rationale; later versions need none.
     */
    public void showGallery(CoreFragment fragment, @Nullable Request request, @StringRes int rationaleMessage) {
        CoreActivity.PermissionListener open = granted -> {
            if (!granted) return;
            // Set inside the callback, so a denied permission leaves the previous request in
            // place.
            this.request = request;
            startForResult(fragment, galleryIntent(), REQUEST_GALLERY);
        };
        // Q is Android 10. On Q and later the listener runs at once, as if the permission had been
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            fragment.requestRuntimePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, open,
                    null, fragment.getString(rationaleMessage));
        } else {
            open.onPermissionGranted(true);
        }
    }

    public void showGallery(CoreActivity activity) {
        CoreActivity.PermissionListener open = granted -> {
            if (!granted) return;
            this.request = null;
            startForResult(activity, galleryIntent(), REQUEST_GALLERY);
        };
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            activity.requestRuntimePermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, open,
                    null, activity.getString(R.string.permission_gallery_write_external_storage_explanation));
        } else {
            open.onPermissionGranted(true);
        }
    }

    /**
     * Lets the user pick an image from any content provider (files, cloud drives), no permission
     * needed.
     */
    public void showGalleryExternalContent(Fragment fragment) {
        // No scaling is applied here. Because the picker also uses REQUEST_GALLERY,
        // onActivityResult copies the chosen content exactly as it does for a gallery pick.
        this.request = null;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startForResult(fragment, intent, REQUEST_GALLERY);
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    /**
     * When no app can handle the intent, the failure is only reported and logged. No listener is
     * called, and any set cameraFile stays pending until the next handled result.
     */
    private void startForResult(Fragment fragment, Intent intent, int requestCode) {
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            report.append("TakePhoto: no app for ").append(intent.getAction()).append('\n');
            Timber.tag(TAG).e(e);
        }
    }

    private void startForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            report.append("TakePhoto: no app for ").append(intent.getAction()).append('\n');
            Timber.tag(TAG).e(e);
        }
    }

    // ---- results

    public boolean isPhotoRequestOk(int requestCode, int resultCode) {
        // True for any OK result with either code, whoever launched it. A cancelled result gives
        // false, and onActivityResult then returns early with the pending state unchanged.
        return resultCode == Activity.RESULT_OK
                && (requestCode == REQUEST_CAMERA || requestCode == REQUEST_GALLERY);
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data,
                                 @Nullable OnPhotoTakenListener listener) {
        // Uses the application context, which is enough for the content resolver and the cache
        // directory.
        onActivityResult(CoreApp.get(), requestCode, resultCode, data, listener);
    }

    /**
     * Turns a camera or gallery result into a photo file and hands it to the listener (or, when
     * null, to the one set with setPhotoTakenListenerIfNeeded). A failure calls onPhotoError.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, @Nullable Intent data,
                                 @Nullable OnPhotoTakenListener listener) {
        if (!isPhotoRequestOk(requestCode, resultCode)) {
            return;
        }
        File photo = null;
        try {
            if (requestCode == REQUEST_CAMERA) {
                // The camera branch relies on cameraFile rather than the result data. cameraFile
                // is null if the pending state was already consumed.
                photo = cameraFile;
            } else if (data != null && data.getData() != null) {
                photo = copyToAlbum(context, data.getData());
            }
            // An OK result does not prove a file was written, so a missing or empty file counts as
            // no photo.
            if (photo != null && photo.exists() && photo.length() > 0) {
                scaleDown(photo, request);
            } else {
                report.append("TakePhoto: no photo in result ").append(requestCode).append('\n');
                photo = null;
            }
        } catch (IOException | RuntimeException e) {
            // Failures from copying or scaling, whether I/O errors or runtime errors from the
            // content resolver or decoder, all end as onPhotoError.
            report.append("TakePhoto: failed - ").append(e.getMessage()).append('\n');
            Timber.tag(TAG).e(e);
            photo = null;
        }
        // Cleared on every handled result, success or not, so a stale file or target size never
        // applies to the next pick.
        cameraFile = null;
        request = null;

        // A listener passed in directly takes priority over the stored one.
        OnPhotoTakenListener target = listener != null ? listener : photoTakenListener;
        if (photo == null) {
            // With no listener at all, the error is dropped and recorded only in the report.
            if (target != null) target.onPhotoError();
        } else if (target != null) {
            target.onPhotoTaken(photo);
        } else {
            // Kept for the next call to setPhotoTakenListenerIfNeeded that passes a non-null
            // listener.
            undeliveredPhoto = photo;
        }
    }

    private File copyToAlbum(Context context, Uri uri) throws IOException {
        // A new file is always created, because the picked URI is not a file path and may point
        // into another app or a cloud provider.
        File file = new File(getAlbumDir(context), "photo_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // This throw is still inside the try-with-resources, so the output stream is closed.
            if (in == null) throw new IOException("cannot open " + uri);
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        report.append("TakePhoto: gallery photo copied to ").append(file.getPath()).append('\n');
        return file;
    }

    /**
     * Rewrites the file as a JPEG no larger than the request's target size. Without a target, or
     * when the image is already small enough and the request only scales down, it stays as is.
     */
    private void scaleDown(File photo, @Nullable Request request) throws IOException {
        // Picasso's hasSize is true when either target side is set.
        if (request == null || !request.hasSize()) return;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the image header to get its size, without allocating pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photo.getPath(), bounds);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        // Thrown to onActivityResult, which turns it into onPhotoError.
        if (width <= 0 || height <= 0) throw new IOException("not an image: " + photo.getName());

        float scale;
        // When both sides are set, the smaller ratio is used so the image fits inside the box. For
        // example, 4000x3000 into 1000x1000 gives min(0.25, 0.333) = 0.25.
        if (request.targetWidth > 0 && request.targetHeight > 0) {
            scale = Math.min(request.targetWidth / (float) width, request.targetHeight / (float) height);
        } else if (request.targetWidth > 0) {
            scale = request.targetWidth / (float) width;
        } else {
            // Reached only when targetWidth is 0, so hasSize guarantees the height is set. For
            // example, a height of 1000 for 4000x3000 gives 0.333, and the width follows that
            // ratio.
            scale = request.targetHeight / (float) height;
        }
        // With onlyScaleDown, a scale of 1 or more leaves the file untouched. Without it, the file
        // is rewritten and may be enlarged.
        if (scale >= 1f && request.onlyScaleDown) return;

        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        // Finds the largest power-of-two sample that keeps the decoded image at least as large as
        // the target, saving memory before the exact resize. For 4000x3000 at 0.25, the loop
        // doubles at 2 (2000 >= 1000, 1500 >= 750) and at 4 (1000 >= 1000, 750 >= 750), then stops
        // at 8, so the image decodes at 1000x750.
        while (width / (sample * 2) >= width * scale && height / (sample * 2) >= height * scale) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(photo.getPath(), options);
        if (decoded == null) throw new IOException("cannot decode " + photo.getName());
        // Sizes come from the original dimensions, not the sampled ones. Math.max keeps each side
        // at least 1 pixel when rounding would give 0.
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, newWidth, newHeight, true);
        // Read before the file is overwritten, because compress writes no EXIF and the camera's
        // rotation tag would otherwise be lost. Only the tag is copied back; the pixels are not
        // rotated.
        String orientation = new ExifInterface(photo.getPath()).getAttribute(ExifInterface.TAG_ORIENTATION);
        try (OutputStream out = new FileOutputStream(photo)) {
            // JPEG quality 90 out of 100.
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (orientation != null) {
            ExifInterface exif = new ExifInterface(photo.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            exif.saveAttributes();
        }
        report.append("TakePhoto: scaled ").append(width).append('x').append(height)
                .append(" to ").append(newWidth).append('x').append(newHeight).append('\n');
        // createScaledBitmap can return the same bitmap when the size already matches, so scaled
        // is recycled only when it is a separate bitmap.
        if (scaled != decoded) scaled.recycle();
        decoded.recycle();
    }

    /**
     * Deletes photos in the album directory that are older than the given number of days.
     */
    public void clearAlbumDirRemainDays(int days) {
        // Uses only Utils.getAlbumDir, so photos placed in the cache-directory fallback are not
        // cleaned here.
        File dir = Utils.getAlbumDir();
        if (dir == null) return;
        File[] files = dir.listFiles();
        if (files == null) return;
        // For example, days = 7 gives now minus 604,800,000 ms. With days = 0, every .jpg modified
        // before now is deleted.
        long limit = System.currentTimeMillis() - days * DAY_MILLIS;
        for (File file : files) {
            // Only regular files ending in .jpg are deleted; subdirectories and other files are
            // left alone.
            if (file.isFile() && file.getName().endsWith(".jpg") && file.lastModified() < limit) {
                if (!file.delete()) {
                    Timber.tag(TAG).w("cannot delete %s", file.getName());
                }
            }
        }
    }

    private static File getAlbumDir(Context context) {
        File dir = Utils.getAlbumDir();
        // Falls back to the app's cache directory when Utils.getAlbumDir returns null.
        return dir != null ? dir : context.getCacheDir();
    }
}
