package devicemanagement

/**
 * The state of the device management screen's data: loading, loaded, or failed (silent: the
 * failure is shown without its retry prompt).
 */
sealed class DeviceState {
    object Loading : DeviceState()
    object Loaded : DeviceState()
    data class Error(val silent: Boolean) : DeviceState()
}
