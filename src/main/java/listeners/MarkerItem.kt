package listeners

import androidx.recyclerview.widget.GridLayoutManager
import com.evsanor.android.publications.view.SearchResultsBooksView

/** The books tab's grid: each book takes one of the [spanCount] columns. */
class MarkerItem(val view: SearchResultsBooksView, val spanCount: Int) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = 1
}
