/*
 * Passes each received state to the progress view, always with -1 as the second argument.
 */
package app.ui3

import com.evsanor.android.thumbnail.NewspaperDownloadProgress

class DownloadStateLambda(
    val progressView: NewspaperDownloadProgress
) : Function1<NewspaperDownloadProgress.State, Unit> {

    override fun invoke(state: NewspaperDownloadProgress.State) {
        progressView.setState(state, -1)
    }
}
