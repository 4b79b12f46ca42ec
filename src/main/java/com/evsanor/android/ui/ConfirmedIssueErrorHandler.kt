package com.evsanor.android.ui

import timber.log.Timber

/** A confirmed purchase of a publication screen's issue failed: the progress ends and the error is shown. */
class ConfirmedIssueErrorHandler(private val presenter: PublicationFragment) {
    operator fun invoke(error: Throwable) {
        Timber.e(error)
        presenter.sendEffect(PublicationEffect.Completed)
        presenter.sendEffect(PublicationEffect.ShowError(error.message ?: error.toString()))
    }
}
