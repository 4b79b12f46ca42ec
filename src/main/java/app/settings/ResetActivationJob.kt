package app.settings

import w10.a_2

suspend fun SettingsAllViewModel.resetActivation() {
    // Brackets the reset with true and false on the channel; errors are only logged.
    eventChannel.send(true)
    try {
        debugRepository.reset()
    } catch (e: Exception) {
        a_2.a.d(e)
    }
    eventChannel.send(false)
}
