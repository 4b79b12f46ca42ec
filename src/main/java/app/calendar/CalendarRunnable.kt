package app.calendar

import com.evsanor.android.view.CalendarView

/**
 * Posted on a calendar view once its popup is shown (CalendarPopupClickListener, type 1): the
 * calendar's current table is drawn again, in the popup's pages too. Other types do nothing.
 */
class CalendarRunnable(private val type: Int, private val calendarView: CalendarView) : Runnable {
    override fun run() {
        if (type == 1) calendarView.refresh()
    }
}
