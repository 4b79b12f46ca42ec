package app.issues

import app.publications.search.LatestIssuesRepository

/**
 * The issue list of one publication ([cid]) as the publication screen keeps it: its pages come
 * through the screen's [pager].
 */
class IssueListLoader(val cid: String, val pager: LatestIssuesRepository)
