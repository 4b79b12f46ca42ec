package com.evsanor.android.accounts.registration.view

import android.content.Context
import android.widget.Button
import android.widget.LinearLayout

/**
 * The registration form's create-account step: its sign-up button (enabled while the terms box is
 * checked, app.ui.listeners.CreateAccountCheckedListener) and its [listener], which hears the
 * form's primary (sign up) and secondary (the other way in) buttons.
 */
class CreateAccountView(context: Context) : LinearLayout(context) {

    /** Told which of the form's buttons was tapped. */
    interface Listener {
        fun onPrimaryClick()

        fun onSecondaryClick()
    }

    @JvmField val signUpButton = Button(context)

    /** None until the registration screen sets one: a tap then does nothing. */
    @JvmField var listener: Listener? = null
}
