/*
 * Opens the login flow aimed at the local store, with a Bundle that always sets toLocalStore and
 * adds the server URL only when the account's service is a local store.
 */
package app.accountlink

import android.os.Bundle
import android.view.View

public class LocalStoreClickListener(val fragment: AccountFragment, val state: AccountState) : View.OnClickListener {
    override fun onClick(v: View) {
        // Clicks are ignored once the fragment is finishing, so no flow starts from a closing
        // screen.
        if (fragment.isFinishing) {
            return
        }
        val args = Bundle()
        val service = state.service
        if (service.isLocalStore) {
            args.putString("SERVER_URL", service.serverUrl)
        }
        args.putBoolean("toLocalStore", true)
        app.navigation.LoginFlowFactory.launch(fragment.getPageController(), fragment.getDialogRouter(), args, -1, 8)
    }
}
