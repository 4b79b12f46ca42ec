/*
 * Runnable that calls startTtsDataInstall on the radio fragment with the argument 10000.
 */
package radio

class HideDelayRunnable(private val host: RadioFragment) : Runnable {
    override fun run() {
        host.startTtsDataInstall(10000);
    }
}
