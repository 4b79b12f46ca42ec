/*
 * A Callable that builds autocomplete suggestions from the suggestions FTS table. It cleans the
 * typed text, turns each word into a prefix term, and reads one snippet per match from any column,
 * sized by the number of words. The snippets come back cleaned and deduplicated without regard to
 * case. Queries shorter than three characters after the change return an empty list.
 */
package app.search;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import app.autocomplete.AutoCompleteItems.Suggestion;

public final class SuggestionQueryTask implements Callable<List<Suggestion>> {

    public final SearchDatabase database;
    public final String query;
    public final int limit;

    public SuggestionQueryTask(SearchDatabase database, String query) {
        this.database = database;
        this.query = query;
        // At most 10 rows are read. Deduplication happens after the LIMIT, so fewer than 10
        // suggestions can come back.
        this.limit = 10;
    }

    @Override
    public final List<Suggestion> call() {
        return getSuggestions(database, query, limit);
    }


    private static List<Suggestion> getSuggestions(SearchDatabase database, String query, int limit) {
        // A trailing space is noted before trimming; it means the user has finished a word and
        // should see one more word.
        boolean hasSpace = false;
        if (query != null && query.length() > 0)
            hasSpace = query.charAt(query.length() - 1) == ' ';
        // A null query returns an empty list.
        if (query == null)
            return new ArrayList<>();
        // Removes every character that is not a word character or whitespace, then collapses runs
        // of whitespace. Without a Unicode flag, Java's \w covers only ASCII letters, digits and
        // underscore, so accented letters are dropped as well.
        query = query.replaceAll("[^\\w\\d\\s]", "").replaceAll("\\s+", " ").trim();
        // An empty string splits into one empty part, which later becomes "*" and fails the length
        // check.
        String[] parts = query.split("\\s");
        StringBuilder sb = new StringBuilder();
        int partCount = parts.length;

        // For "new yo" this builds "new* yo*": each word becomes an FTS prefix term, and the terms
        // are separated by spaces.
        for (int i = 0; i < parts.length; i++) {
            String s = parts[i];
            sb.append(s);
            sb.append("*");
            if (i < partCount - 1)
                sb.append(" ");
        }
        // This value is snippet()'s token count. "new yo" gives 2, and "new " gives 1 plus 1 for
        // the trailing space, which is 2.
        int offset = partCount;
        if (hasSpace)
            offset++;

        String matchParam = sb.toString();
        List<Suggestion> result = new ArrayList<>();

        // "a" becomes "a*", which has length 2, and is skipped; "ab" becomes "ab*", which has
        // length 3, and runs.
        if (matchParam.length() >= 3) {
            // With empty markers and ellipsis and column -1, snippet() returns plain text from
            // whichever column matched, about offset tokens long.
            String sql = "SELECT DISTINCT (snippet(suggestions,'','','', -1, " + offset + ")) AS term FROM suggestions WHERE suggestions MATCH '" + matchParam + "' LIMIT " + limit + ";";
            Set<String> results = new HashSet<>();
            Cursor cursor = database.database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // Each snippet is cleaned the same way as the query.
                String term = cursor.getString(0).replaceAll("[^\\w\\d\\s]", "").replaceAll("\\s+", " ").trim();
                // Terms are compared in lower case, so "New York" and "new york" count as one. The
                // first casing seen is the one returned.
                if (!TextUtils.isEmpty(term) && !results.contains(term.toLowerCase())) {
                    results.add(term.toLowerCase());
                    result.add(new Suggestion(term));
                }
            }
            cursor.close();
        }
        return result;
    }

}
