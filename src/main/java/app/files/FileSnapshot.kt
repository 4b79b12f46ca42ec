package app.files

import java.io.File

/**
 * The size, modification time and path of a file when it was last checked, so a later check can
 * tell whether the file changed since (a library item skips reopening unchanged part files).
 */
class FileSnapshot(file: File) {
    @JvmField val length: Long = file.length()
    @JvmField val lastModified: Long = file.lastModified()
    @JvmField val path: String = file.absolutePath
}
