package com.evsanor.android.accounts.settings.view

import android.content.Context
import android.widget.LinearLayout

/**
 * The account's change-password form. Its [Listener] hears that the password was changed or that
 * the form was closed.
 */
class ChangePasswordView(context: Context) : LinearLayout(context) {

    interface Listener {
        fun onPasswordUpdated()

        fun close()
    }
}
