package events

/**
 * The page reader toolbar's buttons under the name its outside click listeners (app.ui.listeners)
 * use: each button is the panel its tap asks for ([PanelEvent.PanelMode]), as the toolbar's own
 * buttons post it.
 */
object ToolbarEvent {
    object Button {
        @JvmField val More = PanelEvent.PanelMode.More
        @JvmField val Title = PanelEvent.PanelMode.Title
    }
}
