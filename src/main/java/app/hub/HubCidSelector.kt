package app.hub

import com.evsanor.android.publications.model.HubItem

/**
 * Extracts the CID from a hub newspaper row.
 */
class HubCidSelector : (HubItem.Newspaper) -> String {
    override fun invoke(p1: HubItem.Newspaper): String {
        // Returns the wrapped publication's cid; the row's other fields are ignored.
        return p1.newspaper.cid
    }
}
