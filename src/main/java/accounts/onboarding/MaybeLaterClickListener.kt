package accounts.onboarding

import android.view.View

/** The push prompt's Maybe later: closes it without asking the system (the prompt's answer is already stored). */
class MaybeLaterClickListener(private val dialog: PushNotificationsDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
