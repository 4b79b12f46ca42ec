package app.books

object BookDetailsErrorHandler : (Throwable) -> Unit {

    /**
     * A throwable without a message is passed on as an empty string, never null.
     */
    override fun invoke(th: Throwable) {
        val log = w10.a_2.a
        log.n("BookDetailsViewModel")
        log.c(th.message ?: "")
    }
}
