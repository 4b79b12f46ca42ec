/*
 * Builds the my-library screen. It creates the library view model, reads title sizes and offset
 * from dimensions, inflates the layout, and binds the toolbar actions and downloads views to the
 * model. Edit mode drives the action toolbar's visibility through a subscription kept in the
 * fragment's subscription set. The app-bar offset listener and overflow menu listener read the
 * title fields and view model from this fragment, and the screen is tracked on each resume.
 */
package app.ui3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import app.di.ServiceLocator
import app.di4.AppInitializer
import app.issues.LibraryViewModel
import app.web.BaseFragment as BaseMainFragment
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.android.oem.publications.view.DownloadedView
import com.evsanor.android.oem.publications.view.ToolbarActionsView
import com.nacion2.xalokpaper2.R
import helpers.Schedulers
import observers.NetworkSubscriber
import tracking.ScreenTracker

class MyLibraryFragment() : BaseMainFragment() {

		/**
		 * This is assigned only when the app component exists, and the subscribe call below needs
		 * it to be set.
		 */
		lateinit var viewModel: LibraryViewModel
		/**
		 * These are pixel sizes and an offset read by ToolbarTitleOffsetListener; onCreateView
		 * replaces the defaults from dimension resources.
		 */
		var smallTitleSize = 12f
		var largeTitleSize = 20f
		var titleOffsetX = 48f
		override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
			    val initializer = AppInitializer.appComponent
			    val component = initializer?.component
			    if (component != null) {
				        viewModel = component.createPaperReader()
			    }
			    smallTitleSize = resources.getDimension(R.dimen.publications_title_small_font)
			    largeTitleSize = resources.getDimension(R.dimen.publications_title_large_font)
			    titleOffsetX = resources.getDimension(R.dimen.publications_title_offset_x)
			    val view = inflater.inflate(R.layout.fragment_mylibrary_see_all, container, false)
			    // When edit mode is true the action toolbar is shown, and when it is false the
			    // toolbar is removed from layout.
			    val editModeObserver = NetworkSubscriber<Boolean>({
		            view.findViewById<ToolbarActionsView>(R.id.toolbar).setVisibility(if (it) View.VISIBLE else View.GONE)
		         }, Schedulers.errorHandler, Schedulers.completeAction)
			    viewModel.editModeSubject.subscribe(editModeObserver)
			    // Keeping the observer in the fragment's subscription holder ties it to the
			    // fragment rather than leaving it loose.
			    subscription.add(editModeObserver)
			    view.findViewById<ToolbarActionsView>(R.id.toolbar).bind(viewModel)
			    val isBrandedApp = ServiceLocator.getInstance().appConfig.branding.isBrandedApp
			    // Branded apps show no navigation icon, and the others get a back arrow; clicks go
			    // to the router's back handling.
			    view.findViewById<Toolbar>(R.id.main_toolbar).navigationIcon = if (isBrandedApp) null else view.resources.getDrawable(R.drawable.ic_arrow_back_white_24dp, null)
			    view.findViewById<Toolbar>(R.id.main_toolbar).setNavigationOnClickListener { routerFragment?.handleBack() }
			view.findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(ToolbarTitleOffsetListener(this))
            view.findViewById<View>(R.id.menu).setOnClickListener(MenuClickListener(view, this))
			view.findViewById<DownloadedView>(R.id.downloads_view).bind(viewModel)

		return view
	}

		override fun onResume() {
			    super.onResume()
			    ServiceLocator.getInstance().bmService.trackScreen(this, ScreenTracker.Screen.MY_LIBRARY)
		}

		companion object {
			    /** The screen's id as a source of the dialogs it opens (the clean-up choice). */
			    const val SOURCE_ID = 0
		}
}
