/*
 * Dialog button handler that dismisses the dialog, then clears Main's migration sign-in dialog
 * reference.
 */
package app.main

import android.content.DialogInterface
import com.evsanor.android.oem.Main

class ClearDialogClickListener(
    private val main: Main,
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: kotlin.Int) {

        di.dismiss()
        main.migrationSignInDialog = null
    }
}
