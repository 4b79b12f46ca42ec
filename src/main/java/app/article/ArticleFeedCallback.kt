package app.article

import com.evsanor.android.databinding.FragmentArticleviewBinding
import com.evsanor.android.reading.nativeflow.views.AnimatedPagePreview

/**
 * The article screen's page preview (the newspaper page the article sits on), from its binding.
 */
class ArticleFeedCallback(private val binding: FragmentArticleviewBinding) : () -> AnimatedPagePreview? {
    override fun invoke(): AnimatedPagePreview? = binding.articleContent.pagePreview
}
