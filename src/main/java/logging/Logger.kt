package logging

import timber.log.Timber

/**
 * The app's logging facade over Timber. Every call goes to the trees planted in Timber (the app
 * plants app.logging.LoggingTree at start), so nothing is written before a tree is planted.
 *
 * A tag set with [tag], [setTag] or [e] (String) is Timber's one-shot tag: it applies only to the
 * next log call on the same thread, so callers set it right before the call it belongs to.
 *
 * Messages go out at debug level, anything given as a Throwable at error level with its stack
 * trace, and [i] and [Channel.message] at info level.
 */
object Logger {

    /**
     * A handle on the same log, for callers that keep it in a local before tagging and logging.
     */
    class Channel {

        fun tag(tag: String) {
            Timber.tag(tag)
        }

        fun setTag(tag: String) {
            Timber.tag(tag)
        }

        fun log(message: String?) {
            Timber.d(message)
        }

        fun log(t: Throwable?) {
            Timber.e(t)
        }

        fun message(message: String?) {
            Timber.i(message)
        }

        fun debug(message: String?) {
            Timber.d(message)
        }

        fun debug(t: Throwable?) {
            Timber.d(t)
        }

        fun d(t: Throwable?) {
            Timber.d(t)
        }

        /**
         * Logs at error level. With args, the message is a String.format pattern
         * ("... failed - %s", e.message); without, it is logged as it is.
         */
        fun error(message: String?, vararg args: Any?) {
            Timber.e(message, *args)
        }

        fun error(t: Throwable?) {
            Timber.e(t)
        }

        fun error(t: Throwable?, message: String?) {
            Timber.e(t, message)
        }

        fun exception(t: Throwable?) {
            Timber.e(t)
        }

        fun exception(t: Throwable?, message: String?) {
            Timber.e(t, message)
        }
    }

    /** The one channel; the other names below are the same object. */
    @JvmField
    val channel = Channel()

    @JvmField
    val defaultChannel = channel

    @JvmField
    val DEFAULT = channel

    @JvmField
    val instance = channel

    @JvmField
    val root = channel

    @JvmField
    val tree = channel

    @JvmStatic
    fun tag(tag: String) {
        channel.tag(tag)
    }

    @JvmStatic
    fun setTag(tag: String) {
        channel.setTag(tag)
    }

    /**
     * Sets the tag of the next log call, like [tag]: callers write `Logger.e(TAG)` and then
     * `Logger.log(message)`.
     */
    @JvmStatic
    fun e(tag: String) {
        channel.tag(tag)
    }

    /** Logs the throwable at error level. */
    @JvmStatic
    fun e(t: Throwable?) {
        channel.error(t)
    }

    @JvmStatic
    fun logWithTag(tag: String, message: String?) {
        channel.tag(tag)
        channel.log(message)
    }

    @JvmStatic
    fun log(message: String?) {
        channel.log(message)
    }

    @JvmStatic
    fun log(value: Int) {
        channel.log(value.toString())
    }

    @JvmStatic
    fun log(t: Throwable?) {
        channel.log(t)
    }

    @JvmStatic
    fun d(message: String?) {
        channel.debug(message)
    }

    @JvmStatic
    fun d(t: Throwable?) {
        channel.d(t)
    }

    @JvmStatic
    fun i(message: String?) {
        channel.message(message)
    }

    @JvmStatic
    fun error(message: String?) {
        channel.error(message)
    }

    @JvmStatic
    fun error(t: Throwable?) {
        channel.error(t)
    }

    @JvmStatic
    fun logError(t: Throwable?) {
        channel.error(t)
    }

    @JvmStatic
    fun logException(t: Throwable?) {
        channel.exception(t)
    }

    /** Reports a caught failure that the caller goes on from: logged at error level. */
    @JvmStatic
    fun report(t: Throwable?) {
        channel.error(t)
    }
}
