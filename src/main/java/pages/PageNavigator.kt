package pages

import android.app.AlertDialog
import android.content.Context
import app.pages.Page
import com.nacion2.xalokpaper2.R

/**
 * The table of contents: its pages in a list ("Page 3"); picking one tells the
 * [Listener] and closes the list.
 */
class PageNavigator(private val context: Context, private val pages: List<Page>, private val listener: Listener) {

    interface Listener {
        fun onPageSelected(page: Page)
    }

    fun show(): AlertDialog {
        val names = pages.map { context.getString(R.string.page_number, it.number) }.toTypedArray()
        return AlertDialog.Builder(context)
            .setItems(names) { dialog, which ->
                dialog.dismiss()
                listener.onPageSelected(pages[which])
            }
            .show()
    }
}
