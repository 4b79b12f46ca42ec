/*
 * A BaseResult that carries an error value and prints as Error(error=...).
 */
package app.ui2

data class ErrorResult<T>(val error: T): BaseResult() {
    override fun toString(): String = "Error(error=$error)"
}
