package app.settings

import w10.a_2

suspend fun SettingsAllViewModel.enableDebugMode(enabled: Boolean) {
    eventChannel.send(true)
    try {
        debugRepository.setEnabled(enabled)
    } catch (e: Exception) {
        // Failures are logged, not rethrown, so the closing false is still sent.
        a_2.a.d(e)
    }
    eventChannel.send(false)
}
