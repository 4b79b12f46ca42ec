/*
 * Ignores the task result and sends the presenter Completed and then Loading(false).
 */
package com.evsanor.android.ui

import tasks.TaskResult

class ResetViewStateLambda(val viewModel: IssuePresenter) : Function1<TaskResult, Unit> {
    override fun invoke(result: TaskResult) {
        viewModel.sendEvent(IssueEvent.Completed)
        viewModel.sendEvent(IssueEvent.Loading(false))
    }
}
