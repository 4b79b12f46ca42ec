/*
 * Supplies a chip view's outline from the chip's drawable, so the view's shadow and clipping
 * follow the drawable's shape. When the chip has no drawable, the outline is made fully
 * transparent instead.
 */
package chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override // android.view.ViewOutlineProvider
    @TargetApi(21)
    public final void getOutline(View view, Outline outline) {
        com.google.android.material.chip.ChipDrawable outlineSource = (com.google.android.material.chip.ChipDrawable) this.chip.getChipDrawable();
        if (outlineSource != null) {
            outlineSource.getOutline(outline);
        } else {
            // Alpha 0 gives an outline that casts no shadow.
            outline.setAlpha(0.0f);
        }
    }
}
