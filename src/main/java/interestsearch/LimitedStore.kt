package interestsearch

/**
 * Keeps at most [capacity] values by key; adding one more drops the one used least recently.
 */
class LimitedStore<K, V>(private val capacity: Int) {

    private val values = object : LinkedHashMap<K, V>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?): Boolean = size > capacity
    }

    @Synchronized
    operator fun get(key: K): V? = values[key]

    @Synchronized
    operator fun set(key: K, value: V) {
        values[key] = value
    }
}
