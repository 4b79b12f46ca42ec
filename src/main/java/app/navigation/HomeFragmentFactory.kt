package app.navigation

import android.os.Bundle
import accounts.onboarding.AuthorizationFragment
import app.catalog3.ProviderRegistry
import app.factory.FragmentFactory
import app.providers.AppConfiguration
import app.web.BaseFragment
import home.HomeFragment

/**
 * The screens the navigation router puts on its routers whose kind depends on the configuration:
 * the home screen, My Library (with the new login) and the sign-in screen with the configured
 * sign-in providers ([providers], the registry the sign-in screen lists).
 */
class HomeFragmentFactory(
    private val appConfiguration: AppConfiguration,
    private val providers: ProviderRegistry,
) : FragmentFactory {

    override fun createHome(args: Bundle?): BaseFragment =
        HomeFragment().apply { arguments = args }

    /**
     * The My Library screen (app.ui3.MyLibraryFragment), made by class name; where the app holds
     * no such screen the library tab leads into sign-in, as it does without the new login.
     */
    override fun createMyLibrary(args: Bundle): BaseFragment {
        val screen = try {
            Class.forName(MY_LIBRARY_SCREEN).getDeclaredConstructor().newInstance() as BaseFragment
        } catch (e: ReflectiveOperationException) {
            timber.log.Timber.w(e, "No My Library screen")
            return createLogin(args)
        }
        screen.arguments = args
        return screen
    }

    override fun createLogin(args: Bundle): BaseFragment =
        AuthorizationFragment().apply { arguments = args }

    private companion object {
        const val MY_LIBRARY_SCREEN = "app.ui3.MyLibraryFragment"
    }
}
