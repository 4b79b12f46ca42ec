/*
 * Click handler that stores its page position as the calendar's dayPage, then redraws the given
 * table at the view type before viewType.
 */
package app.ui.widgets

import android.view.View
import android.widget.TableLayout
import com.evsanor.android.view.CalendarView

class CalendarNextClickListener(
        private val calendarView: CalendarView,
        private val position: Int,
        private val table: TableLayout,
        private val viewType: CalendarView.CalendarViewType)
    : View.OnClickListener {
    override fun onClick(v: View?) {
        calendarView.state.dayPage = position
        calendarView.showTable(table, viewType.previousViewType)
    }
}
