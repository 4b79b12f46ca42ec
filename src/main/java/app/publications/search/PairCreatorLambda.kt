/*
 * Stateless combiner that pairs a category list with a string; PublicationsSourceLambda uses it as
 * its zip function.
 */
package app.publications.search

import app.catalog2.CategoryInfo

internal object PairCreatorLambda :
    Function2<List<CategoryInfo>, String, Pair<List<CategoryInfo>, String>> {
    override fun invoke(ids: List<CategoryInfo>, id: String): Pair<List<CategoryInfo>, String> {
        return Pair(ids, id)
    }
}
