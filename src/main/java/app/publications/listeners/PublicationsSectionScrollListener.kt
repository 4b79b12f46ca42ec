package app.publications.listeners

import androidx.recyclerview.widget.RecyclerView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import recycler.getRemainingItemCount

class PublicationsSectionScrollListener(val view: PublicationsSectionView) : RecyclerView.s_2() {
    override fun a(newState: Int, recyclerView: RecyclerView) {
        // the result is not used
        recyclerView.getRemainingItemCount()
    }
    override fun b(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // the result is not used
        recyclerView.getRemainingItemCount()
    }
}
