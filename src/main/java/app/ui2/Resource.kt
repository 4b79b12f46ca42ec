package app.ui2

/**
 * Every subclass overrides stale with its own constructor value, so both always match.
 */
sealed class Resource<T>(open val stale: Boolean) {
    /** The data the resource holds; Empty holds none. */
    open val data: T? get() = null

    class Success<T>(override val data: T, override val stale: Boolean) : Resource<T>(stale)
    class Loading<T>(override val data: T? = null, override val stale: Boolean = false) :
        Resource<T>(stale)

    class Empty<T>(override val stale: Boolean = false) : Resource<T>(stale)
    class Error<T>(
        val message: String, val retryable: Boolean,
        override val data: T? = null, override val stale: Boolean = false
    ) :
        Resource<T>(stale) {
        /** Whether the failed load may be tried again ([retryable]). */
        val canRetry: Boolean get() = retryable
    }

    /** Whether more pages follow: the paged searches keep that in [stale]. */
    val hasMore: Boolean get() = stale

    /**
     * Empty never carries data, so it gives null.
     */
    fun currentData(): T? {
        return when (this) {
            is Success -> data
            is Loading -> data
            is Error -> data
            else -> null
        }
    }

    /** The data held, as [currentData] (the publication screen's bundle checks read it so). */
    fun content(): T? = currentData()

    /**
     * A Success given null data becomes a retryable Error. Empty always drops stale.
     */
    inline fun <reified R> withData(data: R?): Resource<R?> {
        return when (this) {
            is Empty -> Empty(stale = false)
            is Success -> {
                data?.let { Success(data, stale = stale) }
                    ?: Error("Data is null", true)
            }
            is Loading -> Loading(data, stale = stale)
            is Error -> Error(message = message, retryable = retryable, data = data, stale = stale)
        }
    }

    fun toError(
        message: String,
        retryable: Boolean,
    ): Resource<T> {
        // Carries over the data and stale flag already held.
        return Error(message, retryable, currentData(), stale)
    }

    fun <R> toSuccess(data: R): Resource<R> {
        return Success(data, stale = stale)
    }

    /**
     * isLoadingMore (the flag kept in stale) defaults to the current flag, and the data is kept.
     */
    fun toLoading(isLoadingMore: Boolean = stale): Loading<T> {
        return Loading(currentData(), stale = isLoadingMore)
    }

    /** The same moves from a state that may be missing (null): a missing one starts with no data. */
    companion object {
        @JvmStatic
        fun <T> toError(current: Resource<T>?, errorMessage: String, isEmpty: Boolean): Resource<T> =
            current?.toError(errorMessage, isEmpty) ?: Error(errorMessage, isEmpty)

        @JvmStatic
        fun <T> toSuccess(current: Resource<T>?, value: T): Resource<T> =
            Success(value, stale = current?.stale ?: false)

        @JvmStatic
        fun <T> toLoading(current: Resource<T>?, isRefreshing: Boolean): Loading<T> =
            current?.toLoading(isRefreshing) ?: Loading(null, isRefreshing)
    }
}
