package com.evsanor.android.databinding

import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding

/**
 * The views of R.layout.fragment_articleview the article screen reads: its root, which is also
 * the app bar, and the article content.
 */
class FragmentArticleviewBinding(
    private val rootView: LinearLayout,
    @JvmField val articleContent: ArticleContentBinding,
    @JvmField val appBar: LinearLayout
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
