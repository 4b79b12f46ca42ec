/*
 * Click handler that stores its page position as the calendar's yearPage, then redraws the given
 * table at the view type before viewType.
 */
package app.ui.widgets

import android.view.View
import android.widget.TableLayout
import com.evsanor.android.view.CalendarView

class CalendarPreviousClickListener(
        private val calendarView: CalendarView,
        private val position: Int,
        private val table: TableLayout,
        private val viewType: CalendarView.CalendarViewType)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        calendarView.state.yearPage = position
        calendarView.showTable(table, viewType.previousViewType)
    }
}
