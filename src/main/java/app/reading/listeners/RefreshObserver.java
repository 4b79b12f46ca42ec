/*
 * LiveData observer that refreshes the whole article view on every change; the emitted value
 * itself is ignored.
 */
package app.reading.listeners;

import com.evsanor.android.reading.nativeflow.ArticleDetailsView;

import androidx.lifecycle.Observer;

public final class RefreshObserver implements Observer {

    public final ArticleDetailsView view;

    public RefreshObserver(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onChanged(Object layout) {
        view.refresh();
    }
}
