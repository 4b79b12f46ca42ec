/*
 * Handles a loaded JSON element. A null element ends the call and any error is ignored. Otherwise
 * the registry is marked suppressed, the element is published to its state subject, and then the
 * element is written in the background.
 */
package app.catalog3

import com.google.gson.JsonElement

class ElementLoadCallback(private val owner: ProviderRegistry) : (JsonElement?, Throwable?) -> Unit {
    override fun invoke(json: JsonElement?, error: Throwable?) {
        if (json == null) return

        owner.suppressed = true
        owner.stateSubject.onNext(json)

        val writer = ConfigFileWriter(owner, json)
        // The write runs on the io scheduler, and its result is not awaited.
        val call = io.reactivex.internal.operators.single.SingleFromCallable(writer).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        call.subscribe()
    }

}
