package app.account

import app.web.BaseFragment
import java.lang.ref.WeakReference

/**
 * The account screen's dialog for the user's personal details. The screen that opens it is held
 * weakly, with its instance id, as the target of the dialog's result.
 */
class EditPersonalInfoDialog : BaseFragment() {
    var resultTarget: WeakReference<BaseFragment>? = null
    var resultTargetInstanceId: String? = null
}
