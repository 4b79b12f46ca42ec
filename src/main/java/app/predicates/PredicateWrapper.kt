package app.predicates

import io.reactivex.functions.Predicate

/** A Kotlin test as an RxJava Predicate. */
class PredicateWrapper<T>(@JvmField val predicate: (T) -> Boolean) : Predicate<T> {
    override fun test(value: T): Boolean = predicate(value)
}
