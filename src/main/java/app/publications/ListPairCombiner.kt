/*
 * Bundles a supplements list and a regional list into one Pair, unchanged, through one shared
 * instance.
 */
package app.publications

class ListPairCombiner : Function2<List<*>, List<*>, Pair<List<*>, List<*>>> {

    override fun invoke(supplements: List<*>, regional: List<*>): Pair<List<*>, List<*>> {
        return Pair(supplements, regional)
    }

    companion object {
        val instance = ListPairCombiner()
    }
}
