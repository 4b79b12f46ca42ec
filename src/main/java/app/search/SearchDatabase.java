/*
 * Owns the search SQLite tables and the queries that fill and read them. The constructor creates
 * any missing FTS4 tables: one for full-text article search, one for suggestion text, one for
 * query history, and an fts4aux view over suggestions. indexIssue walks an issue's pages and calls
 * indexArticle for each new article. indexArticle writes a full_text_search row and a suggestions
 * row that share one docid, which removeIssue relies on when deleting. query() turns any SQL
 * result into a list of string maps.
 */
package app.search;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import model.Article;
import app.articles.ArticleSource;
import app.article.ArticleText2;
import app.reading.Issue;
import app.pages.Page;
import app.dradavo.MyLibraryItem;
import logging.Logger;
import app.ui2.DatabaseHelper;

/**
 * Wraps the SQLiteDatabase taken from DatabaseHelper. Other classes in this package run SQL
 * directly on the public database field.
 */
public final class SearchDatabase {

    public SearchDatabase(DatabaseHelper appSettings) {
        database = appSettings.getDatabase();
        HashSet<String> tables = new HashSet<>();

        // Limit -1 reads every row, so all existing table names are collected before any CREATE
        // runs.
        List<HashMap<String, String>> cursor = query(-1, "SELECT name FROM sqlite_master WHERE type = 'table'");

        for (HashMap<String, String> item : cursor) {
            tables.add(item.get("name"));
        }

        // The Porter tokenizer stems words, so "running" and "run" match each other in the article
        // search table.
        if (!tables.contains("full_text_search")) {
            database.execSQL("CREATE VIRTUAL TABLE full_text_search USING FTS4 " +
                    "(issue_id TEXT NOT NULL," +
                    "issue_title TEXT NOT NULL," +
                    "issue_publish_date TEXT NOT NULL," +
                    "language_code TEXT," +
                    "article_id TEXT NOT NULL," +
                    "article_title TEXT," +
                    "article_subtitle TEXT," +
                    "article_annotation TEXT," +
                    "article_text TEXT, tokenize=porter" +
                    ");");
        }
        // Suggestions use the simple tokenizer, so words are stored unstemmed, as
        // SuggestionQueryTask's snippet() shows them.
        if (!tables.contains("suggestions")) {
            database.execSQL("CREATE VIRTUAL TABLE suggestions USING FTS4 (article_title TEXT,article_text TEXT, tokenize=simple);");
        }
        // History rows hold the query text and the save time in epoch milliseconds.
        if (!tables.contains("full_text_search_history")) {
            database.execSQL("CREATE VIRTUAL TABLE full_text_search_history USING FTS4 " +
                    "(history_text TEXT, " +
                    "history_time LONG" +
                    ");");
        }

        if (!tables.contains("full_text_search_index")) {
            // An fts4aux table exposes the term vocabulary of the suggestions table. It is created
            // after suggestions, which it reads.
            database.execSQL("CREATE VIRTUAL TABLE full_text_search_index USING FTS4AUX (suggestions);");
        }
    }

    /**
     * Doubles each single quote for use inside an SQL string literal, so "it's" becomes "it''s".
     * Other characters pass through unchanged.
     */
    public static String escapeSql(String value) {
        // Escape poorly formed data
        return value.replace("'", "''");
    }

    public final SQLiteDatabase database;

    /**
     * Deletes an issue's index rows. It first collects the full_text_search docids for the issue
     * code and deletes the suggestions rows with the same docids, then deletes the
     * full_text_search rows. The docids must be read before those rows are gone. Errors are logged
     * and stop the remaining steps.
     */
    public final void removeIssue(MyLibraryItem issue) {
        try {
            SQLiteDatabase database = this.database;
            String issueCode = issue.getIssueCode();
            // LIKE with no wildcards in the bound code compares the whole value. A % or _ in the
            // code would act as a wildcard.
            Cursor idCursor = database.rawQuery("SELECT docid from full_text_search WHERE issue_id LIKE ?", new String[]{String.valueOf(issueCode)});

            while (idCursor.moveToNext()) {
                database.execSQL("DELETE FROM suggestions WHERE docid = ?", new Object[]{idCursor.getInt(0)});
            }
            idCursor.close();
            // This runs only after the cursor is drained and closed.
            database.execSQL("DELETE FROM full_text_search WHERE issue_id LIKE ?", new Object[]{String.valueOf(issue.getIssueCode())});
        } catch (Throwable tr) {
            Logger.log(tr);
        }
    }

