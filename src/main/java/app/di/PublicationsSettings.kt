package app.di

import com.evsanor.android.core.ServiceManager

/**
 * The home's publications settings: the reader can edit the home's publications once signed in
 * to an account ([isEditable]).
 */
class PublicationsSettings(private val serviceManager: ServiceManager) {

    val isEditable: Boolean
        get() = serviceManager.isLoggedIn()
}
