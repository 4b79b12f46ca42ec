package app.ui

import android.view.View
import android.widget.ProgressBar

/** The view takes the clicks on it, so they do not reach the views beneath (a toolbar over a preview). */
fun View.makeIgnoreClickable() {
    isClickable = true
    setOnClickListener(null)
}

/** A progress bar as the app's players show it: indeterminate until a position is known. */
fun View.styleProgressBar() {
    (this as? ProgressBar)?.isIndeterminate = true
}
