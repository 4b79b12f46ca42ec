// Stand-in: the sticker feature is a host service that is not part of this build. This factory hands
// out one StickerService that does nothing.
package features

class StickerFactory : dagger.internal.Factory<StickerService> {

    override fun get(): StickerService = None

    private object None : StickerService

    object InstanceHolder {
        @JvmField
        val INSTANCE = StickerFactory()
    }
}
