// Stand-in: the share feature is a host service that is not part of this build. This factory hands
// out one ShareService that does nothing.
package features

class ShareFactory : dagger.internal.Factory<ShareService> {

    override fun get(): ShareService = None

    private object None : ShareService

    object InstanceHolder {
        @JvmField
        val INSTANCE = ShareFactory()
    }
}
