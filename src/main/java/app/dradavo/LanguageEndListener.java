/*
 * Stores an element's text unchanged as the language code of the one issue given at construction.
 */
package app.dradavo;

import android.sax.EndTextElementListener;

public final class LanguageEndListener implements EndTextElementListener {

    public final LocalIssue target;

    public LanguageEndListener(LocalIssue target) {
        this.target = target;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = this.target;
        item.languageCode = text;
    }
}
