package app.ui2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import app.providers.AppConfiguration;
import app.providers.UserSettings;

import db.readingmap.ReadingMapSchema;

import logging.Logger;

/**
 * The app's own SQLite database: My Library items and their opening statistics, pages and
 * expunges, registered services and their subscriptions, the catalog tables, stored articles and
 * reading-map statistics. ServiceLocator holds the one instance the app works with; the table
 * classes (MyLibraryItemDbAdapter, ExpungeTable, SubscriptionDatabase, …) extend this class for
 * {@link #query} and are built with the no-argument constructor, which names no database file.
 *
 * Rows of my_library_items and services are addressed by ROWID, so those tables declare no
 * INTEGER PRIMARY KEY: a query for "ROWID" then returns a column named "rowid".
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "app.db";
    private static final int DATABASE_VERSION = 1;

    private static final String[] CREATE_TABLES = {
            "CREATE TABLE my_library_items ("
                    + "issue_id TEXT, title TEXT, pages_count INTEGER, enable_smart INTEGER,"
                    + " parent_name TEXT, country TEXT, language TEXT, state INTEGER,"
                    + " license_urls TEXT, current_page_number INTEGER, certificate TEXT,"
                    + " advice INTEGER, is_right_to_left INTEGER, message_id INTEGER,"
                    + " download_date TEXT, expiration_date TEXT, prevent_cleanup INTEGER,"
                    + " service_name TEXT, sound_disabled INTEGER, layout_version INTEGER,"
                    + " language_support INTEGER, is_opened INTEGER, is_smartflow_disabled INTEGER,"
                    + " is_bookmarks_restricted INTEGER, is_page_printing_disabled INTEGER,"
                    + " is_article_printing_disabled INTEGER, is_comments_disabled INTEGER,"
                    + " is_article_email_sharing_disabled INTEGER, is_diggit_disabled INTEGER,"
                    + " is_delicious_disabled INTEGER, is_facebook_disabled INTEGER,"
                    + " is_twitter_disabled INTEGER, is_livejournal_disabled INTEGER,"
                    + " is_wordpress_disabled INTEGER, is_evernote_disabled INTEGER,"
                    + " is_instapaper_disabled INTEGER, is_onenote_disabled INTEGER,"
                    + " is_translation_disabled INTEGER, is_translation_disabled_by_publisher INTEGER,"
                    + " is_copy_article_disabled INTEGER, is_vote_disabled INTEGER, enc_type INTEGER,"
                    + " is_tracked INTEGER, parent_cid TEXT, supplement_name TEXT,"
                    + " background_color INTEGER, width INTEGER, height INTEGER, message_date INTEGER,"
                    + " expunge_version TEXT, sent_time INTEGER, mylibrary_type INTEGER, schedule TEXT,"
                    + " disable_feature1 INTEGER, additional_raw_data TEXT, is_sample_content INTEGER,"
                    + " renew_error INTEGER, base_dir TEXT);",
            "CREATE TABLE my_library_stats (issue_id TEXT, open_time TEXT, reported INTEGER);",
            "CREATE TABLE pages (my_library_item_id INTEGER, page_number INTEGER);",
            "CREATE TABLE expunges (my_library_item_id INTEGER, page_number INTEGER, label TEXT,"
                    + " label_orientation INTEGER, font_name TEXT, font_size INTEGER, font_color INTEGER,"
                    + " border_style INTEGER, border_thickness INTEGER, border_color INTEGER,"
                    + " fill_color INTEGER, rects TEXT);",
            "CREATE TABLE issue_articles (cid TEXT, issue_id TEXT, article_id TEXT, article_json TEXT);",
            "CREATE TABLE articles (collection_id TEXT, article_json TEXT);",
            "CREATE TABLE reading_map_sta (type INTEGER, message TEXT);",
            "CREATE TABLE services (name TEXT, display_name TEXT, client_name TEXT, url TEXT,"
                    + " application_url TEXT, user_name TEXT, activation_number TEXT,"
                    + " activation_type INTEGER, activation_id TEXT, online_view_url TEXT,"
                    + " logon_name TEXT, full_name TEXT, photo_url TEXT, account_number INTEGER,"
                    + " user_info TEXT);",
            "CREATE TABLE subscriptions (id INTEGER, service_name TEXT, cid TEXT, title TEXT,"
                    + " country TEXT, language TEXT);",
            "CREATE TABLE newspapers (cid TEXT, service_id INTEGER, date_latest INTEGER,"
                    + " date_activated INTEGER, expunge_version TEXT, layout_version INTEGER,"
                    + " radio_disabled INTEGER, issue_version INTEGER, preview_width INTEGER,"
                    + " preview_height INTEGER, title TEXT, type TEXT, parent_cid TEXT, country TEXT,"
                    + " language TEXT, schedule TEXT, description TEXT, free INTEGER);",
            "CREATE TABLE newspapers_to_countries (newspaper_service_id INTEGER);",
            "CREATE TABLE newspapers_to_bundles (service_id INTEGER);",
            "CREATE TABLE newspapers_latest_date (service_id INTEGER, cid TEXT, date_latest INTEGER);",
            "CREATE TABLE newspapers_to_categories (service_id INTEGER, newspaper_cid TEXT, category_name TEXT);",
            "CREATE TABLE newspaper_group (service_id INTEGER);",
            "CREATE TABLE countries (service_id INTEGER);",
            "CREATE TABLE categories (service_id INTEGER, name TEXT, display_name TEXT, slug TEXT,"
                    + " category_id TEXT, sort_order INTEGER, parent_name TEXT);",
            "CREATE TABLE bundles (service_id INTEGER);",
    };

    /**
     * The statements of MyLibraryStatsDbAdapter.indexStatements, ExpungeTable.createIndexStatements
     * and PagesTableHelper.indexStatements. Those classes reach ServiceLocator and do not compile
     * yet; once they do, run their arrays instead of these copies, as with ReadingMapSchema.
     */
    private static final String[] INDEXES_OF_TABLE_CLASSES = {
            "CREATE INDEX my_library_stats_idx_by_issue_id ON my_library_stats(issue_id);",
            "CREATE INDEX expunges_idx_by_my_library_item_id ON expunges(my_library_item_id);",
            "CREATE INDEX pages_idx_by_my_library_item_id ON pages(my_library_item_id);",
    };

    /**
     * For the table classes that extend this one: such an instance names no database file and
     * {@link #getDatabase()} gives null on it.
     */
    protected DatabaseHelper() {
        super(null, null, null, DATABASE_VERSION);
    }

    /**
     * Arguments come in the order ProviderFactory passes them: context, user settings, context
     * helper, configuration. Only the context is used; the database is opened on first use.
     */
    public DatabaseHelper(Context context, UserSettings userSettings, Object contextHelper,
                          AppConfiguration configuration) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String statement : CREATE_TABLES) {
            db.execSQL(statement);
        }
        for (String statement : INDEXES_OF_TABLE_CLASSES) {
            db.execSQL(statement);
        }
        for (String statement : ReadingMapSchema.indexStatements) {
            db.execSQL(statement);
        }
    }

    /**
     * Version 1 is the only schema so far, so there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The writable database, opened (and created) on the first call. Returns null when there is
     * no database: on a table class's instance, or when the file cannot be opened (logged).
     */
    public SQLiteDatabase getDatabase() {
        if (getDatabaseName() == null) {
            return null;
        }
        try {
            return getWritableDatabase();
        } catch (SQLiteException e) {
            Logger.logError(e);
            return null;
        }
    }

    /**
     * Called after a large delete (a service's catalog cleared): has SQLite give back the memory
     * it holds for pages and statements it no longer needs.
     */
    public void invalidate() {
        SQLiteDatabase.releaseMemory();
    }

    /**
     * The same as {@link #getDatabase()}: null when there is no database.
     */
    public SQLiteDatabase writableDatabase() {
        return getDatabase();
    }

    /**
     * The writable database for callers that need one: an open failure is thrown, not turned
     * into null.
     */
    public SQLiteDatabase openDatabase() {
        return getWritableDatabase();
    }

    /**
     * Queries one table (null columns means all, selectionArgs fill the ?s of selection). Returns
     * null without a database or when the query fails (logged), so callers check the cursor and
     * close it.
     */
    public static Cursor query(SQLiteDatabase database, String table, String[] columns,
                               String selection, String[] selectionArgs, String orderBy) {
        if (database == null) {
            return null;
        }
        try {
            return database.query(table, columns, selection, selectionArgs, null, null, orderBy);
        } catch (SQLiteException e) {
            Logger.logError(e);
            return null;
        }
    }
}
