package app.ui.widgets

/**
 * Hears an article's scroll position as its scroll view moves ([onScroll]: the new top and the
 * distance moved); [animating] holds while an animation it started runs (AnimationStateListener).
 */
abstract class ScrollPositionListener {

    @JvmField var animating = false

    abstract fun onScroll(top: Int, dy: Int)
}
