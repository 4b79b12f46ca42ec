/*
 * A Callable that reads past search texts from the full_text_search_history FTS table, newest
 * first and one row per distinct text. An empty query lists recent entries; otherwise it
 * prefix-matches the query. Each row becomes a SearchHistoryItem, and any failure is logged,
 * leaving whatever was collected.
 */
package app.search;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import logging.Logger;

public final class HistorySearchTask implements Callable<List<SearchHistoryItem>> {
    public final SearchDatabase database;
    public final String query;
    /**
     * The maximum number of rows kept. SearchDatabase.query stops reading after this many, so 5
     * means at most five entries.
     */
    public final int limit;

    /**
     * The short form uses a limit of 5.
     */
    public HistorySearchTask(SearchDatabase database, String query) {
        this.database = database;
        this.query = query;
        limit = 5;
    }

    /** As above, with up to [limit] entries. */
    public HistorySearchTask(SearchDatabase database, String query, int limit) {
        this.database = database;
        this.query = query;
        this.limit = limit;
    }

    @Override
    public final List<SearchHistoryItem> call() {
        List<HashMap<String, String>> cursor;
        String query = this.query;
        int limit = this.limit;

        List<SearchHistoryItem> result = new ArrayList<>();
        try {
            // An empty or null query lists all history. group by history_text collapses repeated
            // saves of one text before ordering by time.
            if (TextUtils.isEmpty(query)) {
                // For a query such as "rep", the text is wrapped as 'rep*' after escapeSql doubles
                // any quotes. This is an FTS prefix match, so both "report" and "reply" entries
                // match.
                cursor = database.query(limit, "SELECT history_text, history_time FROM full_text_search_history group by history_text order by history_time DESC");
            } else
                cursor = database.query(limit, "SELECT history_text, history_time FROM full_text_search_history where history_text MATCH '" + SearchDatabase.escapeSql(query) + "*' group by history_text order by history_time DESC");
            // Only history_text is read from each row; history_time is used only for ordering.
            for (HashMap<String, String> item : cursor) {
                result.add(new SearchHistoryItem(item.get("history_text")));
            }
        } catch (Throwable tr) {
            // A failure partway through the loop leaves the items added so far in the returned
            // list.
            Logger.log(tr);
        }
        return result;
    }
}
