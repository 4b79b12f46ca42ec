/*
 * Second step of the catalog load: takes the parsed publications and gathers custom categories for
 * them. When custom categories are enabled in the app config, it fetches article cards on the io
 * scheduler and collects them under a synthetic parent category; otherwise it uses an empty list.
 * CatalogEventPublisher then receives those categories together with the publications.
 */
package app.catalog2

import app.di.ServiceLocator
import com.evsanor.android.core.catalog.Publication
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList
import io.reactivex.functions.Function
import io.reactivex.internal.operators.single.SingleFromCallable
import io.reactivex.internal.operators.single.SingleMap

class CategoryMerger(@JvmField val manager: CatalogManager) : Function<Any?, io.reactivex.SingleSource<Any?>> {
    override fun apply(input: Any?): io.reactivex.SingleSource<Any?> {
        @Suppress("UNCHECKED_CAST")
        val list = input as List<Publication>
        val catalog = manager
        // The collector starts from empty maps and a root CategoryInfo whose two values are both
        // custom_category_parent.
        val customCategories = if (ServiceLocator.getInstance().getAppConfig().customCategories.enabled) {
            val articleCards = ArticleCardViewBase(catalog)
            SingleMap(
                SingleFromCallable(ArticleFetchFunction(articleCards))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation()),
                CategoryResultMapper(
                    0,
                    CategoryCollector(
                        HashMap(),
                        HashMap(),
                        articleCards,
                        LinkedList(),
                        CategoryInfo("custom_category_parent", "custom_category_parent"),
                        HashMap()
                    )
                )
            )
        }
        else Single.just(Collections.emptyList<Any>())
        return SingleMap(
            customCategories,
            CatalogEventPublisher(catalog, list)
        )
    }
}
