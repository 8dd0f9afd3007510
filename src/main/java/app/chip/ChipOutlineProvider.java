/*
 * Supplies a view outline from the stored chip's drawable, or a transparent outline when the chip
 * has no drawable yet.
 */
package app.chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider {
	public final Chip chip;
	
	public ChipOutlineProvider(Chip chip) {
		super();
		this.chip = chip;
	}
	
	@Override
	@TargetApi(21)
	public final void getOutline(View view, Outline outline) {
		// The view argument is not used; the outline always comes from the chip given at
		// construction.
		com.google.android.material.chip.ChipDrawable chipDrawable = (com.google.android.material.chip.ChipDrawable) chip.getChipDrawable();
		if (chipDrawable != null) {
			chipDrawable.getOutline(outline);
		} else {
			// No drawable yet: make the outline fully transparent
			outline.setAlpha(0.0F);
		}
	}
}
