/*
 * A thread-safe LRU cache with string keys, where each value carries an expiry timestamp and get
 * evicts entries that have expired; both methods lock on the map.
 */
package app.ui2

import java.util.Date

class ExpiringCache<T>(capacity: Int) {

    inner class Entry(val expiryTime: Long, val value: T)

    val map: androidx.collection.LruCache<String, Entry>

    init {
        map = androidx.collection.LruCache(capacity)
    }

    fun put(hash: String, expiresIn: Long, value: T) {
        synchronized(map) {
            map.put(hash, Entry(expiresIn, value))
        }
    }

    fun get(hash: String): T? {
        synchronized(map) {
            val entry: Entry? = map.get(hash)
            // expiryTime is compared with the current epoch millis, so put's expiresIn is an
            // absolute time, and a value of zero or less never expires.
            if (entry != null && entry.expiryTime > 0 && entry.expiryTime < Date().time) {
                map.remove(hash)
                return null
            }
            return entry?.value
        }
    }
}
