package app.di4

import app.di.ArticleComponent
import app.di.ConfigHolder
import app.mirovik.MirovikController
import app.modules.NetworkModule
import javax.inject.Provider

/**
 * The content graph (featured content, home screen, API service): its modules over the core graph
 * [core]. AppInitializer builds it last, once every feature graph is published.
 */
class ContentComponent(
    val configHolder: ConfigHolder,
    val networkModule: NetworkModule,
    val contentModule: ContentModule,
    val core: ArticleComponent
) {

    /** The core graph's hotspot controller, asked again on every get(). */
    class HotspotControllerProvider(private val core: ArticleComponent) : Provider<MirovikController> {
        override fun get(): MirovikController {
            val controller = core.getCrashReporter()
            dagger.internal.Preconditions.checkNotNull(controller)
            return controller
        }
    }
}
