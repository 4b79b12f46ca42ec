package requests

/** A collection made offline ({"title", "is_public"}), queued until it can be created on the server. */
class CreateCollectionRequest : PendingRequest()
