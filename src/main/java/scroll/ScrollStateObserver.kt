package scroll

/**
 * Told of each change of a scrolling view's state (the view's own state codes).
 */
interface ScrollStateObserver {
    fun onScrollStateChanged(state: Int)
}
