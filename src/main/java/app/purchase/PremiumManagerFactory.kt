/*
 * Builds a new PremiumManager on each get() from the values its two untyped providers return, each
 * cast to its type.
 */
package app.purchase

import dagger.internal.Factory
import javax.inject.Provider
import android.content.Context
import com.evsanor.android.core.ServiceManager

/**
 * The premium access manager.
 */
class PremiumManagerFactory(
    private val context: Provider<*>,
    private val serviceManager: Provider<*>
) : Factory<PremiumManager> {

    override fun get(): PremiumManager {
        // A provider that yields any other type, or null, fails the cast at runtime.
        val contextValue = context.get() as Context
        val serviceManagerValue = serviceManager.get() as ServiceManager
        return PremiumManager(contextValue, serviceManagerValue)
    }
}
