package order

import app.mylibrary.ItemSnapshot

/** A screen showing an issue's download: it redraws its progress and names the item it shows. */
interface ProgressOwner {
    fun refresh()

    fun getMyLibraryGroupItem(): ItemSnapshot?
}
