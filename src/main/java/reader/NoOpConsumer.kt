package reader

import io.reactivex.functions.Consumer

/** The reader's set-up and catalog loads need nothing done with their result (only errors are logged). */
class NoOpConsumer : Consumer<Any?> {
    override fun accept(value: Any?) {
    }
}
