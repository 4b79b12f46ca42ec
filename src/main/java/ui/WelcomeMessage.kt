package ui

/**
 * The welcome message of a complimentary access: its title, body and the access's remaining time
 * as the server words them.
 */
class WelcomeMessage(val caption: String, val message: String, val time: String)
