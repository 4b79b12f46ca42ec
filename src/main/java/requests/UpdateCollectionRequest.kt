package requests

/** A collection's new name and visibility ({"title", "is_public"}) for [collectionId], queued offline. */
class UpdateCollectionRequest : PendingRequest() {
    @JvmField
    var collectionId: String? = null
}
