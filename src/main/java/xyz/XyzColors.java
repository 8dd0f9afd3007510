/*
 * Converts 0-100 XYZ to an opaque sRGB int. Each channel takes one matrix row, then the sRGB
 * transfer curve, then rounding and clamping.
 */
package xyz;

import android.graphics.Color;

public final class XyzColors {
    /** The inverse of colorutil.CamMath.SRGB_TO_XYZ. */
    private static final float[][] XYZ_TO_SRGB = {
            {3.2413775f, -1.5376652f, -0.49885367f},
            {-0.96914525f, 1.8758853f, 0.041565856f},
            {0.055620937f, -0.20395525f, 1.0571799f}};

    private XyzColors() {
    }

    /** XYZ on the 0-100 scale to an opaque sRGB colour, gamma-encoded, rounded and clamped. */
    public static int toArgb(float x, float y, float z) {
        return Color.rgb(channel(XYZ_TO_SRGB[0], x, y, z), channel(XYZ_TO_SRGB[1], x, y, z), channel(XYZ_TO_SRGB[2], x, y, z));
    }

    private static int channel(float[] row, float x, float y, float z) {
        final float linear = (row[0] * x + row[1] * y + row[2] * z) / 100.0f;
        final float encoded = linear <= 0.0031308f ? linear * 12.92f : 1.055f * (float) Math.pow(linear, 1.0 / 2.4) - 0.055f;
        // Clamping keeps out-of-gamut XYZ within 0-255; the D65 white (95.047, 100, 108.883) gives
        // linear 1.0 in every row, hence 255.
        return Math.max(0, Math.min(255, Math.round(encoded * 255.0f)));
    }
}
