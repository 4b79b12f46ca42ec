/*
 * Click handler for one collection row: it asks the holder's adapter to redraw the row at the
 * stored position. It then posts an IssuesUpdatedEvent with code 3 that carries the clicked
 * collection.
 */
package app.collections2

import android.view.View
import app.download.IssuesUpdatedEvent
import bus.EventBus
import com.evsanor.android.reading.nativeflow.model.Collection

class CollectionItemClickListener(val holder: CollectionsBaseAdapter.ViewHolder,
                                  val position: Int,
                                  val collection: Collection) : View.OnClickListener {


	override fun onClick(v: View) {
		holder.adapter.notifyItemChanged(position)
		EventBus.instance.post(IssuesUpdatedEvent(3, collection))
	}


}
