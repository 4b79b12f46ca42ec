/*
 * On a dialog button click, suspends the library item, but only when it is not a new issue,
 * cellular-only mode is on and the item is active; otherwise it does nothing.
 */
package app.issue;

import android.content.DialogInterface;

import app.dradavo.MyLibraryItem;
import app.ui2.NetworkUtils;

public final class ConfirmReloadListener implements DialogInterface.OnClickListener {
    public final MyLibraryItem reader;

    public ConfirmReloadListener(MyLibraryItem myLibraryItem) {
        this.reader = myLibraryItem;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MyLibraryItem item = this.reader;
        if (!item.isNewIssue && NetworkUtils.isCellularOnlyMode() && item.isActive()) {
            item.suspend();
        }
    }
}
