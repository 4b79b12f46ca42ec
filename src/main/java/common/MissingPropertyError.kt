package common

import com.squareup.moshi.JsonReader

/** The generated JSON adapters' report of a required property the object lacked (reported after the whole object is read). */
object MissingPropertyError {
    /** [problems] with this property's "missing" line added. */
    fun collect(propertyName: String, jsonName: String, reader: JsonReader, problems: Set<String>): Set<String> {
        val name = if (propertyName == jsonName) "'$propertyName'" else "'$propertyName' (JSON name '$jsonName')"
        return problems + "Required value $name missing at ${reader.path}"
    }
}
