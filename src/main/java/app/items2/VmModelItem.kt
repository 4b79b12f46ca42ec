/*
 * Presents a library view model as a feed Article with no title and type 1002. Its id comes from
 * this wrapper's identity hash, so two wrappers of one view model get different ids.
 */
package app.items2

import app.feed.model.Article
import app.issues.LibraryViewModel

class VmModelItem(val vmModel: LibraryViewModel): Article {

    override fun getTitle(): String? = null

    override fun getItemId(): Long = hashCode().toLong()

    override fun getType(): Int = 1002

}
