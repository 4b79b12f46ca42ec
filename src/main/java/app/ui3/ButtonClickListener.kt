/*
 * Routes a click by kind: kind 0 treats the listener as a SplashFragment and calls onRetry on its
 * callback, if any. Any other kind treats it as a SessionStore, resets it and reapplies the
 * adapter's selection. Kind must match the listener's type, since each cast throws otherwise.
 */
package app.ui3

import android.view.View
import dialogs.SessionStore
import java.util.HashSet

class ButtonClickListener(
    val listener: View.OnCreateContextMenuListener,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val splashFragment = listener as SplashFragment
                val callback = splashFragment.listener
                callback?.onRetry()
            }
            else -> {
                val sessionStore = listener as SessionStore
                sessionStore.resetState()
                val adapter = sessionStore.adapter
                // Without an adapter an empty set is passed to updateSelection.
                val selection = if (adapter != null) adapter.selection else HashSet<String>()
                sessionStore.updateSelection(selection)
            }
        }
    }
}
