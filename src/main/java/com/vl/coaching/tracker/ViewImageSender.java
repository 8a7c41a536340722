/*
 * Renders a view off screen at a fixed size on its own worker thread, saves the picture as a JPEG
 * in internal storage and sends it as a photo attachment through MessengerManager. run() forces
 * the size with measure and layout, draws into a bitmap and writes the file; then it posts the
 * upload to the UI thread, and the file is deleted only after the upload and send step runs.
 * Subclasses supply the view type and can override createViewImage.
 */
package com.vl.coaching.tracker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ellator.core.utils.RxUtils;
import com.vl.coaching.App;
import com.vl.coaching.messenger.MessengerManager;
import com.vl.coaching.util.IO;
import com.vl.coaching.util.L;
import com.vl.coaching.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

/**
 * Utility class for taking screenshot from specified view
 *
 */
public abstract class ViewImageSender<T extends View> extends Thread {
    private static final String TAG = "ViewImageSender";

    protected T view;
    /**
     * Defaults to 700 by 400 pixels; the second constructor replaces either dimension only when
     * the value given is positive, so 0 or a negative value keeps the default.
     */
    private int imageHeight = 400;
    private int imageWidth = 700;

    protected ViewImageSender(T view) {
        this.view = view;
    }

    protected ViewImageSender(T view, int imageHeight, int imageWidth) {
        this.view = view;
        if (imageHeight > 0) {
            this.imageHeight = imageHeight;
        }

        if (imageWidth > 0) {
            this.imageWidth = imageWidth;
        }
    }

    @Override
    public final void run() {
        Timber.tag(TAG).d("run");
        // Gives this worker thread a Looper, because view code that creates a Handler on the
        // current thread needs one.
        Looper.prepare();
        measureAndLayoutView();
        Bitmap bitmap = createViewImage();
        // A subclass override of createViewImage may return null or a zero-sized bitmap; in that
        // case nothing is written and no upload is started.
        if (null == bitmap || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            L.e("Image send canceled due to empty image.");
            return;
        }

        saveViewImage(bitmap);
    }

    @SuppressWarnings("WrongCall")
    private void measureAndLayoutView() {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (null == layoutParams) {
            layoutParams = new ViewGroup.LayoutParams(imageWidth, imageHeight);
        } else {
            layoutParams.height = imageHeight;
            layoutParams.width = imageWidth;
        }
        view.setLayoutParams(layoutParams);
        view.setMinimumHeight(imageHeight);
        view.setMinimumWidth(imageWidth);
        view.measure(View.MeasureSpec.makeMeasureSpec(imageWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(imageHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /**
     * Allocates 4 bytes per pixel, so the default 700x400 image takes 1,120,000 bytes; the bitmap
     * uses the configured size, not the view's measured size.
     */
    protected Bitmap createViewImage() {

        Bitmap bitmap = Bitmap.createBitmap(
                imageWidth,
                imageHeight,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    private boolean saveViewImage(Bitmap bitmap) {
        Timber.tag(TAG).d("saveViewImage " + bitmap);
        FileOutputStream out = null;
        try {
            // The millisecond timestamp gives each capture its own file name, such as
            // screen_<millis>.jpg.
            final String fileName = "screen_" + System.currentTimeMillis() + ".jpg";
            final File file = Utils.getInternalPath(App.get(), fileName);
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            // The upload is posted only after the JPEG has been written and flushed; if the write
            // throws IOException, the error is logged, false is returned and no upload is posted.
            // The stream is closed in both cases.
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    uploadViewImage(file);
                }
            });

            return true;

        } catch (IOException exception) {
            L.e(exception);
        } finally {
            IO.closeQuietly(out);
        }
        return false;
    }

    private void uploadViewImage(final File file) {
        if (file == null || !file.exists()) {
            L.e("File is null or doesn't exists.");
            return;
        }

        Timber.tag(TAG).d("uploadViewImage " + file);
        // On success, the message is sent and then the local file is deleted; on error, the stack
        // trace is printed and the file stays in internal storage.
        RxUtils.observe(MessengerManager.get().uploadAttachment(file, "photo"))
                .subscribe(attachment -> {
                    MessengerManager.get().sendAttachmentMessage(attachment);
                    file.delete();
                }, Throwable::printStackTrace);
    }

}
