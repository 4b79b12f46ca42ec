/*
 * Supplies Factory objects for AnalyticsViewModel and ContextHolder through two companion creator
 * methods. Each generator keeps the providers it was given and resolves them only inside get().
 * Every call therefore yields a new object, built from whatever the providers return at that
 * moment. The AppModule passed for context holders is stored but not read.
 */
package app.di

import app.ads.AdvertisementFramework
import android.content.Context
import app.analytics3.CompositeAnalyticsTracker
import app.ui2.ContextHolder
import app.viewmodel2.AnalyticsViewModel
import factory.Factory

class ContextProviderFactory {
    companion object {
        fun newAnalyticsViewModel(
            trackerProvider: Factory<CompositeAnalyticsTracker>,
            frameworkProvider: Factory<AdvertisementFramework>
        ): Factory<AnalyticsViewModel> =
            AnalyticsViewModelCreatorGenerator(trackerProvider, frameworkProvider)

        fun newContextHolder(
            module: AppModule,
            contextProvider: Factory<Context>
        ): Factory<ContextHolder> =
            ContextHolderCreatorGenerator(module, contextProvider)
    }

    private class ContextHolderCreatorGenerator(
        val module: AppModule,
        val contextProvider: Factory<Context>
    ) : Factory<ContextHolder> {

        override fun get(): ContextHolder {
            return ContextHolder(contextProvider.get())
        }
    }

    private class AnalyticsViewModelCreatorGenerator(
        val trackerProvider: Factory<CompositeAnalyticsTracker>,
        val frameworkProvider: Factory<AdvertisementFramework>
    ) : Factory<AnalyticsViewModel> {

        /**
         * Resolves the tracker provider before the framework provider, which matches the view
         * model's constructor order.
         */
        override fun get(): AnalyticsViewModel {
            return AnalyticsViewModel(
                trackerProvider.get(),
                frameworkProvider.get()
            )
        }
    }
}
