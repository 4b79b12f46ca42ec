package events

import android.view.View

/**
 * A tap on one of the reader's panel actions (toolbar title, page slider, view modes, radio,
 * favourite, font size, more, share, bookmarks), posted on the event bus for the page view to
 * act on; [anchor] is the view a popup opened by the action hangs from, if any.
 */
class PanelEvent(
    @JvmField val mode: PanelMode,
    @JvmField val anchor: View?
) {
    enum class PanelMode {
        Title,
        PageSlider,
        SetCurrentPage,
        PageMode,
        PageView,
        TextView,
        Radio,
        Favorites,
        FontIncrease,
        FontDecrease,
        More,
        Share,
        Bookmarks
    }
}
