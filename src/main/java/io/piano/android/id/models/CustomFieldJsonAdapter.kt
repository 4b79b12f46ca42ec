/*
 * Moshi adapter for CustomField in which field_name is the only required key, while value,
 * created, email_creator and sort_order may be absent or null. Reading fills local variables, and
 * an Int bit mask records which of created, email_creator and sort_order appeared. After the
 * object ends, the mask decides between direct construction and a per-field choice. Errors for
 * field_name are collected and thrown together, and writing emits all five keys in a fixed order.
 */
package io.piano.android.id.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import common.MissingPropertyError
import common.UnexpectedNullError
import java.util.Date

internal class CustomFieldJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CustomField>() {

    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("field_name", "value", "created", "email_creator", "sort_order")

    @JvmField
    val fieldNameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "fieldName")

    /**
     * Serves both value and email_creator, since both are nullable strings.
     */
    @JvmField
    val valueAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "value")

    @JvmField
    val createdAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "created")

    @JvmField
    val sortOrderAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "sortOrder")

    override fun toString(): String = "GeneratedJsonAdapter(CustomField)"

    override fun fromJson(reader: JsonReader): CustomField {
        var fieldNameVal: String? = null
        var valueVal: String? = null
        var createdVal: Date? = null
        var emailCreatorVal: String? = null
        var sortOrderVal: Long? = null
        // Set when an explicit null was already reported, so it is not reported as missing too
        var fieldNameWasNull = false
        // Starts with every bit set; bits 4, 8 and 0x10 are cleared when created, email_creator
        // and sort_order are read.
        var mask: Int = -1
        var missing = emptySet<String>()
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    val read = fieldNameAdapter.fromJson(reader)

                    if (read == null) {
                        missing = UnexpectedNullError.collect("fieldName", "field_name", reader, missing)
                        fieldNameWasNull = true
                    } else {
                        fieldNameVal = read
                    }
                }
                1 -> {
                    // value is not tracked in the mask; absent and null both leave it null.
                    valueVal = valueAdapter.fromJson(reader)
                }
                2 -> {
                    createdVal = createdAdapter.fromJson(reader)
                    // The bit is cleared whenever the key appears, even if its value is null.
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    emailCreatorVal = valueAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    sortOrderVal = sortOrderAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        if (!fieldNameWasNull && fieldNameVal == null) {
            missing = MissingPropertyError.collect("fieldName", "field_name", reader, missing)
        }
        return if (missing.size == 0) {
            // 0xffffffe3 is -1 with bits 4, 8 and 0x10 cleared, so this branch runs only when all
            // three optional keys appeared.
            if (mask == 0xffffffe3.toInt()) {
                CustomField(
                    fieldNameVal!!,
                    valueVal,
                    createdVal,
                    emailCreatorVal,
                    sortOrderVal
                )
            } else {
                // Example: with only created present, mask is 0xfffffffb, so bit 4 is clear and
                // createdVal is used, while the set bits 8 and 0x10 give null for the other two.
                val localCreated: Date? = if ((mask and 4) == 0) {
                    createdVal
                } else {
                    null
                }
                val localEmailCreator: String? = if ((mask and 8) == 0) {
                    emailCreatorVal
                } else {
                    null
                }
                val localSortOrder: Long? = if ((mask and 0x10) == 0) {
                    sortOrderVal
                } else {
                    null
                }
                CustomField(fieldNameVal!!, valueVal, localCreated, localEmailCreator, localSortOrder)
            }
        } else {
            // All collected messages, which here can only concern field_name, are joined by
            // newlines into one exception.
            throw JsonDataException(missing.joinToString("\n"))
        }
    }

    override fun toJson(writer: JsonWriter, value: CustomField?) {
        if (value == null) {
            throw KotlinNullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("field_name")
        fieldNameAdapter.toJson(writer, value.fieldName)
        writer.name("value")
        valueAdapter.toJson(writer, value.value)
        writer.name("created")
        createdAdapter.toJson(writer, value.created)
        writer.name("email_creator")
        valueAdapter.toJson(writer, value.emailCreator)
        writer.name("sort_order")
        sortOrderAdapter.toJson(writer, value.sortOrder)
        writer.endObject()
    }
}
