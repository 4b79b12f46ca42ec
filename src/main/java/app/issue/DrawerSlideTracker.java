/*
 * Tracks whether a drawer has been opened, keeping the last slide offset between callbacks and
 * clearing the flag when the drawer closes.
 */
package app.issue;

import android.view.View;
import androidx.drawerlayout.widget.DrawerLayout;

public final class DrawerSlideTracker extends DrawerLayout.SimpleDrawerListener {
    public float lastOffset;
    public boolean opened;

    // Marks the drawer as opened once it is dragged open past 30%
    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        // The offset must also be growing, so a drawer closing back through 0.3 does not set the
        // flag; for example, 0.25 followed by 0.35 sets it.
        if (!this.opened && ((double) slideOffset) > 0.3d && slideOffset > this.lastOffset) {
            this.opened = true;
        }
        this.lastOffset = slideOffset;
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        this.opened = false;
    }
}
