/*
 * Dialog button handler that dismisses the dialog before asking Main to recreate its content.
 */
package app.main

import android.content.DialogInterface
import com.evsanor.android.oem.Main

class DismissAndRecreateListener(private val main: Main) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: kotlin.Int) {

        di.dismiss()
        main.recreateContent()
    }
}
