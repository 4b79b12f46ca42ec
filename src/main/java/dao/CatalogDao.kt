package dao

import android.database.sqlite.SQLiteDatabase

/**
 * The catalog tables beside the newspapers themselves: a service's bundles, which newspapers each
 * bundle holds, and the dates the user last read each title (newspapers_latest_date). ServiceLocator
 * hands it out through catalogDaoProvider.
 */
class CatalogDao {

    /** Drops the service's rows of those tables, in the caller's transaction if it holds one. */
    fun deleteServiceData(serviceId: Long, database: SQLiteDatabase) {
        val args = arrayOf(serviceId.toString())
        database.delete("bundles", "service_id=?", args)
        database.delete("newspapers_to_bundles", "service_id=?", args)
        database.delete("newspapers_latest_date", "service_id=?", args)
    }
}
