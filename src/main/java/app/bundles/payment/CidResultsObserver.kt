package app.bundles.payment

import androidx.lifecycle.Observer
import app.ui2.Resource

/**
 * Lists the payment options of the model's result in the screen's list; a result without data
 * leaves the list as it is.
 */
class CidResultsObserver(private val fragment: BundlePaymentOptionsFragment) : Observer<Resource<List<Any>>> {
    override fun onChanged(value: Resource<List<Any>>) {
        val rows = value.data ?: return
        val recyclerView = fragment.recyclerView ?: return
        val adapter = recyclerView.adapter as? PaymentOptionsAdapter
        if (adapter == null) {
            recyclerView.adapter = PaymentOptionsAdapter(rows, fragment)
        } else {
            adapter.setItems(rows)
        }
    }
}
