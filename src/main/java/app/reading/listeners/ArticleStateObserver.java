/*
 * LiveData observer that applies an ItemStateChange to the article view's tracked item when the
 * ids match, then redraws that item.
 */
package app.reading.listeners;

import com.evsanor.android.reading.nativeflow.ArticleDetailsView;

import androidx.lifecycle.Observer;
import app.events.ItemStateChange;

public final class ArticleStateObserver implements Observer {

    public final ArticleDetailsView view;

    public ArticleStateObserver(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onChanged(Object queryResult) {
        ItemStateChange result = (ItemStateChange)queryResult;
        ArticleDetailsView view = this.view;
        // A change is ignored when nothing is tracked or the ids differ. equals is called on
        // result.id, so a null id there throws.
        if (view.trackedItem != null && result.id.equals(view.trackedItem.id)) {
            view.trackedItem.state = result.change.state;
            view.refreshTrackedItem();
        }
    }
}
