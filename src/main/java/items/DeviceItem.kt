package items

import java.util.Date

/**
 * One device activated on the user's account, as the device management list shows it: its id,
 * name and description, when it was activated, and whether it is this device.
 */
data class DeviceItem(
    val id: String?,
    val name: String?,
    val description: String?,
    val date: Date,
    val isCurrent: Boolean,
)
