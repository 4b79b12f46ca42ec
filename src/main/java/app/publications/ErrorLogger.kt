/*
 * Logs the received value, which must be a Throwable, through Timber at error level.
 */
package app.publications

object ErrorLogger : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        timber.log.Timber.e(value as Throwable)
    }
}
