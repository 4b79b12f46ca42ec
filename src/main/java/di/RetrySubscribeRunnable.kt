/*
 * Runnable used as the error dialog's retry action; it calls toggleSubscription again for the same
 * publication.
 */
package di

import com.evsanor.android.core.catalog.Publication

class RetrySubscribeRunnable(
    private val newspaper: Publication,
    private val viewModel: PublicationsViewModel,
    private val subscribe: Boolean
) : Runnable {
    override fun run() {
        viewModel.toggleSubscription(newspaper, subscribe)
    }
}
