/*
 * Refreshes the progress view on every Boolean it receives, ignoring the value itself.
 */
package app.ui3

import com.evsanor.android.thumbnail.NewspaperDownloadProgress

class DownloadProgressLambda(
    val progressView: NewspaperDownloadProgress
) : Function1<Boolean, Unit> {

    override fun invoke(flag: Boolean) {
        progressView.refresh()
    }
}
