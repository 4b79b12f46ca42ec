package widget

import androidx.recyclerview.widget.GridLayoutManager
import com.evsanor.android.publications.view.SearchSuggestionsView

/** The suggestions' two-column grid on tablets: each suggestion takes one column. */
class SuggestionsSpanSizeLookup(val view: SearchSuggestionsView) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int = 1
}
