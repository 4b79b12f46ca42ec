/*
 * Logs a throwable's message under the BookDetailsViewModel tag, or an empty message when there is
 * none.
 */
package app.books

object BookDetailsErrorHandler : (Throwable) -> Unit {

    override fun invoke(th: Throwable) {
        timber.log.Timber.tag("BookDetailsViewModel").e(th.message ?: "")
    }
}
