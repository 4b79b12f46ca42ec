/*
 * Rx action that, when run, has Main's user profile repository fetch the profile for the given
 * service.
 */
package app.main

import com.evsanor.android.core.Service
import com.evsanor.android.oem.Main
import io.reactivex.functions.Action

class UserProfileRunnable(
    private val main: Main,
    private val service: Service,
) : Action {
    override fun run() {
        main.userProfileRepository.fetch(service, true, false)
    }
}
