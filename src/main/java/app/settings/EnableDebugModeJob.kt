/*
 * Sends true on eventChannel, sets debug mode through debugRepository, then sends false; catching
 * and logging lets false still be sent when setEnabled throws.
 */
package app.settings

import timber.log.Timber

suspend fun SettingsAllViewModel.enableDebugMode(enabled: Boolean) {
    eventChannel.send(true)
    try {
        debugRepository.setEnabled(enabled)
    } catch (e: Exception) {
        Timber.e(e)
    }
    eventChannel.send(false)
}
