package wire

/**
 * The type of a value sent over the relay (io.jalbetix.androidsdk.relay.WireValueTypeAdapter):
 * on the wire it is its ordinal, which is its [value]. No code names a type yet.
 */
enum class WireValueType {
    ;

    val value: Int get() = ordinal
}
