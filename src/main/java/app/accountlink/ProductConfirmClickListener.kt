package app.accountlink

import android.view.View
import com.nacion2.xalokpaper2.R

public class ProductConfirmClickListener(val kind: Int, val target: Any, val argument: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when(kind) {
            0 -> {
                val owner = target as AccountFragment
                val data = argument as xg.Product
                val id = data.id
                val activity = owner.activity
                // No dialog is shown while the fragment has no activity.
                if (activity != null) {
                    // Ask for confirmation before cancelling the bundle product
                    val listener = DialogConfirmClickListener(owner, id)
                    val builder = androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                    builder.setTitle(R.string.confirmation)
                    builder.setMessage(R.string.bundle_product_cancel)
                    // The cancel is dispatched only from the yes button's listener.
                    builder.setPositiveButton(R.string.btn_yes, listener)
                    builder.setNegativeButton(R.string.btn_no, DismissClickListener(0))
                    builder.show()
                }
            };
            else -> {
                val host = target as io.BookCategoryDialog
                val product = argument as ki.BookCategory
                val listener = host.listener
                // Without a listener the selection is dropped; position comes from the dialog, not
                // from the click.
                if (listener != null) {
                    listener.onSelected(product, host.position)
                }
            }
        }
    }
}
