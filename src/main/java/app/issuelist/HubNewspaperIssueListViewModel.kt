package app.issuelist

import app.publications.search.LatestIssuesRepository
import io.reactivex.disposables.CompositeDisposable

/**
 * The issue list of the publication the hub has selected ([cid]), read through the hub's
 * latest-issues repository. The hub keeps one while the selected cid stays the same and clears
 * both subscription sets when it is cleared: [disposables] for the list's own work and
 * [issueDisposables] for the issue requests.
 */
class HubNewspaperIssueListViewModel(
    val cid: String,
    val latestIssues: LatestIssuesRepository,
) {
    val disposables = CompositeDisposable()
    val issueDisposables = CompositeDisposable()
}
