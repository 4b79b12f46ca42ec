/*
 * Moshi adapter for PianoIdError that reads a required message key, skipping any other key, and
 * writes it back as a one-field object.
 */
package io.piano.android.id.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import common.MissingPropertyError
import common.UnexpectedNullError

internal class PianoIdErrorJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PianoIdError>() {

    /**
     * selectName returns 0 for message and -1 for any other name.
     */
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("message")

    @JvmField
    val messageAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "message")

    override fun toString(): String = "GeneratedJsonAdapter(PianoIdError)"

    override fun fromJson(reader: JsonReader): PianoIdError {
        var messageVal: String? = null
        // Set when an explicit null was already reported, so it is not reported as missing too
        var messageWasNull = false
        var missing = emptySet<String>()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // The value of an unknown key is skipped too, keeping the reader on the next
                    // name.
                    reader.skipValue()
                }
                0 -> {
                    val read = messageAdapter.fromJson(reader)

                    if (read == null) {
                        missing = UnexpectedNullError.collect("message", "message", reader, missing)
                        messageWasNull = true
                    } else {
                        messageVal = read
                    }
                }
            }
        }
        reader.endObject()
        // Example: {} adds a missing error and {"message":null} adds only a null error, so either
        // throws a JsonDataException with one line.
        if (messageVal == null && !messageWasNull) {
            missing = MissingPropertyError.collect("message", "message", reader, missing)
        }
        // An empty set means message was read non-null, so the !! below holds.
        return if (missing.size == 0) {
            PianoIdError(
                message = messageVal!!
            )
        } else {
            throw JsonDataException(missing.joinToString("\n"))
        }
    }

    override fun toJson(writer: JsonWriter, value: PianoIdError?) {
        if (value == null) {
            // Null values must go through nullSafe(), which handles them before this method is
            // called.
            throw KotlinNullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        messageAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
