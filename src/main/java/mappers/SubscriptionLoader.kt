package mappers

import android.content.ContentValues
import app.catalog2.CatalogManager
import app.di.ServiceLocator
import io.reactivex.functions.Function
import timber.log.Timber
import java.util.Date

/**
 * Keeps the dates the user last read each title of a catalog's service (kind 3, from
 * CatalogManager.fetchLatestIssues): the service's rows of newspapers_latest_date are replaced by
 * the given cid -> date map, which is passed on unchanged. A database failure is logged and does
 * not stop the catalog refresh.
 */
class SubscriptionLoader(@JvmField val kind: Int, @JvmField val catalog: CatalogManager) :
    Function<Map<String, Date>, Map<String, Date>> {

    override fun apply(lastRead: Map<String, Date>): Map<String, Date> {
        val database = ServiceLocator.getInstance().databaseManager.getDatabase() ?: return lastRead
        val serviceId = catalog.service.id
        try {
            database.beginTransaction()
            try {
                database.delete("newspapers_latest_date", "service_id=?", arrayOf(serviceId.toString()))
                val values = ContentValues()
                for ((cid, date) in lastRead) {
                    values.put("service_id", serviceId)
                    values.put("cid", cid)
                    values.put("date_latest", date.time)
                    database.insert("newspapers_latest_date", null, values)
                }
                database.setTransactionSuccessful()
            }
            finally {
                database.endTransaction()
            }
        }
        catch (e: Exception) {
            Timber.e(e)
        }
        return lastRead
    }
}
