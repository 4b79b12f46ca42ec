package app.factory

import android.os.Bundle
import app.web.BaseFragment

/**
 * Makes the screens the navigation router puts on its routers whose kind depends on the app's
 * configuration: the home screen, the My Library screen and the sign-in screen. The router hands
 * the arguments over as they are and pushes the screen it gets back; an implementation
 * (HomeFragmentFactory) picks the screen class from the configuration.
 */
interface FragmentFactory {

    /** The home screen; args carries IS_HOME=true, or is null. */
    fun createHome(args: Bundle?): BaseFragment

    /** The My Library screen (the library tab with the new login). */
    fun createMyLibrary(args: Bundle): BaseFragment

    /**
     * The sign-in screen. args may carry "requestForResult", the code the opener waits for the
     * result under; the screen is shown as a dialog on tablets and pushed on phones.
     */
    fun createLogin(args: Bundle): BaseFragment

    /**
     * The premium confirmation of the bundle payments (their payment options screen); args may
     * carry "requestForResult". Shown as a dialog on tablets and pushed on phones.
     */
    fun createPremiumConfirmationFragment(args: Bundle?): BaseFragment =
        app.bundles.payment.ContentFragment().also { it.arguments = args }

    /** The account screen's change-password dialog. */
    fun createChangePasswordDialog(): BaseFragment = app.account.ChangePasswordDialog()

    /** The account screen's personal-details dialog; args carry the service and the user info. */
    fun createEditPersonalInfoDialog(args: Bundle): app.account.EditPersonalInfoDialog =
        app.account.EditPersonalInfoDialog().also { it.arguments = args }
}
