/*
 * Click listener that passes its captured service, profile id and possibly null collection to the
 * fragment's openCollection on each click.
 */
package app.flow

import android.view.View
import com.evsanor.android.core.Service
import com.evsanor.android.reading.nativeflow.model.Collection

class CollectionClickListener(private val owner: CollectionFragment, private val service: Service, private val profileId: String, private val collection: Collection?) : View.OnClickListener {
    override fun onClick(view: View) {
        owner.openCollection(service, profileId, collection)
    }
}
