package com.evsanor.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.ServiceLocator
import app.navigation.LoginFlowFactory
import app.publications.listeners.PublicationsSectionScrollListener
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.adapter.PublicationsListAdapter
import com.evsanor.android.publications.model.HubItemView

/**
 * A section of publications (the publications search's results): their rows in [itemsRecycler],
 * [topOffset] above the first. A tapped publication opens its order screen (its latest issue).
 */
class PublicationsSectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val itemsRecycler: RecyclerView = RecyclerView(context)

    /** The space above the first row. */
    var topOffset: Int = 0
        set(value) {
            field = value
            itemsRecycler.setPadding(itemsRecycler.paddingLeft, value, itemsRecycler.paddingRight, itemsRecycler.paddingBottom)
        }

    private val adapter = PublicationsListAdapter { row -> open(row) }

    init {
        itemsRecycler.layoutManager = LinearLayoutManager(context)
        itemsRecycler.adapter = adapter
        itemsRecycler.clipToPadding = false
        itemsRecycler.addOnScrollListener(PublicationsSectionScrollListener(this))
        addView(itemsRecycler, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Shows [publications] of [region], in the order [sort] gave them. */
    fun setPublications(publications: List<HubItemView<*>>, region: String, sort: NewspaperFilter.SortMode) {
        adapter.submitList(publications)
    }

    private fun open(row: HubItemView<*>) {
        if (row !is HubItemView.Publication) return
        val publication = row.hubItem.newspaper
        // on the dialog router, above the search
        ServiceLocator.getInstance().getNavigator()
            .openIssueByDate(LoginFlowFactory.getRouter(context), publication.cid, publication.issueDate)
    }
}
