// Stand-in: the ads feature is a host service that is not part of this build. This factory hands
// out one AdsService that shows no ad and does nothing.
package ads

class AdsFactory : dagger.internal.Factory<AdsService> {

    override fun get(): AdsService = NoAds

    private object NoAds : AdsService

    object InstanceHolder {
        @JvmField
        val INSTANCE = AdsFactory()
    }
}
