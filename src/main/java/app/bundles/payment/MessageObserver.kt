package app.bundles.payment

import android.widget.Toast
import androidx.lifecycle.Observer

/** Shows the model's message to the user; an empty message shows nothing. */
class MessageObserver(private val fragment: BundlePaymentOptionsFragment) : Observer<String> {
    override fun onChanged(value: String) {
        val context = fragment.context ?: return
        if (value.isNotEmpty()) {
            Toast.makeText(context, value, Toast.LENGTH_SHORT).show()
        }
    }
}
