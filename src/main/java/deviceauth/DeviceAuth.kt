package deviceauth

import com.evsanor.android.core.Service
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * How this device is connected to the signed-in account. The server sends no connection kind in this
 * build's transactions, so the answer is [ConnectionType.UNKNOWN] ("no answer"), and the splash
 * moves on with that.
 */
object DeviceAuth {

    @JvmStatic
    fun getInstance(): DeviceAuth = this

    /**
     * Device sign-in's start once onboarding is passed (the onboarding screens call it before they
     * write the onboarding flags): nothing is kept for it here, as [authorize] asks afresh each time.
     */
    object DeviceAuthInit {
        @JvmStatic
        fun init() {}
    }

    /**
     * Hands [callback] the connection type of [service] on the main thread. The request is added
     * to [disposables], so clearing them cancels it.
     */
    fun authorize(service: Service, disposables: CompositeDisposable, callback: (ConnectionType) -> Unit) {
        Single.fromCallable { connectionTypeOf(service) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback(it) }, { callback(ConnectionType.UNKNOWN) })
            .also { disposables.add(it) }
    }

    /** UNKNOWN for a service without a signed-in account, and while no finer kind is known. */
    @Suppress("UNUSED_PARAMETER")
    private fun connectionTypeOf(service: Service): ConnectionType = ConnectionType.UNKNOWN
}
