/*
 * Click listener whose onClick reads CalendarView.CLASS_INIT and takes no other action.
 */
package app.ui.widgets;

import android.view.View;

import com.evsanor.android.view.CalendarView;

public final class CalendarClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        int init = CalendarView.CLASS_INIT;
    }
}
