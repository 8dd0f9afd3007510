/*
 * Checks Cam16 against reference values for pure red, within 0.1. It also checks that eight
 * colours, including black, white and grey, return to the same ARGB int both directly and after
 * rebuilding from lightness, chroma and hue.
 */
package color;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Cam16Test {
    @Test
    public void pureRedHasItsPublishedCam16Values() {
        Cam16 red = Cam16.fromInt(0xFFFF0000);
        assertEquals(27.4, red.hue, 0.1);
        assertEquals(113.4, red.chroma, 0.1);
        assertEquals(46.4, red.lightness, 0.1);
    }

    @Test
    public void coloursComeBackFromCam16AndFromJch() {
        for (int argb : new int[] {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFF336699, 0xFFFFFFFF, 0xFF000000, 0xFF808080, 0xFFF0C020}) {
            Cam16 cam = Cam16.fromInt(argb);
            assertEquals(Integer.toHexString(argb), argb, cam.toInt(ViewingConditions.DEFAULT));
            assertEquals(Integer.toHexString(argb), argb, Cam16.fromJch(cam.lightness, cam.chroma, cam.hue).toInt(ViewingConditions.DEFAULT));
        }
    }
}
