package navigation

import app.web.BaseFragment

/**
 * An activity that hosts the app's two routers: the content router, whose stack holds the
 * screens of the tab bar (home, library, catalog …), and the dialog router laid over it, whose
 * stack holds the splash, sign-in and other modal screens. Both are RouterFragments; an
 * implementation returns its own router type. Null while the activity has not set them up yet.
 */
interface RouterHost {

    fun getDialogRouterFragment(): BaseFragment?

    fun getRouterFragment(): BaseFragment?
}
