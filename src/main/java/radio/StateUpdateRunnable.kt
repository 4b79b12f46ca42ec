/*
 * Runnable that hands a TTS-installed command to the radio fragment's view action handler.
 */
package radio

class StateUpdateRunnable(private val host: RadioFragment) : Runnable {
    override fun run() {
        host.handleViewAction(RadioEvent.TtsInstalledCommand())
    }
}
