package app.identity

/**
 * Piano ID's identity extension: the start-up adds it to the identity client, so the client reads
 * the signed-in user's identity (id, e-mail) for the app's account.
 */
class IdentityExtension
