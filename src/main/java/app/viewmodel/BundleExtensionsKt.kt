/*
 * Maps the int under key to a Period by ordinal; a missing key or an out-of-range index gives
 * null.
 */
package app.viewmodel

import android.os.Bundle
import app.ui2.Period

internal fun Bundle.getEnumFromBundle(key: String): Period? {
    val index = if (containsKey(key)) getInt(key) else null
    return index?.let { i -> Period.values().getOrNull(i) }
}
