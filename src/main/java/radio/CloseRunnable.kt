/*
 * Runnable that finishes the given radio fragment when it runs.
 */
package radio

class CloseRunnable(private val host: RadioFragment) : Runnable {
    override fun run() {
        host.finish()
    }
}
