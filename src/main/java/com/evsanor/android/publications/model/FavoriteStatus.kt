package com.evsanor.android.publications.model

/**
 * What the publication screen shows of a publication's favorite (follow) state: whether it is a
 * favorite, the publication's title for the message, and whether a change is still being saved.
 */
data class FavoriteStatus(
    val isFavorite: Boolean,
    val title: String,
    val loading: Boolean
)
