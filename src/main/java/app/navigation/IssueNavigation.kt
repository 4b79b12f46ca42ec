@file:JvmName("IssueNavigation")

package app.navigation

import com.evsanor.android.core.RouterFragment

/**
 * Opens the order screen of one issue of the publication [cid] on [router] (the home's first
 * publication when the hub cannot load more): the issue of [date] (yyyyMMdd; null: the latest),
 * ordered with the service [serviceName] (null: the current one), under [title] (the issue date
 * when [isTitleIssueDate]); the screen answers under [requestCode] (-1: none). [forceDownload]
 * downloads the issue once ordered; [favorites] opens it from the favourites.
 */
fun LoginFlowFactory.openIssue(
    router: RouterFragment?,
    cid: String?,
    serviceName: String?,
    date: String?,
    isTitleIssueDate: Boolean,
    requestCode: Int,
    title: String?,
    forceDownload: Boolean,
    favorites: Boolean,
) {
    val route = LoginFlowFactory.buildIssueRoute(title, cid, date, forceDownload, serviceName)
    route.putBoolean("favorites", favorites)
    route.putBoolean("isTitleIssueDate", isTitleIssueDate)
    navigate(router, route, requestCode)
}