    /**
     * Indexes each article on each page of an issue once. Null pages, pages without articles and
     * null articles are skipped. An error anywhere stops the walk, and it is logged.
     */
    public final void indexIssue(MyLibraryItem issue) {
        try {
            ArticleSource articleSource = ArticleSource.fromIssue(issue);
            // Despite the name, this list holds article keys. Each key is recorded once so later
            // appearances can be skipped.
            List<String> titles = new ArrayList<>();

            int pageCount = articleSource.getPages(false).size();
            for (int i = 0; i < pageCount; i++) {
                Page page = articleSource.getPage(i);
                if (page == null || page.articles == null)
                    continue;
                int articleCount = page.articles.size();
                for (int j = 0; j < articleCount; j++) {
                    Article article = page.articles.get(j);
                    // An article is skipped when its key was already recorded from an earlier
                    // article's children.
                    if (article == null || titles.contains(article.getKey()))
                        continue;
                    // The keys of the children from getChildren(true, true) are recorded before
                    // this article is indexed.
                    ArrayList<Article> articles = article.getChildren(true, true);
                    for (Article a : articles) {
                        String key = a.getKey();
                        if (!titles.contains(key))
                            titles.add(key);
                    }
                    // indexArticle handles its own errors, so a failure for one article does not
                    // stop the walk.
                    indexArticle(article);
                }
            }
        } catch (Throwable tr) {
            Logger.log(tr);
        }
    }

    /**
     * Writes one article into full_text_search and then a matching suggestions row. If the text
     * parts cannot be read, nothing is written. If the first insert fails, it returns before the
     * suggestions insert, so no suggestion is filed under another row's id.
     */
    public final void indexArticle(Article article) {
        SQLiteDatabase database = this.database;
        StringBuilder articleText = new StringBuilder();
        ArrayList<String> texts = null;
        try {
            // The text parts are joined with no separator, so a word at the end of one part and a
            // word at the start of the next can run together.
            texts = article.getTextParts(true, true, false);
        } catch (Throwable tr) {
            Logger.log(tr);
            return;
        }
        for (String text : texts) {
            articleText.append(text);
        }

        Issue issue = article.issue;
        String key = issue.getId();
        ArticleText2 title = article.getTitle(true);
        ArticleText2 subtitle = article.subtitle;
        ArticleText2 annotation = article.getAnnotation();

        // The publish date is stored as yyyy-MM-dd text. Locale.US keeps the digits ASCII whatever
        // the device locale is.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            String query = "REPLACE INTO full_text_search(issue_id, issue_title, issue_publish_date, language_code, article_id, article_title, article_subtitle, article_annotation, article_text) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?);";

            // Null title, subtitle or annotation is stored as "". String.valueOf turns a null id
            // or language into the text "null".
            database.execSQL(query, new Object[]{
                    String.valueOf(key),
                    issue.getTitle(),
                    dateFormatter.format(issue.getPublishDate()),
                    String.valueOf(issue.language),
                    String.valueOf(article.id),
                    title == null ? "" : title.text,
                    subtitle == null ? "" : subtitle.text,
                    annotation == null ? "" : annotation.text,
                    articleText.toString()
            });
        } catch (Throwable tr) {
            Logger.log(tr);
            return;
        }
        try {
            // last_insert_rowid() is the docid of the full_text_search row written just above.
            // This is what lets removeIssue find and delete this suggestion by docid, and it only
            // holds because the two statements run one after the other on the same connection.
            String insertSuggestions = "REPLACE INTO suggestions(docid, article_title, article_text) VALUES(last_insert_rowid(), ?, ?);";
            database.execSQL(insertSuggestions, new Object[]{
                    title == null ? "" : title.text,
                    articleText.toString()
            });
        } catch (Throwable tr) {
            Logger.log(tr);
        }
    }

    /**
     * Runs raw SQL and returns each row as a map from column name to string. A limit of zero or
     * less reads all rows; for example, a limit of 5 stops after five maps.
     */
    public final ArrayList<HashMap<String, String>> query(int limit, String query) {
        Cursor cursor = database.rawQuery(query, null);

        ArrayList<HashMap<String, String>> result = new ArrayList<>();
        String columns[] = cursor.getColumnNames();

        // The size check comes before moveToNext, so the cursor is not advanced once the limit is
        // reached.
        while ((limit <= 0 || limit > result.size()) && cursor.moveToNext()) {
            HashMap<String, String> map = new HashMap<>(columns.length);
            for (int i = 0; i < columns.length; i++) {
                String key = columns[i];
                String value = null;
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_NULL:
                        // SQL NULL is stored as the four-letter text "null", not a Java null.
                        value = "null";
                        break;
                    case Cursor.FIELD_TYPE_INTEGER:
                        value = String.valueOf(cursor.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        value = String.valueOf(cursor.getFloat(i));
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        value = cursor.getString(i);
                        break;
                    default:
                        // BLOB columns, and any other type, raise an exception instead of being
                        // converted.
                        throw new RuntimeException("Conversion not supported (" + cursor.getType(i) + ")");
                }
                map.put(key, value);
            }
            result.add(map);
        }
        cursor.close();
        return result;
    }
}
