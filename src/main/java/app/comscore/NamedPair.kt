package app.comscore

/**
 * The first label of a comScore event: the event's name under "name". Labels added after it with
 * the same key replace it.
 */
fun namedPair(name: String): Pair<String, String> = "name" to name
