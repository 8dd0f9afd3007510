package color;

import android.graphics.Color;

import colorutil.CamMath;
import xyz.XyzColors;

public final class Cam16 {
    public final float aStar;
    public final float bStar;
    public final float brightness;
    public final float chroma;
    public final float hue;
    public final float lightness;

    public static Cam16 fromInt(final int argb) {
        final ViewingConditions conditions = ViewingConditions.DEFAULT;
        final float redLinear = CamMath.linearized(Color.red(argb));
        final float greenLinear = CamMath.linearized(Color.green(argb));
        final float blueLinear = CamMath.linearized(Color.blue(argb));
        final float[][] srgbToXyz = CamMath.SRGB_TO_XYZ;
        final float[] xRow = srgbToXyz[0];
        final float x = xRow[0] * redLinear + xRow[1] * greenLinear + xRow[2] * blueLinear;
        final float[] yRow = srgbToXyz[1];
        final float y = yRow[0] * redLinear + yRow[1] * greenLinear + yRow[2] * blueLinear;
        final float[] zRow = srgbToXyz[2];
        final float z = redLinear * zRow[0] + greenLinear * zRow[1] + blueLinear * zRow[2];
        final float[][] xyzToCam16Rgb = CamMath.XYZ_TO_CAM16RGB;
        final float[] rRow = xyzToCam16Rgb[0];
        final float rC = rRow[0] * x + rRow[1] * y + rRow[2] * z;
        final float[] gRow = xyzToCam16Rgb[1];
        final float gC = gRow[0] * x + gRow[1] * y + gRow[2] * z;
        final float[] bRow = xyzToCam16Rgb[2];
        final float bC = x * bRow[0] + y * bRow[1] + z * bRow[2];
        // Each channel is scaled by its adaptation factor from the viewing conditions before
        // compression.
        final float[] rgbD = conditions.rgbD;
        final float rD = rgbD[0] * rC;
        final float gD = rgbD[1] * gC;
        final float bD = rgbD[2] * bC;
        final float fl = conditions.fl;
        // Compression works on magnitudes so the power stays defined for negative channels; signum
        // then restores the sign, and the response approaches 400 as the input grows.
        final float rAF = (float)Math.pow(Math.abs(rD) * fl / 100.0, 0.42);
        final float gAF = (float)Math.pow(Math.abs(gD) * fl / 100.0, 0.42);
        final float bAF = (float)Math.pow(Math.abs(bD) * fl / 100.0, 0.42);
        final float rA = Math.signum(rD) * 400.0f * rAF / (rAF + 27.13f);
        final float gA = Math.signum(gD) * 400.0f * gAF / (gAF + 27.13f);
        final float bA = Math.signum(bD) * 400.0f * bAF / (bAF + 27.13f);
        // Opponent color axes.
        final float a = (float)(gA * -12.0 + rA * 11.0 + bA) / 11.0f;
        final float b = (float)(rA + gA - bA * 2.0) / 9.0f;
        final float gA20 = gA * 20.0f;
        final float u = (21.0f * bA + (rA * 20.0f + gA20)) / 20.0f;
        // p2 weights red, green and blue 40:20:1 over 20 and becomes the achromatic response once
        // scaled by nbb, while u enters only the denominator of t.
        final float p2 = (rA * 40.0f + gA20 + bA) / 20.0f;
        float hue = (float)Math.atan2(b, a) * 180.0f / (float)Math.PI;
        // atan2 gives degrees from -180 to 180, so -90 becomes 270 and hue ends in the range 0 up
        // to but not including 360.
        if (hue < 0.0f) {
            hue += 360.0f;
        }
        else if (hue >= 360.0f) {
            hue -= 360.0f;
        }
        final float hueRadians = (float)Math.PI * hue / 180.0f;
        final float ac = p2 * conditions.nbb;
        final float aw = conditions.aw;
        final float zExponent = conditions.z;
        final float c = conditions.surroundC;
        final float j = (float)Math.pow(ac / aw, zExponent * c) * 100.0f;
        // Hues below 20.14 are shifted up by 360 before the cosine, so a hue of 10 is evaluated as
        // 370.
        final float t = (float)(Math.cos((hue < 20.14 ? 360.0f + hue : hue) * Math.PI / 180.0 + 2.0) + 3.8)
                * 0.25f * 3846.1538f * conditions.nc * conditions.ncb * (float)Math.sqrt(b * b + a * a) / (u + 0.305f);
        final float alpha = (float)Math.pow(1.64 - Math.pow(0.29, conditions.n), 0.73) * (float)Math.pow(t, 0.9);
        final float chroma = alpha * (float)Math.sqrt(j / 100.0);
        final float colorfulness = conditions.flRoot * chroma;
        final float mStar = (float)Math.log(colorfulness * 0.0228f + 1.0f) * 43.85965f;
        final float aStar = mStar * (float)Math.cos(hueRadians);
        final float bStar = mStar * (float)Math.sin(hueRadians);
        // The fourth argument is 1.7J/(0.007J+1); for J = 50 it gives 85/1.35, about 62.96.
        return new Cam16(hue, chroma, j, 1.7f * j / (0.007f * j + 1.0f), aStar, bStar);
    }

