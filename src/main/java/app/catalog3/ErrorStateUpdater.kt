/*
 * Swaps the owner's featured resource for its error form, using the throwable's message or an
 * empty string, marked not retryable.
 */
package app.catalog3

import app.ui2.Resource

internal class ErrorStateUpdater(
    private val owner: DefaultBooksRepository
) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        owner.featuredResource = owner.featuredResource.toError(
            message = it.message ?: "",
            retryable = false
        )
    }
}
