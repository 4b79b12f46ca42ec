/*
 * On a network error, it still shows the article and then reports the failure with a short toast.
 */
package app.ui3

import android.widget.Toast
import model.Article
import com.nacion2.xalokpaper2.R

class NetworkErrorLambda(private val item: Article, private val fragment: PublicationFragment) : (Throwable) -> Unit {
	override fun invoke(e: Throwable) {
		    fragment.showArticle(item)
		    Toast.makeText(fragment.requireContext(), R.string.error_network_error, Toast.LENGTH_SHORT).show()
	}
}
