package bundle.sync

import android.content.Context
import app.ui2.Resource
import app.ui2.combine
import app.ui2.isError
import app.ui2.isLoading
import app.ui2.isRetryable
import app.ui2.isSuccess
import app.ui2.isTerminal
import app.ui2.messageOf
import app.viewmodel.toErrorWithContext

/**
 * The data a bundle state carries (Success, Loading or Error with data), null for Empty or none.
 */
internal fun <T> Resource<T>?.getData(): T? = this?.currentData()

/**
 * A failed bundle or purchase load as the state's error: the connection-error text of
 * Throwable.toErrorWithContext, retryable, typed for the state it replaces.
 */
internal fun <T> toErrorWithContext(context: Context, throwable: Throwable): Resource<T> {
    val error = throwable.toErrorWithContext(context)
    return Resource.Error(error.message, error.retryable)
}

/*
 * The Resource checks of app.ui2 in the call form the bundle states use (the state as the first
 * argument); each gives the extension's answer.
 */
internal fun isTerminal(resource: Resource<*>?): Boolean = resource.isTerminal()

internal fun isSuccess(resource: Resource<*>?): Boolean = resource.isSuccess()

internal fun isLoading(resource: Resource<*>?): Boolean = resource.isLoading()

internal fun isError(resource: Resource<*>?): Boolean = resource.isError()

internal fun <T, D> messageOf(first: Resource<T>, second: Resource<D>): String = first.messageOf(second)

internal fun <T, D> isRetryable(first: Resource<T>, second: Resource<D>): Boolean = first.isRetryable(second)

/**
 * The two states combined (Resource.combine): a Success pairs both data values, which a Success
 * always carries.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T, D> combine(first: Resource<T>, second: Resource<D>): Resource<Pair<T, D>> =
    first.combine(second) as Resource<Pair<T, D>>
