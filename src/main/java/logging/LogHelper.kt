package logging

import timber.log.Timber

/**
 * Starts a tagged log line: sets the tag on the given log, so it applies to the next call there,
 * and returns a builder that already holds the start of the message. Callers append the rest and
 * log the built string. The names differ by caller (tagged, taggedBuilder, start, withTag); they
 * all do the same.
 */
object LogHelper {

    @JvmStatic
    fun tagged(tree: Timber.Forest, tag: String, prefix: String): StringBuilder {
        tree.tag(tag)
        return StringBuilder(prefix)
    }

    @JvmStatic
    fun tagged(logger: Logger, tag: String, prefix: String): StringBuilder {
        logger.tag(tag)
        return StringBuilder(prefix)
    }

    @JvmStatic
    fun taggedBuilder(channel: Logger.Channel, tag: String, prefix: String): StringBuilder {
        channel.tag(tag)
        return StringBuilder(prefix)
    }

    @JvmStatic
    fun withTag(channel: Logger.Channel, tag: String, prefix: String): StringBuilder {
        return taggedBuilder(channel, tag, prefix)
    }

    @JvmStatic
    fun start(channel: Logger.Channel, tag: String, prefix: String): StringBuilder {
        return taggedBuilder(channel, tag, prefix)
    }

    @JvmStatic
    fun start(logger: Logger, tag: String, prefix: String): StringBuilder {
        return tagged(logger, tag, prefix)
    }
}
