/*
 * Builds a BillingClientWrapper around a Play Billing BillingClient builder for the injected
 * context, with pending purchases enabled, creating a new wrapper on each get().
 */
package app.di

import android.content.Context
import app.billing.BillingClientWrapper
import com.android.billingclient.api.BillingClient

class BillingClientProvider(val module: BillingModule, contextProvider: dagger.internal.Factory<Context>) : dagger.internal.Factory<BillingClientWrapper> {
    val contextProvider: javax.inject.Provider<Context> = contextProvider

    override fun get(): BillingClientWrapper {
        val context = contextProvider.get()
        val builder = BillingClient.newBuilder(context)
        // The wrapper gets the builder, not a built client, so this setting must be made here.
        builder.enablePendingPurchases()
        return BillingClientWrapper(builder)
    }
}
