package com.evsanor.android.publications.model

import featured.FeaturedItem

/** A document of a hotspot's featured content as the publications hub shows it: title, address and cover. */
data class FeaturedDocument(val id: String, val title: String, val url: String?, val thumbnailUrl: String?)

/** This featured entry as a hub document; a missing title is empty. */
fun FeaturedItem.toFeaturedDocument(): FeaturedDocument = FeaturedDocument(id, title ?: "", url, thumbnailUrl)
