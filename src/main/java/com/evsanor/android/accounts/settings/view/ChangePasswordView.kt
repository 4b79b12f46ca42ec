package com.evsanor.android.accounts.settings.view

import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import app.di.ServiceLocator
import com.google.android.material.textfield.TextInputLayout

/**
 * The account's change-password form: the e-mail (asked for when [emailRequired]), the current
 * password and the new one twice. Its submit (ui.SubmitClickHandler) checks the inputs and hands
 * them to [listener]; [closeListener] hears that the password was changed or that the form was
 * closed.
 */
class ChangePasswordView(context: Context) : LinearLayout(context) {

    interface Listener {
        fun onPasswordUpdated()

        fun close()
    }

    /** Told the checked inputs of a submit, to change the password with. */
    fun interface ChangeListener {
        fun onChangePassword(currentPassword: String, newPassword: String, email: String)
    }

    @JvmField val emailInput = input(context)
    @JvmField val currentPasswordInput = input(context)
    @JvmField val newPasswordInput = input(context)
    @JvmField val confirmPasswordInput = input(context)

    /** Whether the account has no e-mail yet, so that the form asks for one. */
    @JvmField var emailRequired = false

    lateinit var listener: ChangeListener
    lateinit var closeListener: Listener

    init {
        orientation = VERTICAL
        addView(emailInput)
        addView(currentPasswordInput)
        addView(newPasswordInput)
        addView(confirmPasswordInput)
    }

    companion object {
        private fun input(context: Context) = TextInputLayout(context).apply { addView(EditText(context)) }

        /** A string of the app's resources (the form's errors). */
        @JvmStatic
        fun getString(resId: Int): String = ServiceLocator.getInstance().appContext.getString(resId)
    }
}
