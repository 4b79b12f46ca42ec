package logging

import timber.log.Timber

/**
 * Starts a tagged log line: sets the tag on the given log, so it applies to the next call there,
 * and returns a builder that already holds the start of the message. Callers append the rest and
 * log the built string.
 */
object LogHelper {

    @JvmStatic
    fun tagged(tree: Timber.Forest, tag: String, prefix: String): StringBuilder {
        tree.tag(tag)
        return StringBuilder(prefix)
    }

    @JvmStatic
    fun taggedBuilder(channel: Logger.Channel, tag: String, prefix: String): StringBuilder {
        channel.tag(tag)
        return StringBuilder(prefix)
    }
}
