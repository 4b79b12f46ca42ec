package flowui

import android.os.Bundle
import app.di.ServiceLocator

/**
 * The smart flow of one issue of My Library, opened from its page reader: the issue is the
 * library item of the "my_library_item_id" argument.
 */
class IssueDetailsFragment : FlowListFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        val libraryId = arguments?.getLong("my_library_item_id", -1L) ?: -1L
        if (libraryId >= 0) {
            readerFragment = ServiceLocator.get().getMyLibraryStore().findByLocalId(libraryId)
        }
        super.onCreate(savedInstanceState)
    }
}
