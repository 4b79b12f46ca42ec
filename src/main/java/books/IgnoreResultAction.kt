/*
 * Discards the list; SyncPairAction maps its fetched list through this to Unit.
 */
package books

object IgnoreResultAction : Function1<List<*>, Unit>{

    override fun invoke(items: List<*>) {
    }
}
