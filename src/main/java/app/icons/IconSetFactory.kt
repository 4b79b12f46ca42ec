package app.icons

import dagger.internal.Factory

/** The publications graph's icon set, a new one per call. */
class IconSetFactory : Factory<IconSet> {

    override fun get(): IconSet = IconSet()

    object InstanceHolder {
        @JvmField
        val INSTANCE = IconSetFactory()
    }
}
