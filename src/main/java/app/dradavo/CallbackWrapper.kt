/*
 * Serves one wrapped object to RxJava: as a Single source emitting a downloader's fetchActivation
 * result, or as a BiConsumer calling a two-argument function.
 */
package app.dradavo

class CallbackWrapper(@JvmField val wrapped: Any?) : io.reactivex.SingleOnSubscribe<Any?>, io.reactivex.functions.BiConsumer<Any?, Any?> {
    override fun subscribe(n: io.reactivex.SingleEmitter<Any?>) {
        n.onSuccess((wrapped as MyLibraryItemDownloader).fetchActivation())
    }

    override fun accept(o: Any?, o1: Any?) {
        @Suppress("UNCHECKED_CAST")
        (wrapped as Function2<Any?, Any?, Unit>)(o, o1)
    }
}
