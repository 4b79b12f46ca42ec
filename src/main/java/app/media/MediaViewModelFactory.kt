package app.media

import dagger.internal.Factory

/** A new MediaViewModel per call; it needs nothing. */
class MediaViewModelFactory : Factory<MediaViewModel> {

    override fun get(): MediaViewModel = MediaViewModel()

    /** The one factory; it needs nothing, so the graphs share it. */
    object InstanceHolder {
        @JvmField
        val INSTANCE = MediaViewModelFactory()
    }
}
