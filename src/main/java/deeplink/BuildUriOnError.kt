/*
 * An Rx error handler that logs the throwable and falls back to whatever the shared builder holds
 * at that moment.
 */
package deeplink

import android.net.Uri
import io.reactivex.functions.Function

internal class BuildUriOnError(
    private val builder: Uri.Builder
) : Function<Throwable, Uri> {

    override fun apply(throwable: Throwable): Uri {
        timber.log.Timber.e(throwable)
        return builder.build()
    }
}
