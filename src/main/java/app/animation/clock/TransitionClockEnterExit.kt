package app.animation.clock

import a0.f1_2
import s2.c_2 as ClockSource
import u2.a_2 as ClockValue

/**
 * Clock for an enter/exit transition; the direction follows the transition's current state.
 */
class TransitionClockEnterExit(val clock: ClockSource) : ClockImpl<ClockSource, ClockValue> {

    /**
     * Read from the transition's current state on each access, so toggleDirection below follows
     * the transition after it has flipped.
     */
    val direction: String get() = if (clock.a.a.a()) "Exit" else "Enter"

    // Duration of the first child transition, converted from nanoseconds to milliseconds (rounded up)
    override fun getDuration() =
        (clock.a.i.getOrNull(0) as? f1_2<*>)?.let { ((it.l.value as Number).toLong() + 999_999) / 1_000_000 } ?: 0L

    fun toggleDirection() {
        val (target, replace) = if (direction == "Enter") {
            false to true
        } else {
            true to false
        }
        // Always seeks to time zero. Enter passes false then true, and Exit passes the opposite
        // pair.
        clock.a.f(0L, target, replace)
    }
}
