package app.collections

/**
 * The initial capacity a hash map needs to hold [calculate]'s expected number of entries without
 * growing, at the default load factor of 0.75 (e.g. 7 entries give 10).
 */
object MapCapacity {
    private const val MAX_POWER_OF_TWO = 1 shl (Int.SIZE_BITS - 2)

    @JvmStatic
    fun calculate(expectedSize: Int): Int = when {
        expectedSize < 0 -> 0
        expectedSize < 3 -> expectedSize + 1
        expectedSize < MAX_POWER_OF_TWO -> (expectedSize / 0.75f + 1.0f).toInt()
        else -> Int.MAX_VALUE
    }
}
