/*
 * Runs as a cancellable pool task that saves one batch of reading-map stats as a row in
 * reading_map_sta. The row holds the stats type and the entries serialized as a JSON array.
 */
package app.stats;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;

import app.ui2.ThreadPoolHelper;

import app.di.ServiceLocator;

import java.util.Iterator;

import logging.Logger;

import readingmap.ReadingMapCollector;
import readingmap.ReadingMapEntry;
import readingmap.ReadingMapStats;

public final class StatsInsertTask extends ThreadPoolHelper.CancellableRunnable {

    public final ReadingMapCollector owner;
    public final ReadingMapStats stats;

    public StatsInsertTask(ReadingMapCollector recorder, ReadingMapStats readingMapStats) {
        this.owner = recorder;
        this.stats = readingMapStats;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Dereferences the owner, so a null owner throws before any work is done.
        this.owner.getClass();
        ReadingMapStats readingMapStats = this.stats;
        int type = readingMapStats.type;
        JsonArray jsonArray = new JsonArray();
        Iterator<ReadingMapEntry> it = readingMapStats.entries.iterator();
        while (it.hasNext()) {
            jsonArray.add(it.next().toJson());
        }
        // Entries keep their iteration order: two entries give "[{...},{...}]" and an empty list
        // gives "[]".
        String message = jsonArray.toString();
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", Integer.valueOf(type));
        contentValues.put("message", message);
        SQLiteDatabase database = ServiceLocator.getInstance().databaseHelper.getDatabase();
        // Without a database the row is skipped silently; exceptions from insert are logged, not
        // rethrown.
        if (database != null) {
            try {
                database.insert("reading_map_sta", null, contentValues);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }
}
