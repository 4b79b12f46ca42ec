/*
 * Consumes publication list results for the issue presenter. Loading results are ignored. Any
 * other result first sends Completed. An Error with no data triggers a resume refresh and
 * LoadFailed. A Success with data turns each publication into an IssueDateInfo, copies the stored
 * settings into the view state, stores the dates and refreshes the issue.
 */
package com.evsanor.android.ui

import com.evsanor.android.core.catalog.IssueDateInfo
import com.evsanor.android.core.catalog.Publication
import app.ui2.Resource

class ItemsUpdateLambda(val viewModel: IssuePresenter) : Function1<Resource<out List<Publication>>, Unit> {
    override fun invoke(items: Resource<out List<Publication>>) {
        if (items !is Resource.Loading) {
            viewModel.sendEvent(IssueEvent.Completed)
            val publications = items.data
            // A Success with a null or empty list ends here after Completed, without touching
            // state.
            if (publications.isNullOrEmpty()) {
                if (items is Resource.Error) {
                    IssuePresenter.onResumeRefresh(viewModel)
                    viewModel.sendEvent(IssueEvent.LoadFailed)
                }
            } else {
                if (items is Resource.Success<*>) {
                    val issues = publications.map { IssueDateInfo(it) }
                    viewModel.state.apply {
                        // Picks the first date only when none is selected yet. A previously chosen
                        // date survives later reloads.
                        if (settings.selectedDate == null && issues.isNotEmpty()) {
                            viewModel.setSelectedDate(issues[0])
                        }
                        viewModel.updateState(
                            viewModel.viewState.flow.value.copy(
                                isAutodownloadEnabled = settings.isAutodownloadEnabled,
                                isCollectionBookmarked = settings.isCollectionBookmarked,
                                isAutodownloadChecked = settings.isAutodownloadEnabled
                            )
                        )
                        // Dates are stored before refreshIssue runs.
                        issueDates = issues
                        // The list is non-empty here because it maps a non-empty list one to one,
                        // so this fallback yields issues[0] whenever setSelectedDate left the date
                        // null.
                        if (settings.selectedDate == null) settings.selectedDate = issues.firstOrNull()
                        viewModel.refreshIssue(false)
                        IssuePresenter.onResumeRefresh(viewModel)
                    }
                }
            }
        }
    }
}
