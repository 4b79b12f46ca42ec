package dj

/** The state of data a screen observes (a LiveData's value), with its value's type. */
open class DataState<T>
