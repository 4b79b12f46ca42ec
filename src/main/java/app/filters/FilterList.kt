package app.filters

import app.callbacks.ViewCallback

/**
 * The items of a row of filter buttons; a click on one goes to [listener], the view showing the
 * row (none: the click is dropped).
 */
class FilterList {
    var listener: ViewCallback? = null
}
