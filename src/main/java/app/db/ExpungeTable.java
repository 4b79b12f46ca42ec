/*
 * Helper for the expunges table: it declares the index on my_library_item_id and deletes the rows
 * tied to one library item.
 */
package app.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.di.ServiceLocator;
import app.dradavo.MyLibraryItem;
import logging.Logger;
import app.ui2.DatabaseHelper;

public final class ExpungeTable extends DatabaseHelper {
    public static final String[] createIndexStatements = {"CREATE INDEX expunges_idx_by_my_library_item_id ON expunges(my_library_item_id);"};

    public static void deleteByLibraryItemId(MyLibraryItem myLibraryItem) {
        SQLiteDatabase databaseHelper = ServiceLocator.getInstance().databaseHelper.getDatabase();
        // With no database available there is nothing to delete, so the call returns silently.
        if (databaseHelper == null) {
            return;
        }
        // SQLite errors are logged and not rethrown, so the caller cannot tell whether any rows
        // were removed.
        try {
            databaseHelper.delete("expunges", "my_library_item_id = " + myLibraryItem.rowId, null);
        } catch (SQLiteException e) {
            Logger.logError(e);
        }
    }
}
