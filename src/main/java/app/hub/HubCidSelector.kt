package app.hub

import com.evsanor.android.publications.model.HubItem

/**
 * Extracts the CID from a hub newspaper row.
 */
class HubCidSelector : (HubItem.Newspaper) -> String {
    override fun invoke(item: HubItem.Newspaper): String {
        // Returns the wrapped publication's cid; the row's other fields are ignored.
        return item.newspaper.cid
    }
}
