/*
 * Builds a new DeviceManagementViewModel from the context supplied on each get() call; the
 * typeUtils argument is kept but not read.
 */
package app.di

import android.content.Context
import devicemanagement.DeviceManagementViewModel
import dagger.internal.Factory

class ContextStorageFactory (
    private val typeUtils: TypeUtils,
    private val contextProvider: Factory<Context>
) : Factory<DeviceManagementViewModel> {
    override fun get(): DeviceManagementViewModel {
        val context = contextProvider.get()
        return DeviceManagementViewModel(context)
    }
}
