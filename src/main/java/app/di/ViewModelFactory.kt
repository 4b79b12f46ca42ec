/*
 * Creates view models for the lifecycle library from a map of classes to providers, looking first
 * for the exact class and then for an assignable one.
 */
package app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider as Lazy
import logging.Logger

class ViewModelFactory(
    private val viewModels: Map<Class<out ViewModel>, @JvmSuppressWildcards Lazy<ViewModel>>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Falls back to the first registered class that is assignable to the requested one.
        var creator: Lazy<ViewModel>? = viewModels[modelClass] ?: viewModels.entries.firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
        // If the class has no match, this fails with IllegalArgumentException. If there are
        // several assignable matches, the map's iteration order decides which one wins. Provider
        // failures are logged and rethrown wrapped in RuntimeException.
        if (creator == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }
        try {
            return creator.get() as T
        } catch (e: Exception) {
            Logger.instance.d(e)
            throw RuntimeException(e)
        }

    }
}
