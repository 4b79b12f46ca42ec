/*
 * Holds the article content's views, each handed in ready-made by the code that builds the
 * binding, since no inflation or lookup happens here. The views are plain JVM fields, so Java
 * callers reach them without getters, while the root stays private behind getRoot.
 */
package com.evsanor.android.databinding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.viewbinding.ViewBinding
import com.evsanor.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.android.reading.nativeflow.views.ArticleToolsBlock

/** The views of the article content (R.id.article_content) of R.layout.fragment_articleview. */
class ArticleContentBinding(
    private val rootView: FrameLayout,
    @JvmField val adBackground: ImageView,
    @JvmField val adClose: ImageView,
    @JvmField val adFrame: FrameLayout,
    @JvmField val adFrameLayout: FrameLayout,
    @JvmField val articleToolsBlock: ArticleToolsBlock,
    @JvmField val bNext: ImageView,
    @JvmField val bPrevious: ImageView,
    @JvmField val bannerHolderBottom: FrameLayout,
    @JvmField val bottomToolbar: ConstraintLayout,
    @JvmField val pagePreview: AnimatedPagePreview,
    @JvmField val progress: ProgressBar,
    @JvmField val articleContent: FrameLayout,
    @JvmField val toolbar: Toolbar,
    @JvmField val viewPager: ViewPager2
) : ViewBinding {
    /**
     * Narrows the ViewBinding root to FrameLayout, so callers can add or lay out children without
     * a cast.
     */
    override fun getRoot(): FrameLayout = rootView
}
