package app.viewmodel

import android.view.View
import views.ViewVisibility

/** Makes the view visible. */
fun View.show() = ViewVisibility.show(this)

/** Removes the view from the layout (GONE). */
fun View.hide() = ViewVisibility.hide(this)
