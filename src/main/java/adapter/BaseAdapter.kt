package adapter

import androidx.recyclerview.widget.RecyclerView
import app.feed.viewholder.BaseArticleHolder

/**
 * Base of the feed list adapters: a RecyclerView adapter whose rows are the feed's view holders
 * ([BaseArticleHolder]), loaded page by page ([loading] while a page loads); a recycled row lets go
 * of its last bind.
 */
abstract class BaseAdapter : RecyclerView.Adapter<BaseArticleHolder>() {

    /** Whether a page is being loaded; the next load waits until it is in (or failed). */
    @JvmField var loading = false

    /** A recycled row lets go of what its last bind holds. */
    override fun onViewRecycled(holder: BaseArticleHolder) {
        holder.recycle()
        super.onViewRecycled(holder)
    }
}
