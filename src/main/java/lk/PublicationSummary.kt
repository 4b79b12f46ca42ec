package lk

/**
 * A publication as the publications search answers it: its catalog id ([id]), which the search
 * looks up in the local store for the whole publication.
 */
class PublicationSummary(@JvmField val id: String)
