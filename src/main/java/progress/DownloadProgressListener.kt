package progress

import app.mylibrary.ItemSnapshot

/** Told of an issue's download progress while its reader is open. */
interface DownloadProgressListener {
    fun onProgressChanged()

    /** The library entry whose progress is followed. */
    fun getMyLibraryGroupItem(): ItemSnapshot?
}
