/*
 * Keeps a key-to-value map of ArticleCardViewBase items, saved as JSON under data in the
 * NightEditionStorage preferences. Construction restores the saved list through StorageRunnable
 * and subscribes to Loaded events. Each event keeps only the items with a non-empty value, saves
 * them and replaces the map.
 */
package app.catalog2

import bus.EventBus
import app.catalog6.ConsumerAdapter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.operators.completable.CompletableFromAction
import rx.CompletableExtensions
import java.util.ArrayList
import java.util.LinkedHashMap

class NightEditionCache(@JvmField val storage: CatalogFragment) {

  class Updater(@JvmField val cache: NightEditionCache) : (List<ArticleCardViewBase.Item>) -> Unit {

    override operator fun invoke(maps: List<ArticleCardViewBase.Item>) {
      updateValues(cache, maps)
    }
  }

  @JvmField
  val valuesByKey = LinkedHashMap<String, String?>()

  init {
    val disposables = CompositeDisposable()
    disposables.add(CompletableExtensions.subscribeQuietly(CompletableFromAction(StorageRunnable(0, this))))
    val events = EventBus.instance.observe(ArticleCardViewBase.Loaded::class.java)
    disposables.add(events.subscribe(ConsumerAdapter(1) { event: ArticleCardViewBase.Loaded ->
      // Only items with a non-empty value are stored
      val items = ArrayList<ArticleCardViewBase.Item>()
      for (item in event.items) {
        if (item.value.length > 0) {
          items.add(item)
        }
      }
      val sharedPreferences = storage.context.getSharedPreferences("NightEditionStorage", 0)
      val editor = sharedPreferences.edit()
      editor.putString("data", storage.gson.toJson(items))
      editor.apply()
      updateValues(this, items)
    }))
  }

  companion object {
    @JvmStatic
    fun updateValues(cache: NightEditionCache, list: List<ArticleCardViewBase.Item>) {
      val map = cache.valuesByKey
      map.clear()
      for (item in list) {
        map.put(item.key, item.value)
      }
    }
  }
}
