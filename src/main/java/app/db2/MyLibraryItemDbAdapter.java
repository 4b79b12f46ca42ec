/*
 * Maps a library item to a row of the my_library_items table and writes it through the writable
 * database from the service locator. toContentValues builds the full column set that insert and
 * update share; the narrower updates write only the download date, the size pair or the state.
 * Rows are matched by a ROWID clause built from the item's row id. Exceptions are logged rather
 * than thrown, so callers learn of a failure only through insert's -1.
 */
package app.db2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evsanor.android.core.catalog.Publication;

import app.ui2.DatabaseHelper;

import app.di.ServiceLocator;

import logging.Logger;

import logging.LogHelper;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.dradavo.MyLibraryItem;

public final class MyLibraryItemDbAdapter extends DatabaseHelper {
    /**
     * Day formatter, one per thread, used for download_date, so it needs no locking.
     */
    public static final DayDateFormat dayFormatHolder = new DayDateFormat();
    /**
     * Shared by all threads, so callers format inside synchronized (timestampFormat), because
     * SimpleDateFormat keeps mutable state.
     */
    public static final SimpleDateFormat timestampFormat =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    /**
     * Builds the complete column set for one item, used by insert and update. Column names and
     * item fields are paired exactly as written here, so anything reading the table must follow
     * the same pairing. Booleans are stored as 1 or 0, and missing download and expiry dates get
     * defaults rather than null.
     */
    public static ContentValues toContentValues(MyLibraryItem item) {
        ContentValues cv = new ContentValues();
        cv.put("issue_id", item.getIssueCode());
        cv.put("title", item.getTitle());
        cv.put("pages_count", item.getIssueNumber());
        cv.put("enable_smart", item.enableSmart);
        cv.put("parent_name", item.sourceUrl);
        cv.put("country", item.getCoverUrl());
        cv.put("language", item.getDisplayName());
        cv.put("state", item.statusFlags.get());

        // license URLs are stored newline-separated
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // An empty list yields an empty string and a single URL is stored as is; with three URLs,
        // a separator goes before the second and the third only.
        for (String licenseUrl : (ArrayList<String>) item.pendingTasks) {
            if (first) {
                first = false;
            } else {
                sb.append('\n');
            }
            sb.append(licenseUrl);
        }
        cv.put("license_urls", sb.toString());

        cv.put("current_page_number", item.currentPage);
        cv.put("certificate", item.lastSyncVersion);
        cv.put("advice", (item.isLocal ? 1 : 0));
        cv.put("is_right_to_left", (item.isHidden() ? 1 : 0));
        cv.put("message_id", item.getCreatedAt());

        DateFormat dateFormat = (SimpleDateFormat) dayFormatHolder.get();
        Date downloadedDate = item.downloadedDate;
        // A missing download date is recorded as the day of this write.
        if (downloadedDate == null) {
            downloadedDate = new Date();
        }
        String downloadDate = dateFormat.format(downloadedDate);
        cv.put("download_date", downloadDate);

        Date date = item.expiryDate;
        if (date == null) {
            // no expiry date: store a far-future default
            Calendar calendarDefaultDate = Calendar.getInstance();
            // Only the year, month and day are set; the time of day and the zone come from the
            // current clock.
            calendarDefaultDate.set(2100, Calendar.JANUARY, 1);
            date = calendarDefaultDate.getTime();
        }
        String expirationDate;
        // Locks the shared formatter so two threads cannot mix their calendar state mid-format.
        synchronized (timestampFormat) {
            expirationDate = timestampFormat.format(date);
        }
        cv.put("expiration_date", expirationDate);

        cv.put("prevent_cleanup", (item.isTrial ? 1 : 0));
        cv.put("service_name", item.getServiceName());
        // The issue's sound (its radio, EnableTTS) is off unless its licence turned it on.
        cv.put("sound_disabled", item.radioType == 1 ? item.orientation : 1);
        cv.put("layout_version", item.pageCount);
        cv.put("language_support", item.languageSupport);
        cv.put("is_opened", (item.isOpened() ? 1 : 0));
        cv.put("is_smartflow_disabled", (item.isOwned ? 1 : 0));
        cv.put("is_bookmarks_restricted", (item.isSample ? 1 : 0));
        cv.put("is_page_printing_disabled", (item.isExternal ? 1 : 0));
        cv.put("is_article_printing_disabled", (item.isPrivateAccess ? 1 : 0));
        cv.put("is_comments_disabled", (item.isSubscriberOnly ? 1 : 0));
        cv.put("is_article_email_sharing_disabled", (item.isDownloading ? 1 : 0));
        cv.put("is_diggit_disabled", (item.isFavorite ? 1 : 0));
        cv.put("is_delicious_disabled", (item.isOffline ? 1 : 0));
        cv.put("is_facebook_disabled", (item.isDeleted ? 1 : 0));
        cv.put("is_twitter_disabled", (item.isLocked ? 1 : 0));
        cv.put("is_livejournal_disabled", (item.isPinned ? 1 : 0));
        cv.put("is_wordpress_disabled", (item.hasNewContent ? 1 : 0));
        cv.put("is_evernote_disabled", (item.isNotified ? 1 : 0));
        cv.put("is_instapaper_disabled", (item.isExpired ? 1 : 0));
        cv.put("is_onenote_disabled", (item.isPremium ? 1 : 0));
        cv.put("is_translation_disabled", (item.isShared ? 1 : 0));
        cv.put("is_translation_disabled_by_publisher", (item.isBookmarked ? 1 : 0));
        cv.put("is_copy_article_disabled", (item.isSynced ? 1 : 0));
        cv.put("is_vote_disabled", (item.hideReactions ? 1 : 0));
        cv.put("enc_type", item.viewMode);
        // Every full write resets is_tracked to 0, whatever was stored before.
        cv.put("is_tracked", 0);
        cv.put("parent_cid", item.themeName);
        cv.put("supplement_name", item.languageCode);
        cv.put("background_color", item.sortOrder);
        cv.put("width", item.getLayoutMode());
        cv.put("height", item.getPageOffset());
        cv.put("message_date", item.syncedAt);
        cv.put("expunge_version", item.expungeVersion);
        cv.put("sent_time", item.updatedAt);
        Publication.ContentType catalogType = item.catalogType;
        // The enum's ordinal is stored, so reordering the Publication.ContentType constants would
        // change the meaning of saved rows; a null type stays null.
        cv.put(
                "mylibrary_type", catalogType == null ? null : catalogType.ordinal());
        cv.put("schedule", item.schedule);
        cv.put("disable_feature1", item.pendingVersion);
        cv.put("additional_raw_data", item.statusMessage);
        cv.put("is_sample_content", (item.isAvailable ? 1 : 0));
        cv.put("renew_error", (item.isUpdating ? 1 : 0));
        File baseDir = item.cacheDir;
        // Stored as an absolute path, or null when the item has no cache directory.
        cv.put("base_dir", baseDir != null ? baseDir.getAbsolutePath() : null);
        return cv;
    }

