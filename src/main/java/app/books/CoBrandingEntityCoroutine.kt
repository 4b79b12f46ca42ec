/*
 * Merges a co-branding lookup result into the book currently held in book details.
 */
package app.books

import app.cobranding.CoBranding
import app.entities.CoBrandingEntity
import app.ui2.Resource

suspend fun BookDetailsViewModel.coBrandingEntityCoroutine(result: Result<CoBrandingEntity>) {
    // Returns early while there is no details value or no book data, so results that arrive before
    // the book has loaded are dropped.
    val bookDetails = bookDetailsLiveData.value ?: return
    val book = bookDetails.data ?: return
    bookDetailsLiveData.setValue(Resource.Success(book.copy(
        coBranding = result.getOrNull()?.let {
            CoBranding(
                it.tags.orEmpty(),
                it.title,
                it.subtitle,
                it.imageUrl,
                it.actionUrl)
        }), false))
}
