package app.errors

import android.content.Context
import app.ui2.Resource
import app.viewmodel.toErrorWithContext

/**
 * A failed load as the state's error, in this context's words: Throwable.toErrorWithContext's
 * connection-error text, retryable, typed for the state it replaces.
 */
internal fun <T> Context.toErrorWithContext(error: Throwable): Resource<T> {
    val resource = error.toErrorWithContext(this)
    return Resource.Error(resource.message, resource.retryable)
}
