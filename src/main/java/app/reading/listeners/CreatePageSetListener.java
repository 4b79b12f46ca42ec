package app.reading.listeners;

import com.evsanor.android.view.CreatePageSetContextView;

/**
 * Keeps only the presenter reference and declares no methods of its own.
 */
public final class CreatePageSetListener implements CreatePageSetContextView.Listener {
    public final ArticleDialog presenter;

    public CreatePageSetListener(ArticleDialog presenter) {
        this.presenter = presenter;
    }
}
