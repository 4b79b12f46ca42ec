/*
 * Runnable that redraws and re-lays-out up to four views when it runs. The primary view is
 * required; the other three are skipped when null.
 */
package app.feed.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class InvalidateRunnable implements Runnable {
    public final TextView primaryView;
    public final TextView secondaryView;
    public final View thirdView;
    public final View imageView;

    public InvalidateRunnable(TextView primaryView, TextView secondaryView, View thirdView, ImageView imageView)
    {
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
        this.thirdView = thirdView;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        primaryView.invalidate();
        primaryView.requestLayout();
        if (secondaryView != null) {
            secondaryView.invalidate();
        }
        if (secondaryView != null) {
            secondaryView.requestLayout();
        }

        if (thirdView != null) {
            thirdView.invalidate();
        }
        if (thirdView != null) {
            thirdView.requestLayout();
        }

        if (imageView != null) {
            imageView.invalidate();
        }
        if (imageView != null) {
            imageView.requestLayout();
        }
    }
}
