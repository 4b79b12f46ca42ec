/*
 * Converts a Date to whole Unix seconds and back; toJson drops the milliseconds, so 1999 ms is
 * written as 1.
 */
package io.piano.android.id

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.Date

internal object UnixTimeDateAdapter {
    @ToJson
    fun toJson(date: Date): Long =
        date.time / 1000L

    @FromJson
    fun fromJson(value: Long): Date =
        Date(value * 1000L)
}
