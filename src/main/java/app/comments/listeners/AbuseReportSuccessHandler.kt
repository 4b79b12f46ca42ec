package app.comments.listeners

import io.reactivex.functions.Action

/** A comment's abuse report was sent (or queued): the thread stays as it is. */
class AbuseReportSuccessHandler : Action {
    override fun run() {
        timber.log.Timber.i("Comment reported")
    }
}
