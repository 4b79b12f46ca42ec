/*
 * Reads and prunes the my_library_stats table, keyed by issue id, through the locator's writable
 * database. Failures are logged and turn into a no-op or a null result.
 */
package app.db2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import app.ui2.DatabaseHelper;

import app.di.ServiceLocator;

import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MyLibraryStatsDbAdapter
        extends DatabaseHelper {
    /**
     * Index on issue_id, matching the issue_id lookups in both methods.
     */
    public static final String[] indexStatements = {"CREATE INDEX my_library_stats_idx_by_issue_id ON my_library_stats(issue_id);"};

    /**
     * Deletes only the issue's rows already marked reported=1, so unreported rows stay; the id is
     * bound as a query parameter.
     */
    public static void deleteStats(final String id) {
        SQLiteDatabase db = ServiceLocator.getInstance().databaseHelper.writableDatabase();
        if (db == null) {
            return;
        }
        try {
            db.delete("my_library_stats", "issue_id=? AND reported=1", new String[]{id});
        } catch (SQLiteException e) {
            Logger.Channel channel = Logger.channel;
            channel.setTag("MyLibraryStatsDbAdapter");
            channel.exception(e, "Deleting statistics for issue " + id + " from DB failed");
        } catch (Exception e) {
            Logger.logError(e);
        }

    }

    /**
     * Returns the open_time of the first row the query yields for the issue, parsed as yyyy-MM-dd
     * HH:mm in the default zone. It returns null when there is no row, no cursor, or any error,
     * such as text that does not parse.
     */
    public static Date getLastOpenTime(String issueId) {
        Cursor cursor = null;
        try {
            String[] columns = {"open_time"};

            SQLiteDatabase db = ServiceLocator.getInstance().databaseHelper.writableDatabase();

            cursor = DatabaseHelper.query(
                    db,
                    "my_library_stats",
                    columns,
                    "issue_id=?",
                    new String[]{issueId},
                    null);
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() == 0 || !cursor.moveToNext()) {
                return null;
            }
            String openTime = cursor.getString(0);
            // A new formatter is made on each call, so no formatter is shared between threads.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(openTime);
        } catch (Exception ex) {
            Logger.logError(ex);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
