/*
 * OperationResult variant that holds a successful value; as a data class it compares and hashes by
 * data.
 */
package app.ui2

data class Success<T>(val data: T) : OperationResult() {


}
