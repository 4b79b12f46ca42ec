package app.subscriptions

import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/** The article screen's graph: its view models and the app-wide objects it shows ads with. */
interface ArticleComponent {

    object Holder {
        @JvmStatic
        var component: ArticleComponent = ArticleComponentImpl()
    }
}

class ArticleComponentImpl : ArticleComponent {
    val viewModelFactoryProvider: Provider<ViewModelProvider.Factory> = Provider { ScreenViewModelFactory() }
    val coreComponent = LocatorCoreComponent()
}
