/*
 * Acts as an error callback for a collection: whatever the Throwable, it refreshes that article in
 * the fragment and shows a short network-error toast.
 */
package app.collection

import android.widget.Toast
import com.nacion2.xalokpaper2.R
import model.Article

internal class ErrorToastAction(
    private val fragment: CollectionFragment,
    private val collection: Article,
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        fragment.run {
            refreshArticle(collection)
            Toast.makeText(requireContext(), R.string.error_network_error, Toast.LENGTH_SHORT).show()
        }
    }
}
