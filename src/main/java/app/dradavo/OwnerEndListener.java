/*
 * Stores an element's text unchanged as the source URL of the one issue given at construction.
 */
package app.dradavo;

import android.sax.EndTextElementListener;

public final class OwnerEndListener implements EndTextElementListener {

    public final LocalIssue target;

    public OwnerEndListener(LocalIssue target) {
        this.target = target;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = this.target;
        item.sourceUrl = text;
    }
}
