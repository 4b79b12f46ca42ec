package app.ui2

/** No value yet: posted when a load starts, before its result is there. */
object Empty
