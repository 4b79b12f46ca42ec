/*
 * Sets the prevent-cleanup flag on every selected library item, first in memory and then in the
 * my_library_items table. It is an RxJava Action, so updatePreventCleanup can run it as a
 * Completable on an io thread. All row updates share one transaction, so they are committed
 * together or not at all.
 */
package app.issues

import android.content.ContentValues
import app.di.ServiceLocator
import io.reactivex.functions.Action

class CleanupFlagUpdater(private val owner: LibraryViewModel, private val preventCleanup: Boolean) : Action {
    override fun run() {
        val viewModel = owner
        for (item in viewModel.selectedSet) {
            item.isTrial = preventCleanup
        }
        val list = viewModel.selectedSet.toList()
        // The list is a snapshot of the selection, and when nothing is selected no transaction is
        // opened.
        if (!list.isEmpty()) {
            val database = ServiceLocator.getInstance().databaseHelper.getDatabase()
            database.beginTransaction()
            val values = ContentValues()
            try {
                for (item in list) {
                    // One ContentValues is reused, and each put overwrites the single column
                    // before that row's update.
                    values.put("prevent_cleanup", if (item.isTrial) 1 else 0)
                    ServiceLocator.getInstance().databaseHelper.getDatabase()
                        .update("my_library_items", values, "ROWID = " + item.rowId, null)
                }
                database.setTransactionSuccessful()
            } finally {
                database.endTransaction()
            }
        }
    }
}
