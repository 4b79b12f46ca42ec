package com.evsanor.android.devicemanagement.model

/**
 * One activated device of the account (an "activation" of get-activations): its activation number
 * (id), client number (description) and client name (name), and when it was last used and
 * activated, in seconds.
 */
class AccountDevice(
    val lastActiveAt: Long,
    val createdAt: Long,
    val id: String?,
    val description: String?,
    val name: String?
) {
    /** When the device was last used, in seconds: the date the list shows. */
    val timestamp: Long
        get() = lastActiveAt
}
