package app.ui2

import io.reactivex.subjects.BehaviorSubject

/**
 * Creates the view models' state subjects. The argument is the expression text the compiler's
 * null check names ("create(...)"); a new subject is never null, so it only labels the call.
 */
object SubjectFactory {
    /** A new BehaviorSubject with no value yet. */
    @JvmStatic
    fun <T : Any> create(expression: String): BehaviorSubject<T> = BehaviorSubject.create()
}
