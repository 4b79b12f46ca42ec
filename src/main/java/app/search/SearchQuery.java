/*
 * Wraps a search query in a JSONObject whose "query" key holds the text. The two-argument form
 * also sets "in" to "Articles". getQuery and getText read the text back, and toString gives the
 * JSON text.
 */
package app.search;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

final public class SearchQuery {
    /**
     * searchFlag is not read. Any construction with this form targets "Articles".
     */
    public SearchQuery(String query, int searchFlag) {
        json = new JSONObject();
        try {
            json.put("query", query);
            json.put("in", "Articles");
        } catch (JSONException tr) {
            Logger.log(tr);
        }
    }

    public SearchQuery(String query) {
        json = new JSONObject();
        try {
            json.put("query", query);
        } catch (JSONException tr) {
            Logger.log(tr);
        }
    }

    /**
     * optString returns "" when "query" is absent. In org.json, putting a null value removes the
     * key, so a null query also reads back as "".
     */
    public final String getQuery() {
        return json.optString("query");
    }

    /** The query's text, as getQuery (the article results carry it as their query). */
    public final String getText() {
        return getQuery();
    }
    /**
     * The public JSON object is the query's only state; callers can read or change it directly.
     */
    public final JSONObject json;

    @Override
    public final String toString() {
        return json.toString();
    }
}
