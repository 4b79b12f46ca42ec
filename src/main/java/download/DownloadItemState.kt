package download

import app.dradavo.MyLibraryItem

/**
 * The library item of the selected issue as the screen last saw it; null when the issue is not in
 * the library.
 */
data class DownloadItemState(val item: MyLibraryItem?)
