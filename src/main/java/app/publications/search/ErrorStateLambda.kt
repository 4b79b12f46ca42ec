/*
 * On failure, replaces filtersState with an error built from its current value and the exception
 * message, or empty text.
 */
package app.publications.search

import app.ui2.Resource

internal class ErrorStateLambda(
    private val owner: PublicationsSearchViewModel,
) :
    Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        owner.filtersState =
            Resource.toError(
                owner.filtersState,
                error.message ?: "",
                false)
    }
}
