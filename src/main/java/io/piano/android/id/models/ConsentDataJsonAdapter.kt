/*
 * Moshi adapter for ConsentData that reads purpose, mode and products through delegate adapters
 * and skips any other key. It does not stop at the first problem. Instead it gathers one message
 * per explicit null or absent field into a set and throws a single JsonDataException listing them
 * all. Writing emits the three fields in a fixed order and rejects a null ConsentData.
 */
package io.piano.android.id.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import common.ConsentMode
import common.ConsentProduct
import common.MissingPropertyError
import common.Purpose
import common.UnexpectedNullError

internal class ConsentDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConsentData>() {

    /**
     * selectName returns a name's index in this list, so 0, 1 and 2 must stay in the order the
     * when branches expect; unknown names give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("purpose", "mode", "products")

    @JvmField
    val purposeAdapter: JsonAdapter<Purpose> = moshi.adapter(Purpose::class.java, emptySet(), "purpose")

    @JvmField
    val modeAdapter: JsonAdapter<ConsentMode> = moshi.adapter(ConsentMode::class.java, emptySet(), "mode")

    @JvmField
    val productsAdapter: JsonAdapter<List<ConsentProduct>> = moshi.adapter(Types.newParameterizedType(List::class.java, ConsentProduct::class.java), emptySet(), "products")

    override fun toString(): String = "GeneratedJsonAdapter(ConsentData)"

    override fun fromJson(reader: JsonReader): ConsentData {
        var purposeVal: Purpose? = null
        var modeVal: ConsentMode? = null
        var productsVal: List<ConsentProduct>? = null
        // Set when an explicit null was already reported, so it is not reported as missing too
        var purposeWasNull = false
        var modeWasNull = false
        var productsWasNull = false
        var missing = emptySet<String>()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unknown name and its value are consumed, so the reader stays
                    // positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val read = purposeAdapter.fromJson(reader)

                    if (read == null) {
                        missing = UnexpectedNullError.collect("purpose", "purpose", reader, missing)
                        purposeWasNull = true
                    } else {
                        purposeVal = read
                    }
                }
                1 -> {
                    val read = modeAdapter.fromJson(reader)

                    if (read == null) {
                        missing = UnexpectedNullError.collect("mode", "mode", reader, missing)
                        modeWasNull = true
                    } else {
                        modeVal = read
                    }
                }
                2 -> {
                    val read = productsAdapter.fromJson(reader)

                    if (read == null) {
                        missing = UnexpectedNullError.collect("products", "products", reader, missing)
                        productsWasNull = true
                    } else {
                        productsVal = read
                    }
                }
            }
        }
        reader.endObject()
        // Example: {"purpose":null} yields a null error for purpose and missing errors for mode
        // and products, so the exception carries three lines.
        if (!purposeWasNull && purposeVal == null) {
            missing = MissingPropertyError.collect("purpose", "purpose", reader, missing)
        }
        if (!modeWasNull && modeVal == null) {
            missing = MissingPropertyError.collect("mode", "mode", reader, missing)
        }
        if (productsVal == null && !productsWasNull) {
            missing = MissingPropertyError.collect("products", "products", reader, missing)
        }
        // An empty set means each value was read non-null, so the !! assertions below cannot fail.
        return if (missing.size == 0) {
            ConsentData(
                purpose = purposeVal!!,
                mode = modeVal!!,
                products = productsVal!!,
            )
        } else {
            throw JsonDataException(missing.joinToString("\n"))
        }
    }

    override fun toJson(writer: JsonWriter, value: ConsentData?) {
        if (value == null) {
            // A nullable ConsentData must be written through nullSafe(), which handles null before
            // this method is reached.
            throw KotlinNullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("purpose")
        purposeAdapter.toJson(writer, value.purpose)
        writer.name("mode")
        modeAdapter.toJson(writer, value.mode)
        writer.name("products")
        productsAdapter.toJson(writer, value.products)
        writer.endObject()
    }
}
