package app.flow

import com.evsanor.android.core.Service
import com.evsanor.android.reading.nativeflow.model.Collection

/**
 * What a save-to-collection list waits to hand on once the reader picked a collection: the
 * [controller] that saves into it, with the [service] and the profile ([profileId]) it was opened
 * for.
 */
class FlowArgs(val controller: Controller, val service: Service?, val profileId: String?) {

    /** Saves into the collection the reader picked. */
    interface Controller {
        fun onServiceSelected(service: Service?, profileId: String?, collection: Collection)
    }
}
