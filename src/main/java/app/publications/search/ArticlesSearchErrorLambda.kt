/*
 * Error handler for an article search: while the view model's article results still equal the
 * Loading value captured for this search, it posts an Error with the server-contact message from
 * the app's string resources.
 */
package app.publications.search

import app.di.ServiceLocator
import app.ui2.Resource
import com.evsanor.android.publications.model.ArticlesSearchResult
import com.nacion2.xalokpaper2.R

internal class ArticlesSearchErrorLambda(
    private val owner: PublicationsSearchViewModel,
    private val expected: Resource.Loading<ArticlesSearchResult>?,
) : Function1<Throwable?, Unit> {
    override fun invoke(error: Throwable?) {
        val result = owner.articleResults

        // When the results have moved to any other state, the error is dropped, so it can't
        // overwrite them.
        if (result.getValue() == expected) {
            val context = ServiceLocator.getInstance().appContext
            result.postValue(
                Resource.Error(context.getString(R.string.error_contacting_server),
                    true))
        }
    }
}
