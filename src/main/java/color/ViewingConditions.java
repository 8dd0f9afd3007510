/*
 * Turns a white point, an adapting luminance and a background lightness into the fixed CAM16
 * constants that Cam16 reads. The private constructor first carries the white into CAM16 RGB. It
 * then derives the adaptation, luminance and background factors in sequence, each step reusing
 * earlier ones. Only DEFAULT is ever built.
 */
package color;

import colorutil.CamMath;

/** The CAM16 viewing conditions that Cam16 reads, derived from the viewing environment. */
public final class ViewingConditions {
    /**
     * D65 white, adapting luminance 200/π · Y(L* = 50) / 100, background L* 50, average surround,
     * illuminant not discounted.
     */
    public static final ViewingConditions DEFAULT = new ViewingConditions(new float[] {95.047f, 100.0f, 108.883f},
            (float) (200.0 / Math.PI * yFromLStar(50.0) / 100.0), 50.0f);

    public final float[] rgbD;
    public final float fl;
    public final float flRoot;
    public final float nbb;
    public final float ncb;
    public final float nc;
    public final float aw;
    public final float z;
    public final float n;
    public final float surroundC;

    private ViewingConditions(float[] whitePoint, float adaptingLuminance, float backgroundLStar) {
        final float[][] matrix = CamMath.XYZ_TO_CAM16RGB;
        final float[] rgbW = new float[3];
        for (int i = 0; i < 3; i++) {
            rgbW[i] = matrix[i][0] * whitePoint[0] + matrix[i][1] * whitePoint[1] + matrix[i][2] * whitePoint[2];
        }
        // Average surround: F = 1.0, c = 0.69, Nc = F.
        final float f = 1.0f;
        surroundC = 0.69f;
        nc = f;
        // The degree of adaptation D, clamped to 0-1; for DEFAULT the adapting luminance is about
        // 11.73, which gives D ≈ 0.845.
        final float degree = Math.max(0.0f, Math.min(1.0f,
                f * (1.0f - (1.0f / 3.6f) * (float) Math.exp((-adaptingLuminance - 42.0f) / 92.0f))));
        rgbD = new float[3];
        for (int i = 0; i < 3; i++) {
            rgbD[i] = degree * whitePoint[1] / rgbW[i] + 1.0f - degree;
        }
        final float k = 1.0f / (5.0f * adaptingLuminance + 1.0f);
        final float k4 = k * k * k * k;
        // For DEFAULT, k ≈ 0.0168 makes k4 negligible, so fl ≈ 0.1 · cbrt(58.6) ≈ 0.388 and flRoot
        // ≈ 0.79.
        fl = k4 * adaptingLuminance + 0.1f * (1.0f - k4) * (1.0f - k4) * (float) Math.cbrt(5.0 * adaptingLuminance);
        flRoot = (float) Math.pow(fl, 0.25);
        // Background Y over white Y: L* 50 gives Y ≈ 18.42, so n ≈ 0.184, z ≈ 1.909 and nbb ≈
        // 1.017.
        n = (float) yFromLStar(backgroundLStar) / whitePoint[1];
        z = 1.48f + (float) Math.sqrt(n);
        nbb = 0.725f / (float) Math.pow(n, 0.2);
        ncb = nbb;
        final float[] rgbA = new float[3];
        // This loop needs fl and rgbD, and aw below needs nbb, which fixes the order of the steps
        // above.
        for (int i = 0; i < 3; i++) {
            final float factor = (float) Math.pow(fl * rgbD[i] * rgbW[i] / 100.0, 0.42);
            rgbA[i] = 400.0f * factor / (factor + 27.13f);
        }
        aw = (2.0f * rgbA[0] + rgbA[1] + 0.05f * rgbA[2]) * nbb;
    }

    /** CIE Y, 0-100, of a lightness L* above 8. */
    private static double yFromLStar(double lStar) {
        final double fy = (lStar + 16.0) / 116.0;
        return fy * fy * fy * 100.0;
    }
}
