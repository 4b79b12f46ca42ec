package app.ui2

/**
 * Shared logger that tags errors with the same checkAccessPermission label.
 */
class ErrorLogger : (Throwable) -> Unit {

    companion object {
        val ERROR_LOGGER = ErrorLogger()
    }

    override fun invoke(error: Throwable) {
        val log = timber.log.Timber.Forest
        log.tag("checkAccessPermission")
        log.e(error)
    }
}
