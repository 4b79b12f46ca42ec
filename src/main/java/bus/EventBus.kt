package bus

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor

/**
 * The app-wide event bus. Any object posted here reaches every current subscriber of its class
 * (or of a supertype of it); nothing is replayed to later subscribers. Posting is allowed from
 * any thread, and events are delivered on the posting thread unless a subscriber moves them with
 * observeOn.
 *
 * The bus is one process-wide object. Callers reach it as `EventBus.instance`, `EventBus.bus`,
 * `EventBus.shared`, `EventBus.INSTANCE`, `EventBus.getInstance()`, or call its methods on
 * `EventBus` directly; all of them are the same bus.
 */
object EventBus {

    @JvmField
    val instance: EventBus = this

    @JvmField
    val bus: EventBus = this

    @JvmField
    val shared: EventBus = this

    /** For Kotlin callers; Java callers get the object's own static INSTANCE field. */
    val INSTANCE: EventBus
        get() = this

    fun getInstance(): EventBus = this

    /**
     * Actions waiting for an event of a class (e.g. the article popup's save waiting for a sign-in):
     * whoever hears that event runs and removes them, in order.
     */
    @JvmField
    val pendingActions: MutableMap<Class<*>, java.util.ArrayDeque<Runnable>> = HashMap()

    // Serialized, so that posts from several threads never overlap on the subscribers.
    private val processor: FlowableProcessor<Any> = PublishProcessor.create<Any>().toSerialized()

    /** Delivers [event] to every subscriber currently listening for its class. */
    fun post(event: Any) {
        processor.onNext(event)
    }

    /** Same as [post]. */
    fun publish(event: Any) {
        post(event)
    }

    /** The events of class [type] (subclasses included) posted from now on, cast to [type]. */
    fun <T : Any> listen(type: Class<T>): Flowable<T> = processor.ofType(type)

    /** Same as [listen]. */
    fun <T : Any> observe(type: Class<T>): Flowable<T> = listen(type)

    /** Same as [listen]. */
    fun <T : Any> ofType(type: Class<T>): Flowable<T> = listen(type)

    /** Same as [listen]. */
    fun <T : Any> toObservable(type: Class<T>): Flowable<T> = listen(type)

    /** Same as [listen]. */
    fun <T : Any> of(type: Class<T>): Flowable<T> = listen(type)

    /**
     * Hands every event posted from now on, whatever its class, to [listener] until the returned
     * Disposable is disposed.
     */
    fun register(listener: Consumer<Any>): Disposable = processor.subscribe(listener)
}
