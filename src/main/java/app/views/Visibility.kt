/*
 * View extensions setting visibility directly; hide uses GONE, freeing layout space.
 */
package app.views

import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}
