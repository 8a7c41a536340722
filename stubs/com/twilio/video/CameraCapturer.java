// Stand-in for Twilio Video Android 1.x (not served here): no media; remembers which camera is selected; availability is asked of android.hardware.Camera (under Robolectric, ShadowCamera decides).
package com.twilio.video;

import android.content.Context;
import android.hardware.Camera;

public class CameraCapturer {
    public enum CameraSource { FRONT_CAMERA, BACK_CAMERA }

    private volatile CameraSource source;

    public CameraCapturer(Context context, CameraSource source) {
        this.source = source;
    }

    public CameraSource getCameraSource() {
        return source;
    }

    public void switchCamera() {
        source = source == CameraSource.FRONT_CAMERA ? CameraSource.BACK_CAMERA : CameraSource.FRONT_CAMERA;
    }

    @SuppressWarnings("deprecation")
    public static boolean isSourceAvailable(CameraSource source) {
        int facing = source == CameraSource.FRONT_CAMERA
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) return true;
            }
        } catch (RuntimeException | LinkageError e) {
            // no camera service
        }
        return false;
    }
}
