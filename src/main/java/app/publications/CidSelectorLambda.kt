/*
 * Maps a publication to its cid, as a reusable function object.
 */
package app.publications

import com.evsanor.android.core.catalog.Publication

object CidSelectorLambda : (Publication) -> String {
    override fun invoke(publication: Publication): String {
        return publication.cid
    }
}
