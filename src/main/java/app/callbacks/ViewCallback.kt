package app.callbacks

/**
 * A callback that a view hands to a part it builds: the part calls back [target], the view.
 */
interface ViewCallback {
    val target: Any
}
