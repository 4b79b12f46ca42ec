/*
 * Background task that deletes each item returned by the catalog's getItemsCopy and then runs the
 * catalog's orphaned-stats cleanup.
 */
package app.dradavo;

import java.util.ArrayList;

import app.ui2.ThreadPoolHelper;

public final class RefreshTask extends ThreadPoolHelper.CancellableRunnable {

    public final MyLibraryCatalog owner;

    public RefreshTask(MyLibraryCatalog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MyLibraryCatalog catalog = this.owner;
        for (MyLibraryItem item : (ArrayList<MyLibraryItem>) catalog.getItemsCopy()) {
            item.delete();
        }
        MyLibraryCatalog.deleteOrphanedStats(catalog);
    }
}
