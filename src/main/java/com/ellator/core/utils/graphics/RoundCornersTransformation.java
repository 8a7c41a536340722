package com.ellator.core.utils.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.ellator.core.R;
import com.squareup.picasso.Transformation;

/**
 * Rounds the image corners with the given radius in pixels; the corners become transparent.
 */
public class RoundCornersTransformation implements Transformation {

    private final int radius;

    /**
     * Uses the app's default corner size (R.dimen.default_rounded_corner_size).
     */
    public RoundCornersTransformation(Resources resources) {
        this(resources.getDimensionPixelSize(R.dimen.default_rounded_corner_size));
    }

    public RoundCornersTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso caches by key, so the radius must be part of it.
        return "roundCorners(radius=" + radius + ")";
    }
}
