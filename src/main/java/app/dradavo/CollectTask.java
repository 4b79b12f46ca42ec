/*
 * Background task that, when the catalog returns an item list, passes a new list with those items
 * to the expiry cleanup and then runs the catalog's stats cleanup.
 */
package app.dradavo;

import java.util.ArrayList;

import app.ui2.ThreadPoolHelper;

public final class CollectTask extends ThreadPoolHelper.CancellableRunnable {

    public final MyLibraryCatalog owner;

    public CollectTask(MyLibraryCatalog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MyLibraryCatalog catalog = this.owner;
        ArrayList arrayList = catalog.getItems();
        // A null list skips both cleanup steps.
        if (arrayList != null) {
            MyLibraryCatalog.removeExpiredItems(new ArrayList(arrayList));
            MyLibraryCatalog.deleteOrphanedStats(catalog);
        }
    }
}
