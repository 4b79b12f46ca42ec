package app.sso

/**
 * Piano ID's single sign-on extension: the start-up adds it to the identity client, so a sign-in
 * made with Piano ID is shared with the app's account.
 */
class SsoExtension
