package common

import com.squareup.moshi.JsonReader

/** The generated JSON adapters' report of a non-null property that was null in the JSON. */
object UnexpectedNullError {
    /** [problems] with this property's "was null" line added. */
    fun collect(propertyName: String, jsonName: String, reader: JsonReader, problems: Set<String>): Set<String> {
        val name = if (propertyName == jsonName) "'$propertyName'" else "'$propertyName' (JSON name '$jsonName')"
        return problems + "Non-null value $name was null at ${reader.path}"
    }
}
