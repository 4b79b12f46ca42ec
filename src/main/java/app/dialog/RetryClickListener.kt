/*
 * Starts another subscriptions load through the fragment's view model on click.
 */
package app.dialog

import android.view.View

class RetryClickListener(private val fragment: IxnoTorFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.viewModel.loadIxnoTorSubscriptions()
    }
}
