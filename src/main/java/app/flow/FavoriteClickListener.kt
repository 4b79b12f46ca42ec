/*
 * Toggles the locked (favourite) flag of a publication on each click, switches the icon to match,
 * and posts a favourites panel event.
 */
package app.flow

import android.view.View
import android.widget.ImageView
import bus.EventBus
import app.di.ServiceLocator
import events.PanelEvent
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.catalog.Publication
import kotlin.jvm.internal.Ref

class FavoriteClickListener(private val newspaper: Ref.ObjectRef<Publication?>, private val owner: ArticleTextViewFragment, private val icon: ImageView) : View.OnClickListener {
    override fun onClick(view: View) {
        // The publication is looked up only while the shared ObjectRef is empty and is then cached
        // there. If the lookup returns null, the click does nothing and the next click tries the
        // lookup again.
        if (newspaper.element == null) {
            newspaper.element = ServiceLocator.getInstance().tService.findNewspaper(null, owner.viewModel2.item.cid)
        }
        newspaper.element?.let {
            it.locked = !it.locked
            icon.setImageResource(if (it.locked) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty)
            EventBus.bus.post(PanelEvent(PanelEvent.PanelMode.Favorites, null))
        }
    }
}
