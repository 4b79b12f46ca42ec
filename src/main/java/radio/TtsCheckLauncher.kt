/*
 * Launches the text-to-speech data check for a result. The Boolean argument is ignored, and any
 * launch failure is only logged.
 */
package radio

import android.content.Intent
import logging.Logger

class TtsCheckLauncher(private val fragment: RadioFragment) : (Boolean) -> Unit {
    override fun invoke(skipConfirmation: Boolean) {
        try {
            fragment.startActivityForResult(Intent("android.speech.tts.engine.CHECK_TTS_DATA"), 10002)
        } catch (e: Throwable) {
            Logger.instance.d(e)
        }
    }
}
