/*
 * Receives an optional catalog publication from a reactive stream, stores it on the reader screen
 * and refreshes the toolbar, then sets up the favourite icon. The icon's image follows the
 * publication's locked flag. It is enabled and tinted only when the catalog service reports no
 * restricted services, and it gets a click listener that carries that same enabled flag.
 */
package app.issue;

import android.widget.ImageView;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.NewspaperView;
import com.evsanor.android.core.catalog.Publication;

import app.ui2.OptionalRef;

public final class CatalogFavoriteConsumer implements io.reactivex.functions.Consumer {
    public final NewspaperView view;

    public CatalogFavoriteConsumer(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public final void accept(Object optional) {
        // The wrapped value may be null, which clears the stored item, and the icon then shows the
        // empty image.
        Publication catalogItem = (Publication) ((OptionalRef) optional).value;
        this.view.catalogItem = catalogItem;
        this.view.updateToolbarState();
        ImageView favouriteIcon = this.view.favouriteIcon;
        // Without an icon view only the stored item and the toolbar are updated.
        if (favouriteIcon != null) {
            this.view.favouriteIcon.setImageResource(this.view.catalogItem != null && this.view.catalogItem.locked ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty);
            boolean isFavoriteAccessible = this.view.catalogService.getRestrictedServices().isEmpty();
            favouriteIcon.setEnabled(isFavoriteAccessible);
            NewspaperView activity = this.view;
            int color = isFavoriteAccessible ? R.color.colorOnSecondary : R.color.colorControlNormal;
            favouriteIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(activity, color));
            favouriteIcon.setOnClickListener(new FavoriteToggleClickListener(this, isFavoriteAccessible));
        }
    }
}
