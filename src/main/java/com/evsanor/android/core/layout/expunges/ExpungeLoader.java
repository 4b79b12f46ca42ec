/*
 * Reads every stored expunge row for an article's library item back into Expunge objects. Each
 * row's columns are copied field by field, the two enum columns are turned back from ordinals, and
 * the rects column is parsed from the JSON text that ExpungeSaver writes. The column names here
 * must match those the saver inserts.
 */
package com.evsanor.android.core.layout.expunges;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.di.ServiceLocator;

import app.ui2.DatabaseHelper;

import app.articles.ArticleSource;

import logging.Logger;

public final class ExpungeLoader {

    public static ArrayList loadExpunges(ArticleSource source) {

        Cursor cursor = DatabaseHelper.query(ServiceLocator.getInstance().databaseHelper.getDatabase()
                , "expunges"
                , null
                , "my_library_item_id = ?"
                , new String[]{
                        String.valueOf(source.libraryItem.rowId)}
                , null );

        // A null cursor yields null rather than an empty list, so callers must tell a failed query
        // apart from an item with no expunges.
        if (cursor == null) {
            return null;
        }
        // Built once and reused for every row's rects JSON.
        Type mType =  new ExpungeListTypeToken().getType();
        ArrayList expunges = new ArrayList();
        try {
            // Indexes are looked up once before the loop; getColumnIndex returns -1 for a column
            // the table lacks.
            int idxLibraryItemId = cursor.getColumnIndex( "my_library_item_id");
            int idxPageNumber = cursor.getColumnIndex( "page_number");
            int idxLabel = cursor.getColumnIndex( "label");
            int idxLabelOrientation = cursor.getColumnIndex( "label_orientation");
            int idxFontName = cursor.getColumnIndex( "font_name");
            int idxFontSize = cursor.getColumnIndex( "font_size");
            int idxFontColor = cursor.getColumnIndex( "font_color");
            int idxBorderStyle = cursor.getColumnIndex( "border_style");
            int idxBorderThickness = cursor.getColumnIndex( "border_thickness");
            int idxBorderColor = cursor.getColumnIndex( "border_color");
            int idxFillColor = cursor.getColumnIndex( "fill_color");
            int idxRects = cursor.getColumnIndex( "rects");
            while (cursor.moveToNext()) {
                Expunge expunge = new Expunge();
                expunge.libraryItemId = cursor.getLong(idxLibraryItemId);
                expunge.pageNumber = cursor.getInt(idxPageNumber);
                expunge.label = cursor.getString(idxLabel);
                expunge.labelOrientation = cursor.getInt(idxLabelOrientation);
                expunge.fontName = cursor.getString(idxFontName);
                expunge.fontSize = cursor.getInt(idxFontSize);
                expunge.fontColor = cursor.getInt(idxFontColor);
                // Ordinals map back through values(): 0 is None or Thin, 1 is Solid or Medium, 2
                // is Thick; a stored value outside the enum's range throws
                // ArrayIndexOutOfBoundsException.
                expunge.borderStyle = Expunge.BorderStyle.values()[cursor.getInt(idxBorderStyle)];
                expunge.borderThickness = Expunge.BorderThickness.values()[cursor.getInt(idxBorderThickness)];
                expunge.borderColor = cursor.getInt(idxBorderColor);
                expunge.fillColor = cursor.getInt(idxFillColor);

                // If the JSON cannot be parsed, the error is only logged and the row is still
                // added, keeping the empty rects list from the Expunge field initializer.
                try {
                    Gson gson = new Gson();
                    expunge.rects = (List) gson.fromJson(cursor.getString(idxRects), mType);
                } catch(Exception e) {
                    Logger.logError(e);
                }
                expunges.add(expunge);
            }
        }
        finally {
            // Closing in finally releases the cursor even when an enum lookup throws out of the
            // loop.
            cursor.close();
        }

        return expunges;
    }
}
