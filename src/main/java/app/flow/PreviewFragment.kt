/*
 * A FlowFragment that shows an animated page preview and hides the search and navigation controls.
 * onViewCreated connects the preview to the view model's PDF controller and stores the toolbar's
 * position text and favourites icon. currentPageNumber and mTitleCurrentPosition just read and
 * write index and positionText. The fragment reports no reading source.
 */
package app.flow

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.di.ServiceLocator
import app.reading.listeners.ReadingSource
import com.nacion2.xalokpaper2.R
import com.evsanor.android.flow.base.FlowFragment
import com.evsanor.android.reading.nativeflow.views.AnimatedPagePreview

class PreviewFragment : FlowFragment() {

    /**
     * This is assigned in onViewCreated, so reading it or mTitleCurrentPosition before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var positionText: TextView
    lateinit var mAnimatedPagePreview: AnimatedPagePreview
    lateinit var mFavourites: ImageView
    /**
     * Holds 0 until currentPageNumber is assigned.
     */
    var index = 0

    /** The page the preview shows, as the flow's scroll tracking sets it: [index]. */
    var currentPageNumber: Int
        get() = index
        set(value) {
            index = value
        }

    /** The toolbar's current-position line (title_current_position): [positionText]. */
    val mTitleCurrentPosition: TextView
        get() = positionText
    override val readingSource: ReadingSource?
        get() = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tocButton = toolbar.findViewById<View>(R.id.toolbar_menu_toc)
        mAnimatedPagePreview = view.findViewById(R.id.page_preview)
        mAnimatedPagePreview.setPdfDocumentController(viewModel.pdfDocumentController)
        searchView.visibility = View.GONE
        menuNav.visibility = View.GONE
        toolbar.findViewById<View>(R.id.iconsWithSearch).visibility = View.GONE
        val listenIcon = view.findViewById<ImageView>(R.id.iv_tools_listen)
        mFavourites = view.findViewById<View?>(R.id.iv_toolbar_favourite) as ImageView
        val serviceLocator = ServiceLocator.instance
        // The favourites icon is shown only when favourites are enabled in the reading config and
        // the service manager holds no services. If either condition fails, the icon is hidden.
        if (serviceLocator.appConfig.reading.favouritesEnabled && serviceLocator.serviceManager.services.isEmpty()) {
            mFavourites.visibility = View.VISIBLE
        } else {
            mFavourites.visibility = View.GONE
        }
        val searchIcon = toolbar.findViewById<ImageView>(R.id.toolbar_spinner_masthead)
        positionText = (toolbar.findViewById<TextView>(R.id.title_current_position))
        readerFragment = null
    }
}
