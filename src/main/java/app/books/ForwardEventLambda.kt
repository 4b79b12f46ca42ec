/*
 * Forwards each download state event to the details view model's downloadProgressLiveData.
 * postValue lets this run off the main thread, and observers only get the latest pending state.
 */
package app.books

import app.download.NewspaperDownloadStateTracker

internal class ForwardEventLambda(
    private val viewModel: BookDetailsViewModel
) : (Any) -> Unit {

    override fun invoke(value: Any) {
        val downloadState = value as NewspaperDownloadStateTracker.DownloadState
        viewModel.downloadProgressLiveData
            .postValue(downloadState)
    }
}
