package com.evsanor.android.publications.adapter

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.publications.SearchViewModel2
import preview.ArticlePreviewLayoutManager
import java.lang.ref.WeakReference

/**
 * The rows of the search screen's articles tab (SearchResultsArticlesView): publications, books,
 * interests and article blocks of the search's results. It holds the search's view model weakly
 * ([viewModelRef]), so the rows do not keep the screen's model alive: its row clicks (the "load
 * stories" row) do nothing once the model is gone.
 *
 * The row blocks (the search observers' mData, buildBlocks, the pinned blocks) come with the
 * search list's row types (listitems, replies), which the tree does not have yet.
 */
class SearchResultsArticlesAdapter(
    layoutManager: ArticlePreviewLayoutManager,
    view: View,
    viewModel: SearchViewModel2,
    lifecycleOwner: LifecycleOwner,
    isPressReader: Boolean,
    showingAllResults: Boolean
) {
    val viewModelRef: WeakReference<SearchViewModel2?> = WeakReference(viewModel)
}
