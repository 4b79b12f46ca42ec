/*
 * An RxJava Action that deletes every row of the full_text_search_history table. Any failure is
 * logged, not thrown, so the Action always completes normally.
 */
package app.search;

import logging.Logger;

public final class HistoryClearTask implements io.reactivex.functions.Action {
    public final SearchDatabase database;

    public HistoryClearTask(SearchDatabase database) {
        this.database = database;
    }

    @Override
    public final void run() {
        try {
            // Null whereClause and whereArgs make the delete cover all rows.
            database.database.delete("full_text_search_history", null, null);
        } catch (Throwable tr) {
            Logger.log(tr);
        }
    }
}
