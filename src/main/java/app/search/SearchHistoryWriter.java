/*
 * Saves a submitted query's text with the current time into the history FTS table.
 * HistorySearchTask reads these rows back and groups them by text.
 */
package app.search;

import app.di.ServiceLocator;
import logging.Logger;

public final class SearchHistoryWriter {

    public static void saveQuery(SearchQuery query) {
        SearchDatabase database = ServiceLocator.getInstance().getSearchDatabase();
        String historyText = query.getQuery();

        // Epoch milliseconds, so later saves sort first in HistorySearchTask's DESC order.
        long now = System.currentTimeMillis();
        // No docid is supplied, so repeating the same query adds another row; the grouping by text
        // on read hides these duplicates.
        String execQuery = "REPLACE INTO full_text_search_history(history_text, history_time) VALUES(?, ?);";

        try {
            database.database.execSQL(execQuery, new Object[]{historyText, now});
        } catch (Throwable tr) {
            // A failed save is only logged; the search itself goes on.
            Logger.log(tr);
        }
    }
}
