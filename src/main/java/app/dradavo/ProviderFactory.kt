package app.dradavo

import android.content.Context
import androidx.lifecycle.ViewModel
import dagger.internal.Factory
import devicemanagement.DeviceManagementViewModel
import javax.inject.Provider

/**
 * A view model of the account graph by [kind], a new one per call on the app's context: kind 1 is
 * the device management screen's (the only one the graph asks for).
 */
class ProviderFactory(private val context: Provider<*>, private val kind: Int) : Factory<ViewModel> {

    override fun get(): ViewModel = when (kind) {
        1 -> DeviceManagementViewModel(context.get() as Context)
        else -> throw IllegalArgumentException("No view model of kind $kind")
    }
}
