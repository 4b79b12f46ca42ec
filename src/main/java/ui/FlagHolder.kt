package ui

/** A single slot a parse listener fills in, read by whoever started the parse once it is over. */
class FlagHolder<T> {
    @JvmField
    var value: T? = null
}
