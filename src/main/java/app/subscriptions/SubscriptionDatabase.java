/*
 * Stores a list of IxnoTorSubscription rows in the "subscriptions" table of the wrapped helper's
 * database. All inserts run in one transaction, and an exception is only logged.
 */
package app.subscriptions;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Iterator;

import app.ui2.DatabaseHelper;


import lanlerix.IxnoTorSubscription;

public final class SubscriptionDatabase extends DatabaseHelper {
    public final DatabaseHelper db;

    public SubscriptionDatabase(DatabaseHelper db) {
        this.db = db;
    }

    public final void saveSubscriptions(ArrayList list) {
        SQLiteDatabase database = db.getDatabase();
        try {
            // If any row throws, setTransactionSuccessful is skipped and endTransaction rolls back
            // every insert from this call.
            database.beginTransaction();
            ContentValues cv = new ContentValues();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                IxnoTorSubscription next = (IxnoTorSubscription) it.next();
                // One ContentValues is reused, so it is cleared before each row.
                cv.clear();
                cv.put("id", Long.valueOf(next.getId()));
                cv.put("service_name", next.getServiceName());
                cv.put("cid", next.getCid());
                cv.put("title", next.getTitle());
                cv.put("country", next.getCountry());
                cv.put("language", next.getLanguage());
                // SQLiteDatabase.insert returns -1 on a constraint conflict instead of throwing,
                // so a duplicate id is skipped without undoing the other rows.
                database.insert("subscriptions", null, cv);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            timber.log.Timber.e(e);
        } finally {
            database.endTransaction();
        }
    }
}
