package app.di

import app.mirovik.MirovikController
import dagger.internal.Factory
import overlay.HotspotOverlayProvider

class HotspotOverlayFactory (
    private val featureModule: FeatureModule,
    private val mirovikProvider: Factory<MirovikController>
) : Factory<HotspotOverlayProvider> {
    /**
     * The mirovik controller is resolved per call; featureModule is not consulted.
     */
    override fun get(): HotspotOverlayProvider {
        val mirovik = mirovikProvider.get()
        return HotspotOverlayProvider(mirovik)
    }
}
