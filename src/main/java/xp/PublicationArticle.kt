package xp

import app.ui2.CatalogItem
import items.ListItem

/** The feed row of a list of publications ([articleList]), shown as a strip (view type 16, PublicationViewHolder). */
class PublicationArticle(val articleList: ArticleList) : ListItem() {

    /** A titled list of publications: its [newspapers], or else its [items]; [query] is what it was searched with. */
    class ArticleList(
        val id: String?,
        val title: String?,
        val newspapers: List<CatalogItem>,
        val items: List<CatalogItem>,
        val query: String?,
    )

    override fun getTitle(): String? = articleList.title

    override fun getItemId(): Long = articleList.hashCode().toLong()

    override fun getType(): Int = 16
}
