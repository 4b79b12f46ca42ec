package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.ServiceManager;

import db.readingmap.ReadingMapSchema;

import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {

    private DatabaseHelper helper;

    @Before
    public void open() {
        helper = new DatabaseHelper(RuntimeEnvironment.getApplication(), null, null, null);
    }

    @After
    public void close() {
        helper.close();
    }

    @Test
    public void createsEveryTableAndTheTableClassesIndexes() {
        SQLiteDatabase db = helper.getDatabase();
        assertNotNull(db);
        Set<String> names = new HashSet<>();
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type IN ('table', 'index')", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        for (String name : new String[]{"my_library_items", "my_library_stats", "pages", "expunges",
                "issue_articles", "articles", "reading_map_sta", "services", "subscriptions", "newspapers",
                "newspapers_to_countries", "newspapers_to_bundles", "newspapers_latest_date",
                "newspaper_group", "countries", "categories", "bundles",
                "reading_map_sta_idx_by_type", "my_library_stats_idx_by_issue_id",
                "expunges_idx_by_my_library_item_id", "pages_idx_by_my_library_item_id"}) {
            assertTrue(name, names.contains(name));
        }
        assertTrue(helper.writableDatabase() == db && helper.openDatabase() == db);
    }

    @Test
    public void libraryItemsComeBackWithTheirRowid() {
        SQLiteDatabase db = helper.getDatabase();
        ContentValues cv = new ContentValues();
        cv.put("issue_id", "1234-20240101");
        cv.put("title", "Daily");
        cv.put("state", 5);
        cv.put("sound_disabled", 2);
        long rowId = db.insert("my_library_items", null, cv);
        assertTrue(rowId > 0);

        Cursor cursor = DatabaseHelper.query(db, "my_library_items", new String[]{"ROWID", "*"}, null, null, null);
        assertNotNull(cursor);
        try {
            assertTrue(cursor.moveToNext());
            assertEquals(rowId, cursor.getLong(cursor.getColumnIndex("rowid")));
            assertEquals("1234-20240101", cursor.getString(cursor.getColumnIndex("issue_id")));
            assertEquals(5, cursor.getInt(cursor.getColumnIndex("state")));
            // MyLibraryCatalog parses these columns from their text
            assertEquals("2", cursor.getString(cursor.getColumnIndex("sound_disabled")));
        } finally {
            cursor.close();
        }
    }

    @Test
    public void queryFiltersWithArgumentsAndOrders() {
        SQLiteDatabase db = helper.getDatabase();
        for (int page : new int[]{3, 1, 2}) {
            ContentValues cv = new ContentValues();
            cv.put("my_library_item_id", 7);
            cv.put("page_number", page);
            db.insert("pages", null, cv);
        }
        try (Cursor cursor = DatabaseHelper.query(db, "pages", new String[]{"DISTINCT page_number", "*"},
                "my_library_item_id = ?", new String[]{"7"}, "page_number")) {
            assertEquals(3, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(1, cursor.getInt(0));
        }
    }

    @Test
    public void noDatabaseOrABadQueryGivesNull() {
        assertNull(DatabaseHelper.query(null, "pages", null, null, null, null));
        assertNull(DatabaseHelper.query(helper.getDatabase(), "no_such_table", null, null, null, null));
        // a table class's instance names no database
        assertNull(new ReadingMapSchema().getDatabase());
    }

    @Test
    public void serviceManagerReadsTheServicesStoredHere() {
        SQLiteDatabase db = helper.openDatabase();
        ContentValues values = new ContentValues();
        values.put("name", "main");
        values.put("display_name", "Main service");
        values.put("activation_type", 1);
        values.put("account_number", 42L);
        long rowId = db.insert("services", null, values);

        ServiceManager manager = new ServiceManager(RuntimeEnvironment.getApplication(), null, null, null, null);
        manager.attachDatabase(helper.getDatabase());
        Service service = manager.getService("main");
        assertNotNull(service);
        assertEquals(rowId, service.id);
        assertEquals("Main service", service.displayName);

        manager.removeService("main", true);
        try (Cursor cursor = DatabaseHelper.query(db, "services", null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }
}
