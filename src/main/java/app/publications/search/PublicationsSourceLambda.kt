/*
 * Supplies the categories and message for a PublicationsLoader load. On refresh it re-emits the
 * given categories with an empty message. Otherwise it zips the category filter cache with a
 * config lookup.
 */
package app.publications.search

import app.article.BiFunctionWrapper
import app.catalog.ConfigKeys
import app.catalog2.CategoryInfo
import app.di.ServiceLocator

internal class PublicationsSourceLambda(
    private val ids: List<CategoryInfo>,
    private val owner: PublicationsLoader,
) : Function1<Boolean, io.reactivex.Single<Pair<List<CategoryInfo>, String>>> {
    override fun invoke(refresh: Boolean): io.reactivex.Single<Pair<List<CategoryInfo>, String>> {
        return if (refresh) {
            io.reactivex.Single.just(Pair(ids, ""))
        } else {
            // Both sources are subscribed on the io scheduler. zip emits only after each source
            // has produced a value, and an error from either one fails the whole Single.
            io.reactivex.Single.zip(
                io.reactivex.internal.operators.single.SingleFromCallable(FilterCacheLoader()) as io.reactivex.Single<List<CategoryInfo>>,
                ConfigKeys.get(ServiceLocator.getInstance().getServiceManager().config),
                BiFunctionWrapper(PairCreatorLambda)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        }
    }
}
