/*
 * Accepts a list of any type and discards it unread.
 */
package books

object IgnoreListAction : Function1<List<*>, Unit>{

    override fun invoke(items: List<*>) {
    }
}
