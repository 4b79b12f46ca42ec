package accounts

import android.content.Intent
import com.evsanor.android.core.Service
import presenter.PresenterAction

/**
 * What the accounts screen sends to AccountPresenter.
 */
sealed class ViewEvent : PresenterAction {
    /** The user picked an account (null: none). */
    data class ServiceSelected(val service: Service?) : ViewEvent()

    object ClearService : ViewEvent()
    object Proceed : ViewEvent()
    object DeauthorizeAccount : ViewEvent()
    object ConfirmDeauthorize : ViewEvent()
    object DisableNotifications : ViewEvent()
    object ShowServiceInfo : ViewEvent()

    /** A result of an activity the screen started (a provider's sign-in). */
    data class ActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?) : ViewEvent()
}
