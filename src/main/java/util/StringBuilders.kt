package util

object StringBuilders {
    /** Appends [value] and the closing [end] and returns the text, e.g. "Name(x=" + 3 + ')'. */
    @JvmStatic
    fun appendAndFinish(builder: StringBuilder, value: Int, end: Char): String =
        builder.append(value).append(end).toString()
}
