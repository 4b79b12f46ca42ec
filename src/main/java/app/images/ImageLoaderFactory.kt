package app.images

import android.content.Context
import app.purchase.ReaderService
import dagger.internal.Factory
import javax.inject.Provider

/** The image loader on the app's context and the reader service, one per call. */
class ImageLoaderFactory(private val context: Provider<*>, private val readerService: Provider<*>) : Factory<ImageLoader> {

    override fun get(): ImageLoader = ImageLoader(context.get() as Context, readerService.get() as ReaderService)
}
