/*
 * Reads the remaining item count on every scroll and scroll-state change; none of the code here
 * touches the held view.
 */
package app.publications.listeners

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.android.publications.view.PublicationsSectionView
import app.viewmodel.getRemainingItemCount

class PublicationsSectionScrollListener(val view: PublicationsSectionView) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // the result is not used
        recyclerView.getRemainingItemCount()
    }
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // the result is not used
        recyclerView.getRemainingItemCount()
    }
}
