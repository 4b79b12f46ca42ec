package app.article

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.android.databinding.FragmentArticleviewBinding
import com.evsanor.android.reading.nativeflow.ArticleDetailsView

/**
 * The article screen's source of its current details view: the view of the page its pager shows
 * (each page is a frame holding one details view), or null while that page is not bound.
 */
class PublicationLogger(private val binding: FragmentArticleviewBinding) : () -> ArticleDetailsView? {
    override fun invoke(): ArticleDetailsView? {
        val pager = binding.articleContent.viewPager
        val list = pager.getChildAt(0) as? RecyclerView ?: return null
        val holder = list.findViewHolderForAdapterPosition(pager.currentItem) ?: return null
        return (holder.itemView as? FrameLayout)?.getChildAt(0) as? ArticleDetailsView
    }
}
