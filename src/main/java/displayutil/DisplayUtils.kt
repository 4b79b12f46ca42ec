package displayutil

import device.DeviceInfo

/** This many dp in pixels on the current screen. */
fun Int.dpToPx(): Int = DeviceInfo.dpToPx(this)
