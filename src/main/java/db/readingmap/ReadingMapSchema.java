/*
 * Holds the SQL that indexes the reading_map_sta table by its type column.
 */
package db.readingmap;

import app.ui2.DatabaseHelper;

public final class ReadingMapSchema extends DatabaseHelper {

    public static final String[] indexStatements = {"CREATE INDEX reading_map_sta_idx_by_type ON reading_map_sta(type);"};
}
