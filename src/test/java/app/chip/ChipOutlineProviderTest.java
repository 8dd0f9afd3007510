/*
 * Checks ChipOutlineProvider against a real Chip built in a Robolectric activity. With a chip
 * drawable, the outline must copy the drawable's own rectangle, radius and alpha. Without one, it
 * must be empty and fully transparent.
 */
package app.chip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.calneren.sskbl.MainActivity;
import com.google.android.material.chip.Chip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChipOutlineProviderTest {
    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    @Test
    public void outlineIsTheChipDrawablesOrTransparentWithout() {
        Chip chip = new Chip(activity);
        // Bounds are set before the drawable is asked for its outline, so the expected outline
        // describes a 120 × 40 rectangle.
        chip.getChipDrawable().setBounds(0, 0, 120, 40);
        Outline expected = new Outline();
        chip.getChipDrawable().getOutline(expected);
        Outline outline = new Outline();
        new ChipOutlineProvider(chip).getOutline(chip, outline);
        Rect bounds = new Rect();
        outline.getRect(bounds);
        assertEquals(new Rect(0, 0, 120, 40), bounds);
        assertEquals(expected.getRadius(), outline.getRadius(), 0.0f);
        assertEquals(expected.getAlpha(), outline.getAlpha(), 0.0f);

        // Overriding getChipDrawable to return null covers a chip with no drawable; the same chip
        // is both the provider's argument and the view passed in.
        Chip bare = new Chip(activity) {
            @Override
            public Drawable getChipDrawable() {
                return null;
            }
        };
        Outline transparent = new Outline();
        new ChipOutlineProvider(bare).getOutline(bare, transparent);
        assertTrue(transparent.isEmpty());
        assertEquals(0.0f, transparent.getAlpha(), 0.0f);
    }
}
