package deeplink

import androidx.core.app.NotificationManagerCompat
import app.di.ServiceLocator
import dagger.internal.Factory
import javax.inject.Provider

/**
 * Whether the app's notifications reach the reader (the hub asks for the notification permission
 * when they do not): notifications are enabled for the app on the device.
 */
class NotificationManager(
    private val appConfiguration: Provider<*>,
    private val library: Provider<*>,
    private val strings: Provider<*>,
) : Factory<Boolean> {

    override fun get(): Boolean =
        NotificationManagerCompat.from(ServiceLocator.getInstance().appContext).areNotificationsEnabled()
}
