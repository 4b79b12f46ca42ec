/*
 * An RxJava error consumer that passes a search failure, together with the view and message it was
 * built with, to SearchAutoComplete.onSearchError.
 */
package app.search;

import android.text.Editable;

import com.evsanor.android.search.SearchAutoComplete;

public final class SearchErrorConsumer implements io.reactivex.functions.Consumer {
    public final SearchAutoComplete searchView;
    public final CharSequence message;

    public SearchErrorConsumer(SearchAutoComplete searchView, Editable message) {
        this.searchView = searchView;
        this.message = message;
    }

    @Override
    public final void accept(Object error) {
        // The error is cast to Throwable, as RxJava always delivers.
        SearchAutoComplete.onSearchError(searchView, message, (Throwable) error);
    }
}
