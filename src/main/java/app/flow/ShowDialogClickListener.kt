/*
 * Opens a themed issue list dialog for the collection behind the fragment's feed source. The
 * user's selection goes back to the fragment through a CollectionSelectedListener.
 */
package app.flow

import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service
import app.collections2.CollectionDataProvider
import app.web.IssueListFragment

class ShowDialogClickListener(private val owner: CollectionFragment, private val service: Service, private val profileId: String) : View.OnClickListener {
    override fun onClick(view: View) {
        val themedContext = ContextThemeWrapper(owner.context, R.style.Theme_Pressreader)
        // Throws ClassCastException if the feed source is not a CollectionDataProvider.
        val source = (owner.adapter.feedSource as CollectionDataProvider).collection
        val dialog = IssueListFragment(themedContext, service, profileId, source)
        dialog.onCollectionSelected = CollectionSelectedListener(owner, service, profileId)
        dialog.show()
    }
}
