/*
 * Sends true on eventChannel, calls debugRepository.reset, logs any exception, then sends false
 * even when reset throws.
 */
package app.settings

import timber.log.Timber

suspend fun SettingsAllViewModel.resetActivation() {
    eventChannel.send(true)
    try {
        debugRepository.reset()
    } catch (e: Exception) {
        Timber.e(e)
    }
    eventChannel.send(false)
}
