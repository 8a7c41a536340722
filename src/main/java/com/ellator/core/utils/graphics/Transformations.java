/*
 * Hands out Picasso Transformation instances. The circle and Resources-based round-corner ones are
 * created on first request and then shared from static fields, while the min/max height and
 * fixed-radius variants are built anew on every call.
 */
package com.ellator.core.utils.graphics;

import android.content.res.Resources;

import com.squareup.picasso.Transformation;

public class Transformations {
    private static CircleTransformation circleTransformation;
    private static RoundCornersTransformation roundCornersTransformation;

    private Transformations() {
    }

    public static Transformation intoCircle() {
        if (circleTransformation == null) {
            circleTransformation = new CircleTransformation();
        }
        return circleTransformation;
    }

    /**
     * Only the first caller's Resources are used; later calls get the cached instance whatever
     * they pass.
     */
    public static Transformation roundCorners(Resources resources) {
        if (roundCornersTransformation == null) {
            roundCornersTransformation = new RoundCornersTransformation(resources);
        }
        return roundCornersTransformation;
    }

    public static Transformation minMaxHeightTransformations(int minHeight, int maxHeight, int currentHeight) {
        return new MinMaxHeightTransformations(minHeight, maxHeight, currentHeight);
    }

    public static Transformation roundCorners(int radius) {
        return new RoundCornersTransformation(radius);
    }
}
