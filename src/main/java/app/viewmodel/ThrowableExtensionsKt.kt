/*
 * Logs a throwable with Timber and, whatever it was, returns a Resource.Error holding the
 * connection error string and true. The tag is set right before each log call, because Timber
 * applies a tag only to the next call.
 */
package app.viewmodel

import android.content.Context
import app.ui2.Resource
import app.ui2.StringResolver
import com.nacion2.xalokpaper2.R

internal fun Throwable.toErrorWithContext(context: Context): Resource.Error<Any> {
    timber.log.Timber.tag("Throwable.toError")
    timber.log.Timber.e(this)
    return Resource.Error(context.resources.getString(R.string.error_connection), true)
}

internal fun <T> Throwable.toErrorWithResources(resourcesManager: StringResolver): Resource.Error<T> {
    timber.log.Timber.tag("Throwable.toError")
    timber.log.Timber.e(this)
    return Resource.Error(resourcesManager.getString(R.string.error_connection), true)
}
