/*
 * Converts a ProfileUpdateRequest to and from a JSON object with the keys form_name and
 * custom_field_values, both required. fromJson reads values into nullable locals and collects null
 * and missing keys as errors. A single JsonDataException then lists every problem before any
 * request is built.
 */
package io.piano.android.id.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import common.MissingPropertyError as MissingFields
import common.UnexpectedNullError as NullFields

internal class ProfileUpdateRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileUpdateRequest>() {
    /**
     * The order fixes the selectName results: 0 is form_name, 1 is custom_field_values, and -1 is
     * any other key.
     */
    val options: JsonReader.Options = JsonReader.Options.of("form_name", "custom_field_values")

    val formNameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "formName")

    val customFieldsAdapter: JsonAdapter<List<CustomField>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, CustomField::class.java), emptySet(), "customFields"
    )

    override fun fromJson(reader: JsonReader): ProfileUpdateRequest {
        var formName: String? = null
        var customFields: List<CustomField>? = null
        // These flags separate a key sent as null from a key never sent, so each problem is
        // reported once.
        var formNameIsNull = false
        var customFieldsIsNull = false
        reader.beginObject()
        var errors: Set<String> = emptySet()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values so the next name can be
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    formName = formNameAdapter.fromJson(reader)
                    if (formName == null) {
                        formNameIsNull = true
                        errors = NullFields.collect("formName", "form_name", reader, errors)
                    }
                }
                1 -> {
                    customFields = customFieldsAdapter.fromJson(reader)
                    if (customFields == null) {
                        customFieldsIsNull = true
                        errors = NullFields.collect("customFields", "custom_field_values", reader, errors)
                    }
                }
            }
        }
        reader.endObject()
        // Required properties that never appeared in the JSON object
        if (formName == null && !formNameIsNull) {
            errors = MissingFields.collect("formName", "form_name", reader, errors)
        }
        if (customFields == null && !customFieldsIsNull) {
            errors = MissingFields.collect("customFields", "custom_field_values", reader, errors)
        }
        if (errors.isNotEmpty()) throw JsonDataException(errors.joinToString(separator = "\n"))
        // Both !! operators are reached only with an empty error set, which means both values were
        // read as non-null.
        return ProfileUpdateRequest(formName!!, customFields!!)
    }

    /**
     * Rejects a null request and writes form_name before custom_field_values, the same keys
     * fromJson expects.
     */
    override fun toJson(writer: JsonWriter, value: ProfileUpdateRequest?) {
        if (value == null) {
            throw KotlinNullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("form_name")
        formNameAdapter.toJson(writer, value.formName)
        writer.name("custom_field_values")
        customFieldsAdapter.toJson(writer, value.customFields)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ProfileUpdateRequest)"
    }
}
