package cleanup

import android.database.sqlite.SQLiteDatabase

/**
 * Deletes what is left of one service's data once its catalog is cleared: the rows of that service
 * in every table of the database that has a service_id column, whichever tables the catalog code
 * already named. It runs inside the caller's transaction, so a failure rolls the whole clear back.
 */
object ServiceDataCleaner {

    @JvmStatic
    fun deleteByServiceId(serviceId: Long, database: SQLiteDatabase) {
        val tables = ArrayList<String>()
        database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null).use { cursor ->
            while (cursor.moveToNext()) {
                tables.add(cursor.getString(0))
            }
        }
        for (table in tables) {
            if (hasServiceIdColumn(database, table)) {
                database.delete(table, "service_id=?", arrayOf(serviceId.toString()))
            }
        }
    }

    private fun hasServiceIdColumn(database: SQLiteDatabase, table: String): Boolean {
        database.rawQuery("PRAGMA table_info(\"" + table.replace("\"", "\"\"") + "\")", null).use { cursor ->
            val nameIndex = cursor.getColumnIndex("name")
            while (cursor.moveToNext()) {
                if ("service_id".equals(cursor.getString(nameIndex), ignoreCase = true)) {
                    return true
                }
            }
        }
        return false
    }
}
