package home

import androidx.recyclerview.widget.GridLayoutManager
import app.di.ServiceLocator

/** A vertical grid of [spanCount] columns (the feed grids of the screen), made with the app's context. */
internal fun GridLayoutManager(spanCount: Int): GridLayoutManager =
    GridLayoutManager(ServiceLocator.getInstance().appContext, spanCount)
