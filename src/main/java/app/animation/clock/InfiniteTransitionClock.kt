package app.animation.clock

import a0.m0_2
import a0.n0_2
import a0.w0_2
import s2.q_2

class InfiniteTransitionClock(
    val clock: q_2,
    val maxDurationProvider: () -> Long
): ClockImpl<q_2, Any> {
    override fun getDuration(): Long {
        // The longer value wins, so the provider sets a floor under the reported duration.
        return maxOf(getMaxTransitionDuration(), maxDurationProvider())
    }

    // Longest iteration in nanoseconds, converted to milliseconds (rounded up)
    fun getMaxTransitionDuration() =
        ((clock.a.a.e().map { getIterationDuration(it) }.maxOrNull() ?: 0L) + 999_999) / 1_000_000

    companion object {
        /** Duration of one iteration in nanoseconds; a reversing animation counts its duration twice. */
        @JvmStatic
        fun <T> getIterationDuration(animation: n0_2.a_2<T, *>): Long =
            with(animation.f as m0_2<T>) {
                val iterations = if (b == w0_2.Reverse) 2 else 1
                // Example: b = 100, a = 300 with Reverse gives (100 + 300 * 2) * 1_000_000 =
                // 700_000_000 ns.
                with(a.a(animation.d)) {
                    (b.toLong() + a * iterations) * 1_000_000L
                }
            }
    }
}
