/*
 * Handles a failed translation. The listener is told the article is not translated, that state is
 * cached under the content key and language, and a connection error dialog shows the error
 * message.
 */
package app.reading.listeners;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.reading.nativeflow.ArticleDetailsView;

import translation.TranslationHolder;
import app.ui2.Resource;

public final class TranslationErrorConsumer implements io.reactivex.functions.Consumer {

    public final ArticleDetailsView view;
    public final TranslationHolder.Translation request;

    public TranslationErrorConsumer(ArticleDetailsView view, TranslationHolder.Translation request) {
        this.view = view;
        this.request = request;
    }

    @Override
    public void accept(Object val) {
        final Throwable throwable = (Throwable) val;
        // Mark as non-translated
        final Resource.Success<Boolean> isTranslated = new Resource.Success<>(false, false);
        view.listener.onTranslationStateChanged(isTranslated, view.article);
        // Keyed by the article's content key and the requested language, the same pair the success
        // path uses.
        view.translationStates.put(new kotlin.Pair<>(view.article.getContentKey(), request.languageIso), isTranslated);
        // The dialog body is the throwable's message, which may be null.
        view.getUserNotification().createErrorDialog(view.getContext(), view.getContext().getResources().getString(R.string.error_connection),
                throwable.getMessage())
                .show();
    }
}
