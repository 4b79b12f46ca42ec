/*
 * Dagger factory that makes a new CustomProfileAnalytics from the provided context on every get
 * call.
 */
package com.evsanor.android.core.analytics.customprofiles

import dagger.internal.Factory
import javax.inject.Provider
import android.content.Context

/**
 * The custom profile analytics on the context.
 */
class CustomProfileAnalyticsFactory(
    private val context: Provider<*>
) : Factory<CustomProfileAnalytics> {

    override fun get(): CustomProfileAnalytics {
        // The provider is untyped, so a value that is not a Context throws here.
        val contextValue = context.get() as Context
        return CustomProfileAnalytics(contextValue)
    }
}
