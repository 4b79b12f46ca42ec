package app.profile

import app.di.ArticleComponent
import javax.inject.Provider

/** Builds a new profile view model on every get(), for the graph behind [component]. */
class ProfileViewModelFactory(private val component: Provider<out ArticleComponent>) :
    dagger.internal.Factory<ProfileViewModel> {

    override fun get(): ProfileViewModel = ProfileViewModel()
}
