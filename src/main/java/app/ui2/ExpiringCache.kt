package app.ui2

import java.util.Date

class ExpiringCache<T>(capacity: Int) {

    inner class Entry(val expiryTime: Long, val value: T)

    val map: x.k_2<String, Entry>

    init {
        map = x.k_2(capacity)
    }

    /**
     * expiresIn is stored and compared as an absolute epoch time in ms. 0 or a negative value
     * never expires.
     */
    fun put(hash: String, expiresIn: Long, value: T) {
        synchronized(map) {
            map.d(hash, Entry(expiresIn, value))
        }
    }

    fun get(hash: String): T? {
        synchronized(map) {
            val entry: Entry? = map.c(hash)
            // Expired entries are removed lazily, on the read that finds them.
            if (entry != null && entry.expiryTime > 0 && entry.expiryTime < Date().time) {
                map.e(hash)
                return null
            }
            return entry?.value
        }
    }
}
