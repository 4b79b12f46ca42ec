/*
 * Asks before unsubscribing: an adapter tap shows an alert titled with the subscription. Yes hands
 * 1, the fragment and the subscription to DialogClickListener, and No just dismisses.
 */
package app.dialog

import adapters.AutoDeliveryAdapter
import androidx.appcompat.app.AlertDialog
import com.nacion2.xalokpaper2.R
import app.ui2.DialogClickListener
import lanlerix.IxnoTorSubscription

class UnsubscribeListener(private val fragment: IxnoTorFragment) : AutoDeliveryAdapter.Listener {
    override fun onUnsubscribe(subscription: IxnoTorSubscription) {
        // requireActivity throws if the fragment is no longer attached.
        val builder = AlertDialog.Builder(fragment.requireActivity(), R.style.Theme_Info_Dialog_Alert)
        builder.setTitle(subscription.title)
        builder.setMessage(R.string.btn_unsubscribe)
        builder.setPositiveButton(R.string.btn_yes, DialogClickListener(1, fragment, subscription))
        builder
            .setNegativeButton(R.string.btn_no, DismissOnClickListener())
        builder.show()
    }
}
