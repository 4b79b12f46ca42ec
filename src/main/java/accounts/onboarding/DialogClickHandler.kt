/*
 * The integer kind chooses the behaviour: kind 0 leaves an AuthorizationFragment dialog for the
 * registration screen, and any other kind sets a LibraryViewModel's prevent-cleanup flag to true.
 */
package accounts.onboarding

import android.os.Bundle
import android.view.View
import navigation.ActionHolder
import app.issues.LibraryViewModel
import app.di.ServiceLocator

class DialogClickHandler(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val value = target as AuthorizationFragment
                val router = value.getDialogRouter()
                // The back stack listener is added only when onboarding is enabled and a router
                // exists; the ActionHolder passes itself into FragmentDetachListener.
                if (!value.viewModel.appConfiguration.onboarding.isDisabled && router != null) {
                    router.addBackStackListener(
                        ActionHolder().apply {
                            actionBlock = FragmentDetachListener(router, this, value)
                        })
                }

                val extras = if (value.viewModel.passArguments) {
                    Bundle(value.arguments)
                } else {
                    Bundle()
                }

                // Each listed key is written as a boolean that defaults to false when arguments
                // are null or lack it, overwriting any value copied with the full arguments.
                listOf(
                    "navigate_to_trial_dialog",
                    "show_skip_button",
                    "show_onboarding_text",
                    "skip_registration_confirmation",
                    "requestForResult")

                    .forEach {
                        extras.putBoolean(it, value.arguments?.getBoolean(it, false) ?: false)
                    }

                // With no router, registration is not shown and the dialog stays open.
                router?.let {
                    ServiceLocator.getInstance().getCmService().showRegistration(it, extras, value.requestCode)
                    value.dismiss()
                }
            }
            else -> {
                (target as LibraryViewModel).updatePreventCleanup(true)
            }
        }
    }
}
