/*
 * Stores an element's text as the smart-enable flag of one fixed issue, using
 * Boolean.parseBoolean, so only "true" in any letter case counts.
 */
package app.dradavo;

import android.sax.EndTextElementListener;

public final class BooleanParseListener implements EndTextElementListener {

    public final LocalIssue target;

    public BooleanParseListener(LocalIssue target) {
        this.target = target;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem item = this.target;
        item.enableSmart = Boolean.parseBoolean(text);
    }
}
