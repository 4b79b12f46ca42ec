/*
 * Deletes and queries rows of the pages table by library item row id, using the database taken
 * from the service locator.
 */
package app.pagecache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.ui2.DatabaseHelper;

import app.di.ServiceLocator;

import app.dradavo.MyLibraryItem;

import logging.Logger;

public final class PagesTableHelper extends DatabaseHelper {

    /**
     * Indexes pages by item id, the column both methods filter on.
     */
    public static final String[] indexStatements = {"CREATE INDEX pages_idx_by_my_library_item_id ON pages(my_library_item_id);"};

    public static void deletePagesFor(MyLibraryItem itemInfo) {
        SQLiteDatabase database = ServiceLocator.getInstance().databaseHelper.getDatabase();
        // With no database the call does nothing; an SQLiteException during the delete is logged
        // and not rethrown.
        if (database == null) {
            return;
        }
        try {
            database.delete("pages", "my_library_item_id = " + itemInfo.rowId, null);
        } catch (SQLiteException e) {
            Logger.error(e);
        }
    }

    public static Cursor queryPages(MyLibraryItem itemInfo) {
        // Selects page_number distinctly plus all columns, matches the row id as a bound argument,
        // and orders the rows by page number.
        String[] columns = {"DISTINCT page_number", "*"};
        SQLiteDatabase database = ServiceLocator.getInstance().databaseHelper.getDatabase();
        String[] whereArgs = {String.valueOf(itemInfo.rowId)};
        return DatabaseHelper.query(database, "pages", columns, "my_library_item_id = ?", whereArgs, "page_number");
    }
}
