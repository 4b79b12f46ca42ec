package events

import app.mirovik.Settings

/** Posted on the event bus when the device's mirovik (sponsored hotspot) state changes. */
class HotzoneStateEvent(val settings: Settings)
