package main

import com.evsanor.android.oem.SplashViewModel
import deviceauth.ConnectionType

/**
 * Gets the device's authorization once the splash has loaded it (SplashViewModel.load) and lets
 * the splash go: the start screen opens.
 */
class SplashCallback(private val viewModel: SplashViewModel) : (ConnectionType) -> Unit {
    override fun invoke(type: ConnectionType) {
        viewModel.proceed()
    }
}
