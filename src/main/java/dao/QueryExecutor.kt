package dao

import android.database.Cursor
import app.di.ServiceLocator
import timber.log.Timber

/** Runs read queries on the app's database. */
object QueryExecutor {

    /**
     * The rows of sql, with args filling its ?s; null without a database or when the query fails
     * (logged), so callers check the cursor and close it.
     */
    @JvmStatic
    fun rawQuery(sql: String, args: Array<String>?): Cursor? {
        val database = ServiceLocator.getInstance().databaseManager.getDatabase() ?: return null
        return try {
            database.rawQuery(sql, args)
        }
        catch (e: Exception) {
            Timber.e(e)
            null
        }
    }
}
