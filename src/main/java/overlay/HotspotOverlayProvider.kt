package overlay

import app.mirovik.MirovikController

/**
 * The hotspot overlay of the reading screens (the notice of the place the user reads at), built on
 * the app's [mirovikController], which knows the current hotspot.
 */
class HotspotOverlayProvider(val mirovikController: MirovikController)
