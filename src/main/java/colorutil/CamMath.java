/*
 * Holds the matrices and the gamma step that move colours between sRGB, XYZ and CAM16 RGB. A
 * caller multiplies a row by a colour vector, so row i gives output channel i. The class holds
 * only constants and a static helper and cannot be instantiated.
 */
package colorutil;

/** sRGB and CAM16 conversions that color.Cam16 uses. XYZ is on the 0-100 scale, D65 white. */
public final class CamMath {
    /**
     * The Y row sums to 1.0, so white with each linear channel at 100 gives Y = 100.
     */
    public static final float[][] SRGB_TO_XYZ = {
            {0.41233895f, 0.35762064f, 0.18051042f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.01932141f, 0.11916382f, 0.95034478f}};

    public static final float[][] XYZ_TO_CAM16RGB = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}};

    /** The inverse of XYZ_TO_CAM16RGB. */
    public static final float[][] CAM16RGB_TO_XYZ = {
            {1.8620678f, -1.0112546f, 0.14918678f},
            {0.38752654f, 0.62144744f, -0.00897399f},
            {-0.0158415f, -0.03412294f, 1.0499644f}};

    private CamMath() {
    }

    /** An sRGB channel, 0-255, to its linear value, 0-100. */
    public static float linearized(int rgbComponent) {
        final float normalized = rgbComponent / 255.0f;
        // Below the 0.04045 knee the curve is linear; above it the power law applies, e.g. 128
        // gives 0.502, then ((0.502 + 0.055) / 1.055)^2.4 · 100 ≈ 21.59.
        if (normalized <= 0.04045f) {
            return normalized / 12.92f * 100.0f;
        }
        return (float) Math.pow((normalized + 0.055f) / 1.055f, 2.4) * 100.0f;
    }
}
