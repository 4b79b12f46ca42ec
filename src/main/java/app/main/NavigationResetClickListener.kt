/*
 * Dialog button handler that dismisses the dialog, resets navigation for Main through the shared
 * navigation controller, then clears the migration sign-in dialog reference.
 */
package app.main

import android.content.DialogInterface
import com.evsanor.android.oem.Main
import app.navigation.LoginFlowFactory
import app.di.ServiceLocator

class NavigationResetClickListener(
    private val main: Main,
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: kotlin.Int) {

        di.dismiss()
        LoginFlowFactory.resetTo(
            ServiceLocator.getInstance().getNavigationController(),
            main,
        )
        main.migrationSignInDialog = null
    }
}
