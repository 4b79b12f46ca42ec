package com.evsanor.android.publications.view

import widget.InterestBitmapCallback

/**
 * Requests the image for one interest cell; a null URL requests nothing. cellPosition is used for
 * the reuse check, cellIndex is passed to loadImage.
 */
class InterestImageCallback(
    private val cell: SearchResultsInterestCell,
    private val cellPosition: Int,
    private val callbackHolder: PublicationViewListeners,
    private val cellIndex: Int
) : (String?) -> Unit {

    override fun invoke(imageUrl: String?) {
        // Skips the load when the cell has been reused for another position
        imageUrl?.takeIf { cell.tag == cellPosition }?.also { url ->
            callbackHolder.listener?.loadImage(url, cellIndex, InterestBitmapCallback(cell, cellPosition))
        }
    }

}
