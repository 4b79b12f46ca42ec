/*
 * Moshi adapter that writes a WireValueType as its ordinal and reads it back by matching each
 * constant's value.
 */
package io.jalbetix.androidsdk.relay

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import wire.WireValueType

internal class WireValueTypeAdapter {
    @ToJson
    fun toJson(wireValueType: WireValueType) = wireValueType.ordinal

    @FromJson
    fun fromJson(value: Int): WireValueType {
        return WireValueType.values().first { it.value == value}
    }
}
