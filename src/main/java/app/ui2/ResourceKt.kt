/*
 * Helpers over Resource: state checks that accept null, reading an error's message and retry flag
 * from a pair of resources, and merging the data of two or four resources into a Pair or Quad.
 * combine picks one state for a pair by a fixed order and keeps whatever data each side holds.
 */
@file:JvmName("ResourceKt")

package app.ui2

import app.util.Quad

fun <T> Resource<T>?.dataOrNull(): T? {
    return this?.currentData()
}

/**
 * The receiver's error wins over res2's; when neither side is an error, the message is empty.
 */
fun <D : Any?, T : Any?> Resource<T>.messageOf(res2: Resource<D>): String {
    return when {
        this is Resource.Error -> this.message
        res2 is Resource.Error -> res2.message
        else -> ""
    }
}

fun <D : Any?, T : Any?> Resource<T>.isRetryable(res2: Resource<D>): Boolean {
    return when {
        this is Resource.Error -> this.retryable
        res2 is Resource.Error -> res2.retryable
        else -> false
    }
}

fun Resource<*>?.isError(): Boolean {
    return this is Resource.Error
}

fun Resource<*>?.isSuccess(): Boolean {
    return this is Resource.Success
}

fun Resource<*>?.isFinal(): Boolean {
    return this is Resource.Success || this is Resource.Error
}

fun Resource<*>?.isLoading(): Boolean {
    return this is Resource.Loading
}

/**
 * True for Error and Empty; false for null, Success and Loading.
 */
fun Resource<*>?.isTerminal(): Boolean {
    return this != null && this !is Resource.Success && this !is Resource.Loading
}

infix fun <T, D> Resource<T>.combine(res2: Resource<D>): Resource<Pair<T?, D?>> {
    return when {
        // Empty comes first, then Loading, then Error. For example, Loading combined with Error
        // gives Loading, and Empty combined with anything gives an Empty with no data.
        this is Resource.Empty || res2 is Resource.Empty -> {
            Resource.Empty(stale = false)
        }

        this.isLoading() || res2.isLoading() -> {
            Resource.Loading(toPair(res2), stale = false)
        }

        this.isError() || res2.isError() -> {
            val message = messageOf(res2)
            Resource.Error(message, isRetryable(res2), toPair(res2), stale = false)
        }

        else -> {
            Resource.Success(toPair(res2), stale = false)
        }
    }
}

fun <T> Resource<T>?.asLoading(): Resource.Loading<T> {
    return this?.toLoading()
        ?: Resource.Loading()
}

infix fun <D, T> Resource<T>.toPair(res2: Resource<D>) = Pair(this.currentData(), res2.currentData())

fun <D, T, P, A> Resource<T>.toQuad(res2: Resource<D>, res3: Resource<P>, res4: Resource<A>) = Quad(this.currentData(), res2.currentData(), res3.currentData(), res4.currentData())
