package app.reading.listeners

import android.content.res.Resources
import android.text.TextUtils
import android.widget.BaseAdapter
import android.widget.ListView
import com.nacion2.xalokpaper2.R
import model.Article
import app.pagesets.PageSetItem
import menu.ListenerHolder as PopupMenuItem
import java.util.Date

/**
 * Completion action that runs after an article's save state changes. It copies the window's page
 * items into the article. If the window has a save menu item, it updates that item's saved flag
 * and, for a saved article, its title and subtitle, then tells the list's adapter to redraw. In
 * the bookmarks view, a saved article also gets a delete entry added to the menu list.
 */
class SaveCompleteRunnable(val owner: ElnoLiaWindow,
                                  val article: Article,
                                  val itemList: ArrayList<PopupMenuItem>,
                                  val resources: Resources) : io.reactivex.functions.Action {

    override fun run() {
        val pageItems = owner.pageItems
        article.setPageItems(pageItems)
        owner.saveItem?.let { itemSave ->
            itemSave.setSaved(article.isSaved())

            if (article.isSaved()) {
                val collectionStr = PageSetItem.getCollectionsTitle(owner.pageItems)
                // Earliest date of the saved items, never later than now
                var date = Date()
                // Example: for items from yesterday and last week, date ends at last week. With no
                // items it stays at the current time.
                for (item in owner.pageItems) {
                    if (item.date.before(date)) {
                        date = item.date
                    }
                }
                itemSave.title = owner.themedContext.getString(R.string.page_set_saved, owner.dateFormat.format(date))
                if (owner.settingsProvider.settings.showCollections) {
                    // An empty collections title leaves the subtitle blank rather than showing a
                    // bare label.
                    itemSave.subtitle = if (TextUtils.isEmpty(collectionStr)) "" else "${owner.themedContext.getString(R.string.collections)}: $collectionStr"
                }

                if (owner.viewType == ReadingSource.Bookmarks) {
                    // Inserting at size - 1 keeps the current last entry at the end of the menu.
                    itemList.add(itemList.size - 1, PopupMenuItem(0, R.drawable.ic_bookmark_delete, resources.getString(R.string.btn_delete), null,
                        ArticleSaveListener(owner, article)))
                }
            }

            (owner.contentView as ListView).run { (adapter as BaseAdapter).notifyDataSetChanged() }
        }
    }
}
