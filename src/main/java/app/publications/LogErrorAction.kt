/*
 * Singleton error handler that only logs the throwable through Timber.
 */
package app.publications

internal object LogErrorAction : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        timber.log.Timber.e(e)
    }
}
