/*
 * Click handler that switches the calendar to the view type after viewType, redrawing the header's
 * currently shown table.
 */
package app.ui.widgets

import android.view.View
import android.widget.TableLayout
import com.evsanor.android.view.CalendarView

class CalendarViewTypeClickListener(
        private val viewType: CalendarView.CalendarViewType,
        private val calendarView: CalendarView,
        private val header: CalendarView.CalendarPages)
    : View.OnClickListener {

    override fun onClick(v: View?) {
        // On DAY the dayPage is saved into savedPage, and on YEAR it is copied back, so the day
        // page survives switching between views.
        if (viewType == CalendarView.CalendarViewType.DAY) {
            calendarView.state.savedPage = calendarView.state.dayPage
        }
        if (viewType == CalendarView.CalendarViewType.YEAR) {
            calendarView.state.dayPage = calendarView.state.savedPage
        }
        calendarView.refresh()
        calendarView.showTable(header.viewFlipper.currentView as TableLayout, viewType.nextViewType)
    }
}
