package app.events

import android.content.Context
import app.catalog.AuthTokenProvider
import app.di.FeatureModule
import app.mirovik.MirovikController
import cobranding.CoBrandingRecommendationRepository
import cobranding.GetCoBrandingUseCases
import com.braze.Braze
import dagger.internal.Factory
import featuredremote.FeaturedContentRemoteDataSource
import javax.inject.Provider

/**
 * One factory for three bindings of the publications graph, each a new object per call (the
 * graph wraps it as it wants):
 * - on the co-branding repository and the mirovik controller, id 0: the co-branding use cases
 *   (GetCoBrandingUseCases) the hub and book screens read;
 * - on the search server and the catalog's token source, id 1: the featured content's remote
 *   source, on the token source's ServiceManager (it asks the current service itself);
 * - on the feature module and the application context: the Braze instance of that context.
 */
@Suppress("UNCHECKED_CAST")
class EventBus<T> private constructor(
    private val first: Provider<*>,
    private val second: Provider<*>?,
    private val id: Int
) : Factory<T> {

    constructor(first: Factory<*>, second: Factory<*>, id: Int) : this(first as Provider<*>, second as Provider<*>, id)

    constructor(module: FeatureModule, contextProvider: Factory<*>) : this(contextProvider as Provider<*>, null, BRAZE)

    override fun get(): T = when (id) {
        0 -> GetCoBrandingUseCases(
            first.get() as CoBrandingRecommendationRepository,
            second!!.get() as MirovikController
        )
        1 -> FeaturedContentRemoteDataSource((second!!.get() as AuthTokenProvider).serviceManager)
        else -> Braze.getInstance(first.get() as Context)
    } as T

    private companion object {
        const val BRAZE = -1
    }
}
