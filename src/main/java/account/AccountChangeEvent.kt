package account

/**
 * Posted on the event bus when the signed-in account changed. [type] is the value of the
 * account's ConnectionType (how the device is connected to it).
 */
class AccountChangeEvent(val type: Int)
