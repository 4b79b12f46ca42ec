package app.ui

import android.view.View
import app.ui2.Resource
import app.ui2.isError
import com.evsanor.android.reading.nativeflow.CommentsActions
import com.evsanor.android.reading.nativeflow.comments.RawCommentsThreadView

internal class RetryClickListener(
    val mode: Int,
    val target: Any
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {

            ChannelsFragment.MODE -> {
                val viewModel = (target as ChannelsFragment).viewModel
                val publicationsLoader = viewModel.publicationsLoader
                // a failed load starts over from the beginning
                if (isError(publicationsLoader.publications) || isError(publicationsLoader.catalog)) {
                    publicationsLoader.publications = Resource.Loading()
                    publicationsLoader.catalog = Resource.Loading()
                }
                // An errored view model state goes back to Loading and drops its old subscriptions
                // before loading again.
                if (viewModel.state is Resource.Error) {
                    viewModel.state = Resource.Loading(false)
                    viewModel.subscriptions.clear()
                }
                viewModel.loadChannels()
            }

            else -> {
                // Other modes retry by reopening the comments. The target must be a
                // RawCommentsThreadView whose listener is a CommentsActions, or the casts throw.
                val articleView = ((target as RawCommentsThreadView).commentsListener as CommentsActions).articleView
                articleView.articleListener.onCommentsClick(articleView.article)
            }
        }
    }
}
