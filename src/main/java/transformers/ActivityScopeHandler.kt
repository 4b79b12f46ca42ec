package transformers

import android.app.Activity
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Keeps a Single's result from an activity that is gone: once [activity] is finishing or
 * destroyed, the result is dropped (the Single never emits), so no screen work runs on it.
 */
class ActivityScopeHandler<T>(private val activity: Activity) : SingleTransformer<T, T> {
    override fun apply(upstream: Single<T>): SingleSource<T> =
        upstream.flatMap { value ->
            if (activity.isFinishing || activity.isDestroyed) Single.never() else Single.just(value)
        }
}
