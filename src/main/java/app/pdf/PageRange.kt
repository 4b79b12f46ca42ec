package app.pdf

import app.listeners.ItemSubscriber

/**
 * A part of an issue's PDF that can be downloaded alone: pages [firstPage] to [lastPage] from
 * [url]. The library item keeps the ranges of its last activation.
 */
class PageRange(
    val firstPage: Int,
    val lastPage: Int,
) : ItemSubscriber {
    var url: String? = null
}
