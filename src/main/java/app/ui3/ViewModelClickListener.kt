/*
 * Asks the issue view model to download pages when the view is clicked.
 */
package app.ui3

import android.view.View
import app.issues.IssueViewModel

class ViewModelClickListener(private val viewModel: IssueViewModel) : View.OnClickListener {
	override fun onClick(v: View) {
		    viewModel.requestPageDownload(2, false)
	}

}
