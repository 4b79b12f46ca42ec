/*
 * A single click listener that picks its action by kind and casts target to the type that action
 * needs, so a mismatched target throws ClassCastException on click. Kind 0 forwards to the
 * featured adapter's more-click listener, kind 2 triggers the activity back press from a page
 * slider, and any other kind updates a search view with its current state.
 */
package publications

import android.view.View
import app.web.BaseFragment
import app.navigation.LoginFlowFactory
import com.evsanor.android.core.RouterFragment
import com.evsanor.android.pageslider.PageSliderView
import com.evsanor.android.search.SearchView
import pages.PagesFragment

class ClickHandler(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val adapter = target as PublicationsFeaturedAdapter
                val listener = adapter.moreClickListener
                // With no listener set, the click is ignored.
                if (listener != null) {
                    listener.onClick(view)
                    return
                }
                return
            }
            1 -> {
                val base: BaseFragment = target as PagesFragment
                val stable = PagesFragment.stable
                val dialogRouter = base.dialogRouter
                // The dialog router is preferred; the router fragment is used only when no dialog
                // router exists.
                val fragment: RouterFragment? =
                    if (dialogRouter == null) base.routerFragment else dialogRouter
                base.pageController.navigate(fragment, false, false, null)
            }
            2 -> {
                val sliderView = target as PageSliderView
                val stable = PageSliderView.stable
                LoginFlowFactory.ActivityAccessor.getActivity(sliderView.context).onBackPressed()
            }
            else -> {
                val searchView = target as SearchView
                val stable = SearchView.stable
                searchView.update(false, searchView.state)
            }
        }
    }
}
