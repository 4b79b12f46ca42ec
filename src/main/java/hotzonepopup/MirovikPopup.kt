package hotzonepopup

import app.mirovik.Settings

/** A sponsor notice: the device entered the mirovik (sponsored hotspot) of [settings]. */
class MirovikPopup(val settings: Settings)
