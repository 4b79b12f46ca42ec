package app.publications.search

import app.article.BiFunctionWrapper
import app.catalog.ConfigKeys
import app.catalog2.CategoryInfo
import app.di.ServiceLocator

internal class PublicationsSourceLambda(
    private val ids: List<CategoryInfo>,
    private val owner: PublicationsLoader,
) : Function1<Boolean, hv.s_2<Pair<List<CategoryInfo>, String>>> {
    override fun invoke(refresh: Boolean): hv.s_2<Pair<List<CategoryInfo>, String>> {
        // With refresh set, the held ids are paired with an empty string and neither source is
        // read.
        return if (refresh) {
            hv.s_2.i(Pair(ids, ""))
        } else {
            // Otherwise the FilterCacheLoader result and the config value are combined by
            // PairCreatorLambda.
            hv.s_2.u(
                uv.p_2(FilterCacheLoader()),
                ConfigKeys.get(ServiceLocator.getInstance().getServiceManager().config),
                BiFunctionWrapper(PairCreatorLambda)).q(dw.a_2.c)
        }
    }
}
