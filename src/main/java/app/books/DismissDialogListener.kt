/*
 * Handles the OK button of the missing-content dialog by closing the dialog and then sending the
 * user home through the catalog fragment's router fragment.
 */
package app.books

import android.content.DialogInterface
import app.di.ServiceLocator
import com.evsanor.android.books.BooksCatalogFragment

internal class DismissDialogListener(
    private val fragment: BooksCatalogFragment
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        ServiceLocator.getInstance().cmService.openHome(fragment.routerFragment)
    }
}
