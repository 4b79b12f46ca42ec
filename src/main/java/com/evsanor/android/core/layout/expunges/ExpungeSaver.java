/*
 * Writes the expunges gathered by ExpungesParser to the database when the enclosing expunges
 * element ends. Existing rows for the library item are deleted, then each collected Expunge is
 * inserted in one transaction. The inserts use the same column names, ordinal encoding and JSON
 * encoding that ExpungeLoader reads back.
 */
package com.evsanor.android.core.layout.expunges;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.sax.EndElementListener;

import com.google.gson.Gson;

import java.util.ArrayList;

import app.db.ExpungeTable;

import app.di.ServiceLocator;

import app.dradavo.MyLibraryItem;

import logging.Logger;

public final class ExpungeSaver implements EndElementListener {

    public final ExpungesParser parser;
    public final MyLibraryItem libraryItem;

    public ExpungeSaver(ExpungesParser parser, MyLibraryItem libraryItem) {
        this.parser = parser;
        this.libraryItem = libraryItem;
    }

    public void end() {
        ArrayList<Expunge> expunges = parser.expunges;
        // An empty parse leaves previously stored rows in place instead of clearing them.
        if (expunges.isEmpty()) {
            return;
        }
        ExpungeTable.deleteByLibraryItemId(libraryItem);
        // One ContentValues is reused; clear() on each pass ensures no key carries over from the
        // previous row.
        ContentValues values = new ContentValues();
        SQLiteDatabase db = ServiceLocator.getInstance().databaseHelper.getDatabase();
        if (db != null) {
            try {
                db.beginTransaction();
                for (Expunge expunge : expunges) {
                    values.clear();
                    values.put("my_library_item_id", expunge.libraryItemId);
                    values.put("page_number", expunge.pageNumber);
                    values.put("label", expunge.label);
                    values.put("label_orientation", expunge.labelOrientation);
                    values.put("font_name", expunge.fontName);
                    values.put("font_size", expunge.fontSize);
                    values.put("font_color", expunge.fontColor);
                    // Enums are stored as ordinals, matching the values() lookup in ExpungeLoader.
                    values.put("border_style", expunge.borderStyle.ordinal());
                    values.put("border_thickness", expunge.borderThickness.ordinal());
                    values.put("border_color", expunge.borderColor);
                    values.put("fill_color", expunge.fillColor);
                    values.put("rects", new Gson().toJson(expunge.rects));

                    db.insert("expunges", null, values);
                }

                // Any exception before this call skips it, so endTransaction rolls back the
                // inserts made so far, and the error is only logged.
                db.setTransactionSuccessful();
            } catch(Exception e) {
                Logger.logError(e);
            } finally {
                db.endTransaction();
            }
        }
    }
}
