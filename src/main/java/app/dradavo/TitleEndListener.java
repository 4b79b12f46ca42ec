/*
 * Stores an element's text unchanged as the title of the one issue given at construction.
 */
package app.dradavo;

import android.sax.EndTextElementListener;

public final class TitleEndListener implements EndTextElementListener {

    public final LocalIssue target;

    public TitleEndListener(LocalIssue target) {
        this.target = target;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = this.target;
        item.title = text;
    }
}
