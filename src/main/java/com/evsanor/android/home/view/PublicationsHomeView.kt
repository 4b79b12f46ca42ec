package com.evsanor.android.home.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.ServiceLocator
import app.navigation.LoginFlowFactory
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.adapter.PublicationsListAdapter
import com.evsanor.android.publications.model.HubItemView

/**
 * The feed's strip of publications (app.home2.PublicationViewHolder): its title and the
 * publications side by side; a tapped one opens its order screen. [Listener.onScrolled] is told
 * when the strip is scrolled.
 */
class PublicationsHomeView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    interface Listener {
        fun onScrolled(view: android.view.View)
        fun onShown(view: android.view.View)
    }

    private var listener: Listener? = null
    private val titleView = TextView(context)
    private val list = RecyclerView(context)
    private val adapter = PublicationsListAdapter { row -> open(row) }

    /** The id of the list the strip shows. */
    var idObject: Any? = null
        private set

    init {
        orientation = VERTICAL
        addView(titleView)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dx != 0) listener?.onScrolled(this@PublicationsHomeView)
            }
        })
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setSingleTitle(title: String?) {
        titleView.text = title
    }

    fun setIdObject(id: Any?) {
        idObject = id
    }

    /** Shows [items]; [state], when given, is the strip's scroll position saved for the same list. */
    fun bindPublications(items: List<HubItemView<*>>, query: String, state: Parcelable?, mode: NewspaperFilter.Mode) {
        adapter.submitList(items)
        if (state != null) list.layoutManager?.onRestoreInstanceState(state)
        listener?.onShown(this)
    }

    private fun open(row: HubItemView<*>) {
        if (row !is HubItemView.Publication) return
        val publication = row.hubItem.newspaper
        ServiceLocator.getInstance().getNavigator()
            .openIssueByDate(LoginFlowFactory.getRouter(context), publication.cid, publication.issueDate)
    }
}
