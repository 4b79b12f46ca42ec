package app.di

import android.content.SharedPreferences
import app.mirovik.MirovikController
import app.mirovik.Settings

/**
 * Settings the screens read through the locator: the mirovik the device is connected to (its
 * publications are promoted in the catalog searches) and the translation prompt's settings.
 */
class AppSettings(
    private val mirovikController: MirovikController,
    preferences: SharedPreferences
) {

    /** The mirovik (hotspot) the device is connected to now; null when none. */
    val miroVik: Settings?
        get() = mirovikController.settings.takeIf { it.isConnected() }

    val translationSettings = TranslationSettings(preferences)
}
