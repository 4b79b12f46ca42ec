package api

import android.content.ContentValues
import app.di.ServiceLocator
import com.evsanor.android.core.Service
import com.evsanor.android.core.net.AuthService
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Brings a newly registered account up to date with the server: the user behind it is read
 * (AuthService.loadUser) and stored with the service's row of the services table (user_info).
 */
object AccountSync {

    /**
     * Runs on the io pool and always succeeds with the service: a failed read is logged, and the
     * account keeps what it had, so a registration waiting on this never fails because of it.
     */
    @JvmStatic
    fun sync(service: Service): Single<Any?> = Single.fromCallable<Any?> {
        try {
            val info = AuthService.loadUser(service)
            val values = ContentValues()
            values.put("user_info", info?.toJson()?.toString())
            ServiceLocator.getInstance().databaseHelper.openDatabase()
                .update("services", values, "name=?", arrayOf(service.getServiceName()))
        } catch (e: Exception) {
            timber.log.Timber.e(e)
        }
        service
    }.subscribeOn(Schedulers.io())
}
