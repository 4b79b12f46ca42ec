package app.feed

import androidx.lifecycle.ViewModel

/** The feed screen's view model, one per screen owner, made by FeedViewModelFactory. */
class FeedViewModel : ViewModel()
