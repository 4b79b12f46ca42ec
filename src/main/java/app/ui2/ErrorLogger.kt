/*
 * Function object that logs a Throwable through Timber under the tag "checkAccessPermission"; the
 * companion holds one shared instance, used as an error hook in checkAccessPermission.
 */
package app.ui2

class ErrorLogger : (Throwable) -> Unit {

    companion object {
        val ERROR_LOGGER = ErrorLogger()

        /** Logs [error] as [ERROR_LOGGER] does. */
        @JvmStatic
        fun log(error: Throwable) = ERROR_LOGGER(error)
    }

    override fun invoke(error: Throwable) {
        timber.log.Timber.tag("checkAccessPermission").e(error)
    }
}
