package fq

import app.di.ServiceLocator
import com.nacion2.xalokpaper2.R
import io.reactivex.subjects.BehaviorSubject

/** The server the app's content comes from: relative image paths are resolved against [baseUrl]. */
class ServiceConfig(@JvmField val baseUrl: String) {
    companion object {
        private val current = BehaviorSubject.create<Any>()

        /** The server in use (the app's server path until another is set). */
        @JvmStatic
        fun current(): BehaviorSubject<Any> {
            if (!current.hasValue()) {
                current.onNext(ServiceConfig(ServiceLocator.getInstance().appContext.getString(R.string.server_path)))
            }
            return current
        }
    }
}
