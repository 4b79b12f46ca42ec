/*
 * Shows an error resource's message as a short toast using the fragment's context, which requires
 * the fragment to be attached.
 */
package app.books

import android.widget.Toast
import app.ui2.Resource
import com.evsanor.android.books.BooksCatalogFragment

class ToastMessageHandler(
    private val fragment: BooksCatalogFragment
) : (Resource.Error<*>) -> Unit {
    override fun invoke(error: Resource.Error<*>) {
        Toast.makeText(fragment.requireContext(), error.message, Toast.LENGTH_SHORT).show()
    }
}
