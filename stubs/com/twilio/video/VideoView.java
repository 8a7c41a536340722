// Stand-in for Twilio Video Android 1.x (not served here): no media; a SurfaceView that video tracks "render" to; keeps mirror and z-order flags.
package com.twilio.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VideoView extends SurfaceView {
    private boolean mirror;
    private boolean overlay;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyZOrder(boolean overlay) {
        this.overlay = overlay;
        setZOrderMediaOverlay(overlay);
    }

    public boolean isOverlay() {
        return overlay;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }
}
