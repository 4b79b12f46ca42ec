package app.logging

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import timber.log.Timber

/**
 * The Timber tree the app plants at start: writes each log call to logcat. A debuggable build
 * logs every level; any other build only INFO and above. A call without a tag is written under
 * the last part of the package name ("com.example.paper" gives "paper").
 */
class LoggingTree(context: Context) : Timber.Tree() {

    private val debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    private val defaultTag = context.packageName.substringAfterLast('.').take(MAX_TAG_LENGTH)

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return debuggable || priority >= Log.INFO
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val logTag = if (tag.isNullOrEmpty()) defaultTag else tag
        // Logcat cuts entries at about 4000 characters, so longer messages are split, at a line
        // break where there is one.
        var start = 0
        val length = message.length
        while (start < length) {
            var end = message.indexOf('\n', start)
            if (end == -1) end = length
            end = minOf(end, start + MAX_LOG_LENGTH)
            Log.println(priority, logTag, message.substring(start, end))
            start = if (end < length && message[end] == '\n') end + 1 else end
        }
    }

    private companion object {
        const val MAX_LOG_LENGTH = 4000
        const val MAX_TAG_LENGTH = 23
    }
}
