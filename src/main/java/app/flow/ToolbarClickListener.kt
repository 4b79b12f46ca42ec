/*
 * A toolbar click handler chosen by kind. Kind 0 sets the issue's current page to the last page
 * item at or before the index held in firstVisibleItem, then opens a page-picker dropdown under
 * the clicked view. Any other kind clears a CatalogFragment's error state and fetches collections
 * again.
 */
package app.flow

import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment
import app.ui2.Resource
import catalog.CatalogFragment
import com.nacion2.xalokpaper2.R
import device.DeviceInfo
import items.ListItem
import items.PageItem
import picker.PageSelectionCallback
import popup.PagePickerPopup

class ToolbarClickListener(
    val owner: Fragment,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                val fragment = owner as ArticleTextViewFragment
                val issue = fragment.viewModel2.issue
                val popupContext = ContextThemeWrapper(
                    v!!.context,
                    R.style.Theme_Pressreader
                )
                val firstVisibleItem = fragment.layoutManager.P0()
                // An index outside [0, data.size) skips the page update, but the popup still
                // opens.
                if (firstVisibleItem >= 0 && firstVisibleItem < fragment.adapter.data.size) {
                    // Page of the last page item up to the visible position
                    val item = (fragment.adapter.data.asSequence()
                        .take(firstVisibleItem + 1)
                        .map { it as ListItem }
                        .lastOrNull { it is PageItem } as PageItem?)?.pageNumber
                    // For example, with data [page 3, article, page 4, article] and index 3,
                    // take(4) keeps every row and gives page 4, while index 1 gives page 3. If no
                    // PageItem appears up to the index, item is null and the current page stays as
                    // it was.
                    if (item != null) {
                        issue.updateCurrentPage(item, true)
                    }
                }
                val popup = PagePickerPopup(popupContext, ArticleTextViewFragment.PageSelectListener(issue, fragment))
                if (DeviceInfo.isAnimationSupported()) {
                    popup.setAnimationStyle(R.style.DropdownPopupAnimation)
                }
                popup.showAsDropDown(v)
                val observers = PageSelectionCallback(issue)
                popup.setCallback(observers)
            }
            else -> {
                val fragment = owner as CatalogFragment
                val viewModel = fragment.viewModel
                val state = viewModel.collectionsState
                // An Error state is reset to Empty(false) through postValue before fetching again.
                // Other states are left as they are.
                if (state.value is Resource.Error<*>) {
                    state.postValue(Resource.Empty(false))
                }
                viewModel.fetchCollections()
            }
        }
    }
}
