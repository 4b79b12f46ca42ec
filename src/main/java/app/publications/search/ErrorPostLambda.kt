/*
 * Posts a failure to the view model's articlesResult as an Error holding the exception message, or
 * empty text if there is none.
 */
package app.publications.search

import app.ui2.Resource

internal class ErrorPostLambda(
    private val viewModel: PublicationsSearchViewModel,
) :
    Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        viewModel.articlesResult
            .postValue(Resource.Error(e.message ?: "", false))
    }
}
