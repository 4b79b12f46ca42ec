package deeplink

import android.net.Uri
import kv.i_2

internal class BuildUriOnError(
    private val builder: Uri.Builder
) : i_2<Throwable, Uri> {

    /**
     * On failure, logs the error and still returns the URI built so far.
     */
    override fun apply(throwable: Throwable): Uri {
        w10.a_2.a.d(throwable)
        return builder.build()
    }
}
