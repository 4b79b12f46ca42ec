/*
 * Adapter for the user's collections list. It keeps the base adapter's data and binding, and
 * supplies its own title string and row layout. Each row is an inner view holder that binds
 * through the base class and then hides its action view. Selecting a row posts an
 * IssuesUpdatedEvent with code 4 that carries the chosen collection.
 */
package app.collections2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nacion2.xalokpaper2.R
import app.download.IssuesUpdatedEvent
import content.Issue as CollectionsSource
import app.pages.PageSet as PageSetIndex
import bus.EventBus
import com.evsanor.android.reading.nativeflow.model.Collection

open class CollectionsAdapter(
	it: List<*>, source: CollectionsSource, voidMap: Set<*>, pages: PageSetIndex,
	collectionView: Boolean)
	: CollectionsBaseAdapter(it, source, voidMap, pages, collectionView) {

	override fun toString(): String {
		return " Adapter " + javaClass.name +
			" CollectionsAdapter" +
			" Count " + itemCount
	}

	override fun titleRes(): Int = R.string.my_collections


	override fun onCreateHolder(
		inflater: LayoutInflater,
		parent: ViewGroup
	): RecyclerView.ViewHolder {
		// attachToRoot is false because the RecyclerView attaches the row to the parent itself.
		val view = inflater.inflate(R.layout.labels_list_label, parent, false)
		return CollectionViewHolder(view)
	}

	inner class CollectionViewHolder(view: View) :
		CollectionsBaseAdapter.ViewHolder(view) {

		override fun onCollectionSelected(collection: Collection) {
			EventBus.instance.post(IssuesUpdatedEvent(4, collection))
		}

		override fun bind(position: Int) {
			super.bind(position)
			actionView.visibility = View.GONE
		}
	}
}
