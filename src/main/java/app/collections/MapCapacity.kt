package app.collections

object MapCapacity {
    /**
     * The initial capacity of a hash map that takes [expectedSize] entries without growing at the
     * default load factor 0.75 (7 entries give 10).
     */
    @JvmStatic
    fun calculate(expectedSize: Int): Int {
        if (expectedSize < 3) {
            return expectedSize + 1
        }
        if (expectedSize < (1 shl 30)) {
            return (expectedSize / 0.75f + 1.0f).toInt()
        }
        return Int.MAX_VALUE
    }
}
