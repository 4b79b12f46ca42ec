/*
 * Turns issue entries from a search into a publication search result. Each entry's publication id
 * is resolved through the repository, and entries with no publication are dropped. The new
 * publications are placed after the excluded list, and the combined list becomes the result.
 */
package app.publications.search

import app.issues.IssueEntry
import app.ui2.Resource
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.publications.model.PublicationsSearchResult

internal class SearchResultBuilder(
    private val excluded: List<Publication>,
    private val owner: SearchViewModel,
) :
    Function1<List<IssueEntry>, PublicationsSearchResult> {
    override fun invoke(entries: List<IssueEntry>): PublicationsSearchResult {
        val newspapers = ArrayList<Publication>()

        for (issueEntry in entries) {
            // The first argument is passed as null. Ids that resolve to null are skipped.
            val publication =
                owner.repository.value.findPublication(null,
                    issueEntry.publicationId)
            if (publication != null) newspapers.add(publication)
        }

        // Keep only publications that aren't already in the excluded list.
        val filtered = ArrayList<Publication>()

        for (p in newspapers) {
            // contains uses equals, so duplicates within the new results still pass; with excluded
            // [A] and found [A, B, B], filtered is [B, B].
            if (!excluded.contains(p)) {
                filtered.add(p)
            }
        }

        val publications = ArrayList<Publication>()
        // The excluded publications come first, so the example above gives [A, B, B].
        publications.addAll(excluded)
        publications.addAll(filtered)
        // All three filter lists are the same empty list, and the last two fields are null.
        val emptyFilters = emptyList<Nothing>()
        return PublicationsSearchResult(owner.filter,
            Resource.Success(
                publications, false),
            emptyFilters,
            emptyFilters,
            emptyFilters,
            null,
            null)
    }
}
