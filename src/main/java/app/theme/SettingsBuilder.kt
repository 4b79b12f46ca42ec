/*
 * Semantics block that sets one property from d2 and attaches an accessibility action built from
 * the view model.
 */
package app.theme

import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class SettingsBuilder(
    private val viewModel: SettingsViewModel
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(settings: SemanticsPropertyReceiver) {
        settings[d2.v_2.k] = d2.g_2()
        // The label is null; the action's behavior comes from ResetListener wrapping the view
        // model.
        settings[d2.k_2.r] = AccessibilityAction(null, ResetListener(viewModel))
    }
}
