/*
 * Shows a confirmation dialog saying the TTS language isn't installed, offering download or
 * English. It passes hide-delay, close and state-update runnables, and the Boolean argument is
 * unused.
 */
package radio

import com.nacion2.xalokpaper2.R

class TtsMissingHandler(private val fragment: RadioFragment) : (Boolean) -> Unit {
    override fun invoke(willDownload: Boolean) {
        fragment.showConfirmDialog(
            fragment.getString(R.string.tts_language_not_installed),
            fragment.getString(R.string.btn_download),
            fragment.getString(R.string.tts_use_english),
            HideDelayRunnable(fragment),
            CloseRunnable(fragment),
            StateUpdateRunnable(fragment)
        )
    }
}
