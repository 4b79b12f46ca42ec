package common

/*
 * The parts of Piano ID's consent data (io.piano.android.id.models.ConsentData), as its JSON
 * adapter reads and writes them: each is kept as the string the server sends (no caller reads
 * one apart from the model).
 */

/** What a consent is for, as the server names it. */
typealias Purpose = String

/** How the consent is given, as the server names it. */
typealias ConsentMode = String

/** A product the consent covers, as the server names it. */
typealias ConsentProduct = String
