package app.di

import android.content.Context
import android.content.Intent

/**
 * Text to speech on the device: [isEnabled] when a speech engine is installed, so the radio can
 * read articles without the network.
 */
class TtsSettings(private val context: Context) {

    fun isEnabled(): Boolean =
        context.packageManager.queryIntentServices(Intent("android.intent.action.TTS_SERVICE"), 0).isNotEmpty()
}
