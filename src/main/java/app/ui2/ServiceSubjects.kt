package app.ui2

import io.reactivex.subjects.BehaviorSubject

/** Builds the subjects ServiceReachability publishes its reachable services on. */
object ServiceSubjects {

    /**
     * A new BehaviorSubject holding no value yet, so a subscriber gets nothing until the first
     * publish. [expression] names the creating call in the message of the null check.
     */
    @JvmStatic
    fun <T : Any> create(expression: String): BehaviorSubject<T> =
        checkNotNull(BehaviorSubject.create<T>()) { expression }
}
