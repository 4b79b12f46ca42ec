package retry

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

/**
 * Retries a failed request up to [maxRetries] times, [delayMillis] ms after each failure; the
 * failure after the last retry is passed on. For Single/Observable retryWhen.
 */
class RetryWithDelay(private val maxRetries: Int, private val delayMillis: Int) :
    Function<Flowable<Throwable>, Publisher<*>> {

    override fun apply(errors: Flowable<Throwable>): Publisher<*> {
        var retries = 0
        return errors.flatMap { error ->
            if (++retries <= maxRetries) {
                Flowable.timer(delayMillis.toLong(), TimeUnit.MILLISECONDS)
            } else {
                Flowable.error<Long>(error)
            }
        }
    }
}
