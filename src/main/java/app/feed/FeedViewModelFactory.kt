package app.feed

import app.di.ArticleComponent
import javax.inject.Provider

/** Builds a new feed view model on every get(), for the graph behind [component]. */
class FeedViewModelFactory(private val component: Provider<out ArticleComponent>) :
    dagger.internal.Factory<FeedViewModel> {

    override fun get(): FeedViewModel = FeedViewModel()
}
