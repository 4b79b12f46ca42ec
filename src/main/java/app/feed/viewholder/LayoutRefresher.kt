/*
 * Invalidates and requests layout on the tablet holder's title and, when present, its description,
 * footer and image views, so all are redrawn and remeasured together.
 */
package app.feed.viewholder

class LayoutRefresher(private val holder: SearchTabletArticleHolder) : Runnable {

	override fun run() {
		holder.titleView.invalidate()
		holder.titleView.requestLayout()

		holder.descriptionView?.let {
			it.invalidate()
			it.requestLayout()
		}

		holder.footerView?.let {
			it.invalidate()
			it.requestLayout()
		}

		holder.imageView?.let {
			it.invalidate()
			it.requestLayout()
		}
	}
}
