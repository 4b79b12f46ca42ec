package app.viewmodel

import app.ui2.Resource
import app.ui2.isFinal

object ToResultMapper : (Resource<Any>) -> Boolean {
    /**
     * Predicate form of isFinal for a resource of any type.
     */
    override fun invoke(p1: Resource<Any>) = p1.isFinal()
}
