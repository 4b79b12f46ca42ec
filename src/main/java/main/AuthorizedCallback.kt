package main

import app.authorization.DeviceAuthorizer
import com.evsanor.android.core.Service
import com.evsanor.android.oem.Main

/**
 * Main's silent device registration has an authorized service: the splash goes on and loads the
 * device's authorization for it.
 */
class AuthorizedCallback(private val main: Main) : DeviceAuthorizer.AuthorizedListener {
    override fun onAuthorized(service: Service, isNew: Boolean) {
        if (main.isFinishing) return
        main.viewModel.load(SplashCallback(main.viewModel))
    }
}
