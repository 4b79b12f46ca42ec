/*
 * Pairs the newspaper's cid with whether any collection in the list has c equal to "latest-news".
 */
package app.catalog

import app.collections.CollectionList
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.reading.nativeflow.model.Collection

class LatestNewsCheck(
    val newspaper: Publication
) : Function1<Any?, Any?> {
    override fun invoke(collections: Any?): Any? = newspaper.cid to (collections as CollectionList).any { (it as Collection).c == "latest-news" }
}