    /**
     * Removes the item's row by ROWID and does nothing when there is no writable database. SQLite
     * errors are logged with the row id and message, and other exceptions go to the general
     * logger; nothing is rethrown.
     */
    public static void delete(MyLibraryItem item) {
        SQLiteDatabase db = ServiceLocator.getInstance().databaseHelper.writableDatabase();
        if (db == null) {
            return;
        }
        String where = "ROWID = " + item.rowId;
        try {
            db.delete("my_library_items", where, null);
        } catch (SQLiteException e) {
            Logger.Channel channel = Logger.channel;
            channel.error(LogHelper.withTag(channel, "MyLibraryItemDbAdapter", "Deleting my library item with id = ")
                    .append(item.rowId)
                    .append(" from DB failed - ")
                    .append(e.getMessage())
                    .toString());
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * Returns the new row's id from SQLiteDatabase.insert, or -1 when there is no database or the
     * insert fails; insert itself also returns -1 on a failure it does not throw.
     */
    public static long insert(MyLibraryItem item) {
        ContentValues cv = toContentValues(item);
        SQLiteDatabase db = ServiceLocator.getInstance().databaseHelper.writableDatabase();
        try {
            if (db == null) {
                return -1L;
            }
            return db.insert("my_library_items", null, cv);
        } catch (SQLiteException e) {
            Logger.Channel channel = Logger.channel;
            channel.setTag("MyLibraryItemDbAdapter");
            channel.error("Inserting my library item into DB failed - %s", e.getMessage());
            return -1L;
        } catch (Exception e) {
            Logger.logError(e);
        }
        // Reached only after a non-SQLite exception has been logged.
        return -1;
    }

    /**
     * Rewrites every column of the item's row from toContentValues; a row id that matches nothing
     * changes nothing and raises no error.
     */
    public static void update(MyLibraryItem item) {
        ContentValues cv = toContentValues(item);
        SQLiteDatabase db = ServiceLocator.getInstance().databaseHelper.writableDatabase();
        if (db == null) {
            return;
        }
        String where = "ROWID = " + item.rowId;
        try {
            db.update("my_library_items", cv, where, null);
        } catch (SQLiteException e) {
            Logger.Channel channel = Logger.channel;
            channel.error(LogHelper.withTag(channel, "MyLibraryItemDbAdapter", "Updating my library item with id = ")
                    .append(item.rowId)
                    .append(" in DB failed - ")
                    .append(e.getMessage())
                    .toString());
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /** The full row update of update, under the name the downloader and the file tasks call. */
    public static void update2(MyLibraryItem item) {
        update(item);
    }

    /** The full row update of update, under the name a failed book renewal saves the item with. */
    public static void updateItem(MyLibraryItem item) {
        update(item);
    }

    /**
     * Writes only download_date, formatted from item.downloadedDate by this thread's day
     * formatter, and leaves the other columns as stored.
     */
    public static void updateDownloadDate(MyLibraryItem item) {
        ContentValues cv = new ContentValues();
        DateFormat dateFormat = (SimpleDateFormat) dayFormatHolder.get();
        String downloadDate = dateFormat.format(item.downloadedDate);
        cv.put("download_date", downloadDate);

        SQLiteDatabase db = ServiceLocator.getInstance().databaseHelper.writableDatabase();
        if (db == null) {
            return;
        }
        String where = "ROWID = " + item.rowId;
        try {
            db.update("my_library_items", cv, where, null);
        } catch (SQLiteException e) {
            Logger.Channel channel = Logger.channel;
            channel.error(LogHelper.withTag(channel, "MyLibraryItemDbAdapter", "Updating my library item with id = ")
                    .append(item.rowId)
                    .append(" in DB failed - ")
                    .append(e.getMessage())
                    .toString());
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * Writes only the width and height columns. Instead of a null-database check, the whole write
     * sits in a catch of Throwable, so any failure there is logged and swallowed.
     */
    public static void updateSize(MyLibraryItem item) {
        ContentValues cv = new ContentValues();
        cv.put("width", item.getLayoutMode());
        cv.put("height", item.getPageOffset());
        try {
            SQLiteDatabase db = ServiceLocator.getInstance().databaseHelper.writableDatabase();
            String where = "ROWID = " + item.rowId;
            db.update("my_library_items", cv, where, null);
        } catch (Throwable throwable) {
            Logger.logError(throwable);
        }
    }

    /**
     * Sets state by row id alone, for callers that hold no item; its logging matches the other
     * updates.
     */
    public static void updateState(int state, long itemId) {
        ContentValues cv = new ContentValues();
        cv.put("state", state);
        SQLiteDatabase db = ServiceLocator.getInstance().databaseHelper.writableDatabase();
        if (db == null) {
            return;
        }
        String where = "ROWID = " + itemId;
        try {
            db.update("my_library_items", cv, where, null);
        } catch (SQLiteException e) {
            Logger.Channel channel = Logger.channel;
            channel.setTag("MyLibraryItemDbAdapter");
            channel.error(
                    "Updating my library item with id = "
                            + itemId
                            + " in DB failed - "
                            + e.getMessage());
        } catch (Exception e) {
            Logger.logError(e);
        }
    }
}
