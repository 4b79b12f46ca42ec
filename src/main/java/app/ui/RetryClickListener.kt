package app.ui

import android.view.View
import app.ui2.Resource
import app.ui2.isError
import com.evsanor.android.reading.nativeflow.comments.RawCommentsThreadView

internal class RetryClickListener(
    val mode: Int,
    val target: Any
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {

            ChannelsFragment.MODE -> {
                val viewModel = (target as ChannelsFragment).viewModel
                val publicationsLoader = viewModel.dataSource
                // a failed load starts over from the beginning
                if (publicationsLoader.publicationsState.isError() || publicationsLoader.filteredState.isError()) {
                    publicationsLoader.publicationsState = Resource.Loading()
                    publicationsLoader.filteredState = Resource.Loading()
                }
                // An errored view model state goes back to Loading and drops its old subscriptions
                // before loading again.
                if (viewModel.catalogState is Resource.Error) {
                    viewModel.catalogState = Resource.Loading()
                    viewModel.feed.clear()
                }
                viewModel.loadNewspapers()
            }

            else -> {
                // Other modes retry by loading the comments again. The target must be a
                // RawCommentsThreadView, or the cast throws.
                (target as RawCommentsThreadView).load()
            }
        }
    }
}
