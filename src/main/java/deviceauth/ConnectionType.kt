package deviceauth

/**
 * How this device is connected to the signed-in account, as device authorization reports it.
 * [value] is the number events carry (AccountChangeEvent.type). UNKNOWN: not signed in, or no
 * answer.
 */
enum class ConnectionType(val value: Int) {
    UNKNOWN(0),
}
