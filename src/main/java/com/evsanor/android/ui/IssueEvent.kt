package com.evsanor.android.ui

/**
 * One-off events IssuePresenter sends the order screen (BasePresenter.sendEvent).
 */
sealed class IssueEvent {
    /** The running operation ended; the progress goes away. */
    object Completed : IssueEvent()

    /** The issues of the publication could not be loaded. */
    object LoadFailed : IssueEvent()

    /** An operation failed with this message. */
    data class ShowError(val message: String) : IssueEvent()

    /** The loading indicator is shown or hidden. */
    data class Loading(val isLoading: Boolean) : IssueEvent()
}
