package resources

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

/** Downloads the resource index ([force]: even when fresh) when subscribed; completes or fails with the error. */
class ResourceUpdateTask(
    private val downloader: ResourceUrlDownloader,
    private val force: Boolean,
) : CompletableOnSubscribe {
    override fun subscribe(emitter: CompletableEmitter) {
        try {
            downloader.download(force)
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.tryOnError(e)
        }
    }
}
