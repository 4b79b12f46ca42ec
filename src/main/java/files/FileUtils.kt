package files

import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * File helpers of the caches and the library: reading a whole stream as text, copying, writing
 * and deleting files and folder trees.
 *
 * The readers do not declare IOException (callers that only declare FileNotFoundException use
 * them), but a read failure still throws it; they always close the stream.
 */
object FileUtils {

    /** Reads the whole stream as UTF-8 text and closes it. */
    @JvmStatic
    fun readAll(input: InputStream): StringBuilder {
        val text = StringBuilder()
        input.use { stream ->
            val reader = InputStreamReader(stream, Charsets.UTF_8)
            val buffer = CharArray(8192)
            while (true) {
                val count = reader.read(buffer)
                if (count < 0) break
                text.append(buffer, 0, count)
            }
        }
        return text
    }

    @JvmStatic
    fun read(input: InputStream): StringBuilder = readAll(input)

    @JvmStatic
    fun readFile(input: InputStream): StringBuilder = readAll(input)

    @JvmStatic
    fun readFully(input: InputStream): StringBuilder = readAll(input)

    @JvmStatic
    fun readStream(input: InputStream): StringBuilder = readAll(input)

    /** Replaces the content of [file] with [text] in UTF-8. */
    @JvmStatic
    @Throws(IOException::class)
    fun writeText(file: File, text: String) {
        file.writeText(text, Charsets.UTF_8)
    }

    /**
     * Copies [source] over [target], making the target's folder when needed. With
     * [preserveFileDate] the copy gets the source's modification time.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun copyFile(source: File, target: File, preserveFileDate: Boolean) {
        target.parentFile?.mkdirs()
        source.copyTo(target, overwrite = true)
        if (preserveFileDate) target.setLastModified(source.lastModified())
    }

    @JvmStatic
    @Throws(IOException::class)
    fun copy(source: File, target: File, preserveFileDate: Boolean) =
        copyFile(source, target, preserveFileDate)

    /** Closes [closeable], ignoring a null one and any failure to close. */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
            // Nothing to do: the stream is done with either way.
        }
    }

    /** Deletes one file; false when it could not be deleted. */
    @JvmStatic
    fun deleteFile(file: File): Boolean = file.delete()

    /**
     * Deletes [file], or the folder and everything under it. A null or missing file is nothing to
     * do; what cannot be deleted is left in place and the rest is still deleted.
     */
    @JvmStatic
    fun deleteRecursively(file: File?): Boolean = file == null || !file.exists() || file.deleteRecursively()

    @JvmStatic
    fun deleteRecursive(file: File?): Boolean = deleteRecursively(file)

    @JvmStatic
    fun deleteDirectory(file: File?): Boolean = deleteRecursively(file)
}
