/*
 * Handles each article event from playback. It records the article on the view model and forwards
 * the event as view state. It emits a section change when the provider's index has moved onto an
 * existing page item. Finally it sends a toolbar label built from the article date and a name.
 */
package radio

import app.articles.ArticleProvider
import app.playback.ArticleEvent
import com.nacion2.xalokpaper2.R
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Locale
import timber.log.Timber

class PlaybackInfoConsumer(private val presenter: RadioViewModel, private val provider: ArticleProvider) : Consumer<Any?> {
    override fun accept(`object`: Any?) {
        val event = `object` as ArticleEvent
        val info = event.info

        presenter.currentArticle = info
        presenter.sendViewState(PlayerEvent.ArticleChanged(event = event))

        // The section effect fires only when the index moved and a page item exists there, and activeIndex
        // changes only then.
        if (
            presenter.activeIndex != provider.currentIndex && provider.pageItems?.let { provider.currentIndex in it.indices } == true
        ) {
            provider.pageItems!![provider.currentIndex].let {
                presenter.sendEffect(RadioEvent2.SectionChanged(it))
            }

            presenter.activeIndex = provider.currentIndex
        }

        val articleDate = info.date

        // With no date the label starts from an empty string; otherwise the pattern comes from a
        // string resource and the device locale.
        val date = articleDate?.let { d ->
            SimpleDateFormat(presenter.serviceManager.context.getString(R.string.date_format_1), Locale.getDefault()).format(d)
        } ?: ""


        // An index outside the page list throws here; the error is logged and treated as having no
        // page item.
        val hasPageItem = runCatching {
            provider.pageItems?.get(provider.currentIndex) != null
        }.onFailure {
            Timber.d(it)
        }.getOrNull() ?: false

        // The article name wins over the page title. For example, date D with a null name and page
        // title T gives "D · T". Without a page item only the date shows, possibly empty.
        val article = if (hasPageItem) String.format("%s · %s", date, info.name ?: provider.pageItems!![provider.currentIndex].title)
        else String.format("%s", date)

        presenter.sendEffect(RadioEvent2.ToolbarCurrentPositionLabel(article))
    }
}
