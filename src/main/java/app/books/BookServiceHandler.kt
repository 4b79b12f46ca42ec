package app.books

import android.text.TextUtils
import app.authorization.DeviceAuthorizer
import app.catalog.RequestHolder
import io.reactivex.functions.Function

/**
 * Kind 1: the ticket look-up of a DeviceAuthorizer has named a service (or none); the answer
 * becomes the RequestHolder the next step loads with. With no service name there is nothing to
 * register for, and the sign-in ends as cancelled.
 */
class BookServiceHandler(
    private val kind: Int,
    private val target: Any,
) : Function<Any?, RequestHolder> {
    override fun apply(value: Any?): RequestHolder {
        check(kind == 1 && target is DeviceAuthorizer) { "Unknown service handler $kind" }
        val serviceName = value as String?
        return RequestHolder().apply {
            this.value = serviceName
            text = target.userName
            cancelled = TextUtils.isEmpty(serviceName)
        }
    }
}
