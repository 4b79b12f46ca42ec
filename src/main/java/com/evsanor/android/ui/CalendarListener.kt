package com.evsanor.android.ui

import com.evsanor.android.core.catalog.IssueDateInfo
import com.evsanor.android.view.CalendarView
import java.util.Date

/** The order screen's issue calendar: a picked day, or "latest", becomes the ordered issue. */
class CalendarListener(private val fragment: OrderFragment) : CalendarView.Listener {

    override fun onDateSelected(date: Date) {
        fragment.dispatchAction(IssuePresenter.Action.SelectDate(IssueDateInfo(date)))
    }

    override fun onOpenLatest(): Boolean {
        fragment.dispatchAction(IssuePresenter.Action.SelectLatest)
        return true
    }
}
