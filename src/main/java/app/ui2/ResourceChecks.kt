package app.ui2

/** Whether the resource is an error (a failed load), whatever data it still carries. */
fun Resource<*>.isError(): Boolean = this is Resource.Error
