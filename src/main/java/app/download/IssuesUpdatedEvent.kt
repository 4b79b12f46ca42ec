package app.download

import com.evsanor.android.reading.nativeflow.model.Collection

/**
 * A change in the save-to-collection dialog, posted on the event bus: its id says what happened
 * (1 asks for the new-collection form, 3 opens a collection's form, 4 a collection was chosen,
 * 5 a collection's check changed), with the collection it is about (an empty one when the event
 * is about none).
 */
class IssuesUpdatedEvent @JvmOverloads constructor(
    @JvmField val id: Int,
    @JvmField val collection: Collection = Collection()
) {
    /** The id, under the name the issue list reads. */
    val kind: Int
        get() = id

    /** The chosen collection of a kind-4 event. */
    val issues: Collection
        get() = collection
}
