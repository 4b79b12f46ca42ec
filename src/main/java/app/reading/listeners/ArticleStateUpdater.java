/*
 * LiveData observer that stores each new Resource on the article view and refreshes the view.
 */
package app.reading.listeners;

import com.evsanor.android.reading.nativeflow.ArticleDetailsView;

import androidx.lifecycle.Observer;
import app.ui2.Resource;
import app.ui2.ResourceKt;

public final class ArticleStateUpdater implements Observer {

    public final ArticleDetailsView view;

    public ArticleStateUpdater(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onChanged(Object state) {
        Resource articles = (Resource) state;
        ArticleDetailsView view = this.view;
        view.articlesResource = articles;
        // Actions are refreshed only for a successful resource, while state is refreshed for every
        // resource, including ones that are not successful.
        if (ResourceKt.isSuccess(articles)) {
            view.refreshActions();
        }
        view.refreshState();

    }
}
