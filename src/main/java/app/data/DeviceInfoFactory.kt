package app.data

import dagger.internal.Factory
import javax.inject.Provider

/**
 * This device's info.
 */
class DeviceInfoFactory : Factory<DeviceInfo> {

    override fun get(): DeviceInfo {
        return DeviceInfo()
    }

    /** The one factory; it needs nothing, so the graphs share it. */
    object InstanceHolder {
        @JvmField
        val INSTANCE = DeviceInfoFactory()
    }
}
