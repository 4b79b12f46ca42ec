package main

import android.os.Handler
import android.os.Looper
import app.authorization.DeviceAuthorizer
import com.evsanor.android.core.Service
import com.evsanor.android.oem.Main

/**
 * Main's silent device registration has an authorized service: the splash goes on and loads the
 * device's authorization for it. A returning user's stored service is authorized at once, inside
 * Main.onCreate before its view model is set, so the splash goes on from the main looper.
 */
class AuthorizedCallback(private val main: Main) : DeviceAuthorizer.AuthorizedListener {
    override fun onAuthorized(service: Service, isNew: Boolean) {
        Handler(Looper.getMainLooper()).post {
            if (!main.isFinishing) main.viewModel.load(SplashCallback(main.viewModel))
        }
    }
}
