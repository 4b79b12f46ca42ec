/*
 * Runnable, constructible only within its module, that finishes the radio fragment.
 */
package radio

class FinishRunnable internal constructor(private val host: RadioFragment) : Runnable {
    override fun run() {
        host.finish()
    }
}
