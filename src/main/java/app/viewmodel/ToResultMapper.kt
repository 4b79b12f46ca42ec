/*
 * Predicate that accepts a Resource once isFinal reports it final.
 */
package app.viewmodel

import app.ui2.Resource
import app.ui2.isFinal

object ToResultMapper : (Resource<Any>) -> Boolean {
    override fun invoke(resource: Resource<Any>) = resource.isFinal()
}