    public static Cam16 fromJch(final float j, final float chroma, final float hue) {
        final ViewingConditions conditions = ViewingConditions.DEFAULT;
        final float colorfulness = conditions.flRoot * chroma;
        final float mStar = (float)Math.log(colorfulness * 0.0228 + 1.0) * 43.85965f;
        final double hueRadians = (float)Math.PI * hue / 180.0f;
        return new Cam16(hue, chroma, j, 1.7f * j / (0.007f * j + 1.0f), mStar * (float)Math.cos(hueRadians), mStar * (float)Math.sin(hueRadians));
    }

    public final int toInt(final ViewingConditions conditions) {
        float alpha;
        // A zero chroma or lightness skips the division by sqrt(J/100), which would be zero for J
        // = 0, and yields an achromatic alpha of 0.
        if (chroma != 0.0 && lightness != 0.0) {
            alpha = chroma / (float)Math.sqrt(lightness / 100.0);
        }
        else {
            alpha = 0.0f;
        }
        // The exponent 1.111... is 1/0.9, which undoes the 0.9 power applied to t in fromInt.
        final float t = (float)Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, conditions.n), 0.73), 1.1111111111111112);
        final double hueRadians = this.hue * (float)Math.PI / 180.0f;
        final float eHue = (float)(Math.cos(2.0 + hueRadians) + 3.8) * 0.25f;
        // Inverts J = 100·(A/Aw)^(c·z) from fromInt to recover the achromatic response ac.
        final float jRoot = (float)Math.pow(lightness / 100.0, 1.0 / conditions.surroundC / conditions.z);
        final float ac = conditions.aw * jRoot;
        final float p1 = eHue * 3846.1538f * conditions.nc * conditions.ncb;
        final float p2 = ac / conditions.nbb;
        final float hSin = (float)Math.sin(hueRadians);
        final float hCos = (float)Math.cos(hueRadians);
        final float gamma = (0.305f + p2) * 23.0f * t / (t * 108.0f * hSin + (11.0f * t * hCos + p1 * 23.0f));
        final float a = hCos * gamma;
        final float b = gamma * hSin;
        final float p2Scaled = p2 * 460.0f;
        // These three lines solve the opponent and achromatic equations back into compressed red,
        // green and blue responses.
        final float rA = (288.0f * b + (451.0f * a + p2Scaled)) / 1403.0f;
        final float gA = (p2Scaled - 891.0f * a - 261.0f * b) / 1403.0f;
        final float bA = (p2Scaled - a * 220.0f - b * 6300.0f) / 1403.0f;
        // A response whose magnitude exceeds 400 makes the quotient negative, and max clamps it to
        // 0. The exponent 2.38 is 1/0.42, which inverts the forward compression.
        final float rCBase = (float)Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA)));
        final float flFactor = 100.0f / conditions.fl;
        final float rC = Math.signum(rA) * flFactor * (float)Math.pow(rCBase, 2.380952380952381);
        final float gCBase = (float)Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA)));
        final float gC = Math.signum(gA) * flFactor * (float)Math.pow(gCBase, 2.380952380952381);
        final float bCBase = (float)Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA)));
        final float bC = Math.signum(bA) * flFactor * (float)Math.pow(bCBase, 2.380952380952381);
        final float[] rgbD = conditions.rgbD;
        // Dividing by rgbD undoes the adaptation scaling before the CAM16-RGB to XYZ matrix is
        // applied.
        final float rF = rC / rgbD[0];
        final float gF = gC / rgbD[1];
        final float bF = bC / rgbD[2];
        final float[][] cam16RgbToXyz = CamMath.CAM16RGB_TO_XYZ;
        final float[] xRow = cam16RgbToXyz[0];
        final float x = xRow[0] * rF + xRow[1] * gF + xRow[2] * bF;
        final float[] yRow = cam16RgbToXyz[1];
        final float y = yRow[0] * rF + yRow[1] * gF + yRow[2] * bF;
        final float[] zRow = cam16RgbToXyz[2];
        final float z = rF * zRow[0] + gF * zRow[1] + bF * zRow[2];
        return XyzColors.toArgb(x, y, z);
    }

    public Cam16(final float hue, final float chroma, final float lightness, final float brightness, final float aStar, final float bStar) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.aStar = aStar;
        this.bStar = bStar;
    }
}
