/*
 * Handles taps on the reader's favourite icon. When enabled, a tap flips the current publication's
 * locked flag, publishes the new value on the screen's fullscreen subject, refreshes the toolbar
 * and redraws the icon; when disabled, a tap does nothing.
 */
package app.issue;

import android.view.View;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.NewspaperView;
import com.evsanor.android.core.catalog.Publication;

public final class FavoriteToggleClickListener implements View.OnClickListener {
    public final CatalogFavoriteConsumer owner;
    public final boolean enabled;

    public FavoriteToggleClickListener(CatalogFavoriteConsumer catalogFavoriteConsumer, boolean enabled) {
        this.owner = catalogFavoriteConsumer;
        this.enabled = enabled;
    }

    @Override
    public final void onClick(View view) {
        if (this.enabled) {
            NewspaperView newspaperView = this.owner.view;
            Publication publication = newspaperView.catalogItem;
            if (publication != null) {
                // The toggled value is both stored and emitted, so subscribers see the state that
                // was just set; for example, locked true becomes false and the empty image is
                // shown.
                Boolean valueOf = Boolean.valueOf(!publication.locked);
                publication.locked = valueOf;
                newspaperView.fullscreenSubject.onNext(valueOf);
                newspaperView.updateToolbarState();
            }
            // This runs even when there is no publication, and the icon then shows the empty
            // image.
            newspaperView.favouriteIcon.setImageResource(newspaperView.catalogItem != null && newspaperView.catalogItem.locked ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty);
        }
    }
}
