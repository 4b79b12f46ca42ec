package app.bundles.payment

import androidx.lifecycle.Observer
import app.ui2.Resource

/** Hands the model's listed payment options to the screen's [IssuesResultHandler]. */
class CidResultsObserver(private val fragment: BundlePaymentOptionsFragment) : Observer<Resource<List<Any>>> {
    override fun onChanged(value: Resource<List<Any>>) = IssuesResultHandler(fragment).invoke(value)
}
