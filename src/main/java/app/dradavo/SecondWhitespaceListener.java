/*
 * Stores element text as the display name of one fixed issue after removing every whitespace
 * character, so "My  Title" becomes "MyTitle".
 */
package app.dradavo;

import android.sax.EndTextElementListener;

public final class SecondWhitespaceListener implements EndTextElementListener {

    public final LocalIssue target;

    public SecondWhitespaceListener(LocalIssue target) {
        this.target = target;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = this.target;
        item.displayName = text.replaceAll("\\s", "");
    }
}
