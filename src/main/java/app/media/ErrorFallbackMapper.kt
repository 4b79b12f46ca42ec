package app.media

import app.results.EmptyResult
import io.reactivex.functions.Function

class ErrorFallbackMapper : Function<Throwable, EmptyResult> {
    // Any error is replaced by an empty result
    override fun apply(it: Throwable): EmptyResult {
        // Each call builds a new instance; the throwable's details are dropped.
        return EmptyResult()
    }
}
