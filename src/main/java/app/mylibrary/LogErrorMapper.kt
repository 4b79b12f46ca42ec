package app.mylibrary

import ki.ContentAvailability
import kv.Function

class LogErrorMapper : Function<Throwable, Any> {
    /**
     * Every error becomes Unavailable, so the stream continues instead of failing.
     */
    override fun apply(t: Throwable): Any {
        w10.a_2.a.d(t)
        return ContentAvailability.Unavailable
    }
}
