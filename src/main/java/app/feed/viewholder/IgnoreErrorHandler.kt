/*
 * An error callback that swallows every throwable it receives, neither logging nor rethrowing it.
 */
package app.feed.viewholder

object IgnoreErrorHandler : (Throwable) -> Unit {

	override fun invoke(t: Throwable) {
		// Purposely empty
	}
}
