/*
 * Stores element text as the cover URL of one fixed issue after removing all whitespace, so a URL
 * split across lines is joined back together.
 */
package app.dradavo;

import android.sax.EndTextElementListener;

public final class WhitespaceStripListener implements EndTextElementListener {

    public final LocalIssue target;

    public WhitespaceStripListener(LocalIssue target) {
        this.target = target;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = this.target;
        item.coverUrl = text.replaceAll("\\s", "");
    }
}
