/*
 * JSON model of an error response holding one required message.
 */
package io.piano.android.id.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class PianoIdError(val message: String)
