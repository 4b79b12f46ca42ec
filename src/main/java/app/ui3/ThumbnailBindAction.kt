/*
 * Binds one issue row. It builds an issue request from the fragment's subscription, sets the date
 * label, and binds the thumbnail view. It then sizes the inner image to the view's current height.
 */
package app.ui3

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.issues.IssueViewModel
import com.nacion2.xalokpaper2.R
import com.evsanor.android.oem.publications.thumbnail.view.OrderThumbnailView
import functions.Action

class ThumbnailBindAction(private val itemView: View, private val fragment: OemOrderFragment, private val itemViewModel: IssueViewModel) : Action {
	override fun run() {
		    val key = itemViewModel.createIssueRequest(fragment.subscription)
		    itemView.findViewById<TextView>(R.id.issue_date).text = itemViewModel.formatDateLabel()
		    val view = itemView.findViewById<OrderThumbnailView>(R.id.thumbnailView)
		    view.bind(key)
		    val imageHeight = view.getHeight()
		    // The image takes the thumbnail view's height while its width wraps the content, and
		    // invalidate then requests a redraw.
		    view.findViewById<ImageView>(R.id.thumbnail).setLayoutParams(FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, imageHeight))
		    view.invalidate()
	}

}
