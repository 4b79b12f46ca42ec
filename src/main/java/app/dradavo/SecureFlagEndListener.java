/*
 * Sets the hidden flag of one fixed issue from element text; only the exact lowercase "true" sets
 * it, so "TRUE" gives false.
 */
package app.dradavo;

import android.sax.EndTextElementListener;

public final class SecureFlagEndListener implements EndTextElementListener {

    public final LocalIssue target;

    public SecureFlagEndListener(LocalIssue target) {
        this.target = target;
    }

    @Override
    public final void end(String text) {
        MyLibraryItem myLibraryItem = this.target;
        myLibraryItem.isHidden = "true".equals(text);
    }
}
