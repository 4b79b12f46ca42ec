package app.article

import com.evsanor.android.databinding.FragmentArticleviewBinding
import com.evsanor.android.reading.nativeflow.views.ArticleToolsBlock

/**
 * The article screen's tools block (issue, bookmark, share, more, translate), from its binding.
 */
class ArticleNavigation(private val binding: FragmentArticleviewBinding) : () -> ArticleToolsBlock? {
    override fun invoke(): ArticleToolsBlock? = binding.articleContent.articleToolsBlock
}
