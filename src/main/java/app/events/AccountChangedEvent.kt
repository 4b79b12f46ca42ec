package app.events

/**
 * Posted on the event bus when the signed-in account changes; screens that show what the account
 * may read reload (the hub, the order screen).
 */
class AccountChangedEvent
