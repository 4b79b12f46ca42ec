package actions

import com.evsanor.android.reading.nativeflow.model.Collection
import io.reactivex.functions.Action
import queue.RequestQueue
import requests.CreateCollectionRequest
import requests.UpdateCollectionRequest

/**
 * Renames a collection made offline: it is not on the server yet, so its queued creation (queued
 * under the collection's local id) takes the new body instead of a separate update.
 */
class UpdateCollectionAction(val request: UpdateCollectionRequest, val collection: Collection) : Action {
    override fun run() {
        val create = CreateCollectionRequest()
        create.body = request.body
        RequestQueue.update(null, create, collection.localId)
    }
}
