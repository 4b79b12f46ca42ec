package dp

/** A change of the media player: its [state] (e.g. [IdleState]) and the value that goes with it. */
class PlayerEvent(@JvmField val state: Any, @JvmField val value: Any?)

/** The player's state while it plays nothing. */
object IdleState
