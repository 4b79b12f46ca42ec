package dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase

/**
 * The newspapers_to_categories table: which catalog categories each newspaper of a service is
 * listed under, by the newspaper's cid and the category's name.
 */
object CategoryLinkDao {

    const val TABLE = "newspapers_to_categories"

    /** Links the newspaper cid of the service to the category named category. */
    @JvmStatic
    fun insert(serviceId: Long, cid: String, category: String, database: SQLiteDatabase) {
        val values = ContentValues()
        values.put("service_id", serviceId)
        values.put("newspaper_cid", cid)
        values.put("category_name", category)
        database.insert(TABLE, null, values)
    }

    /** Drops every link of the service, in the caller's transaction if it holds one. */
    @JvmStatic
    fun deleteByServiceId(serviceId: Long, database: SQLiteDatabase) {
        database.delete(TABLE, "service_id=?", arrayOf(serviceId.toString()))
    }
}
