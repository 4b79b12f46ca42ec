/*
 * Lists search suggestions in a recycler whose layout depends on the device, and declares the
 * listener for suggestion clicks and dismissal.
 */
package com.evsanor.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nacion2.xalokpaper2.R
import device.DeviceInfo
import widget.SuggestionsSpanSizeLookup

class SearchSuggestionsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var clickedListener: ClickedListener? = null

    // View setup
    lateinit var itemsRecycler: RecyclerView

    private val disposables = io.reactivex.disposables.CompositeDisposable()

    init {
        LayoutInflater.from(context).inflate(R.layout.search_suggestions_list_view, this)?.let { view ->
            itemsRecycler = view.findViewById(R.id.search_suggestions_items_view)

            // Clears any decorations already present on the recycler.
            while (itemsRecycler.itemDecorationCount > 0) {
                itemsRecycler.removeItemDecorationAt(0)
            }
            // Tablets get a two-column grid with SuggestionsSpanSizeLookup deciding span sizes;
            // other devices get a single vertical list.
            val layoutManager: RecyclerView.LayoutManager = if (DeviceInfo.isTablet()) {
                GridLayoutManager(context, 2)
                    .apply { spanSizeLookup = SuggestionsSpanSizeLookup(this@SearchSuggestionsView) }
            } else LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            itemsRecycler.layoutManager = layoutManager
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Releases any subscriptions added to disposables once the view leaves the window.
        disposables.clear()
    }

    /**
     * Callback for a tapped suggestion, given its query and the withArticles flag, and for
     * dismissal.
     */
    interface ClickedListener {
        fun onSuggestionClick(query: String, withArticles: Boolean)

        fun onDismiss()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

}
