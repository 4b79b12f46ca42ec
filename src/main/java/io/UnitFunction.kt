/*
 * A singleton no-argument function that does nothing when invoked.
 */
package io

object UnitFunction : () -> Unit {

    override fun invoke() {}
}
