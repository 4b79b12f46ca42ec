package app.di

import android.content.Context
import app.billing.BillingClientWrapper

class BillingClientProvider(val module: BillingModule, contextProvider: dagger.internal.Factory<Context>) : dagger.internal.Factory<BillingClientWrapper> {
    val contextProvider: javax.inject.Provider<Context> = contextProvider

    /**
     * Creates a new wrapper per call, with the builder's field a set before wrapping.
     */
    override fun get(): BillingClientWrapper {
        val context = contextProvider.get()
        val builder = c8.b_2.a_2(context)
        builder.a = c8.g_2()
        return BillingClientWrapper(builder)
    }
}
