package app.dradavo

import java.io.File
import java.io.FileFilter

/**
 * Accepts the partial PDF files (page ranges) of an issue folder: regular files whose name starts
 * with "pdf" other than the whole-issue file "pdf" itself.
 */
class PdfFileFilter : FileFilter {
    override fun accept(file: File): Boolean {
        val name = file.name
        return file.isFile && name.startsWith("pdf") && name != "pdf"
    }
}
