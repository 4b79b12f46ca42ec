/*
 * Reacts to mirovik settings updates that arrive as a pair of Settings and a Boolean. The popup
 * presenter always gets the new settings, and in some cases open catalog, search and book details
 * fragments are pushed again onto the content and dialog routers.
 */
package app.main

import android.util.Pair
import app.mirovik.MirovikController
import app.publications3.PublicationsListFragment
import app.publications3.SearchFragment
import app.web.BaseFragment
import com.evsanor.android.books.BookDetailsFragment
import com.evsanor.android.books.BooksCatalogFragment
import com.evsanor.android.oem.Main
import app.navigation.LoginFlowFactory
import app.mirovik.Settings

class MirovikPopupConsumer(
    private val main: Main,
) : MirovikController.Callback {
    override fun accept(p: Any?) {
        val pair = p as Pair<*, *>

        val activity = main
        activity.mirovikPopupPresenter.update(pair.first as Settings)
        // Only when the mirovik is disabled and the second value is true are the matching
        // fragments pushed again onto their routers.
        if (!(pair.first as Settings).isMirovikEnabled() && pair.second as Boolean) {
            // A missing router or a null child list skips that router.
            LoginFlowFactory.ActivityAccessor.findContentRouter(activity)?.run {
                childFragments?.forEach {
                    // Only publication list, search and books catalog fragments are pushed again
                    // on the content router, and book details go through the dialog router.
                    if (it is PublicationsListFragment || it is SearchFragment || it is BooksCatalogFragment) {
                        pushFragment(it as BaseFragment)
                    }
                }
            }
            LoginFlowFactory.ActivityAccessor.findDialogRouter(activity)?.run {
                childFragments?.forEach {
                    if (it is BookDetailsFragment) {
                        pushFragment(it)
                    }
                }
            }
        }
    }
}
