/*
 * Fills in missing page sizes for loaded library items and derives the thumbnail size from the
 * first item that has one. It then appends the items to the view model's list. It runs in the
 * mapping step of LibraryViewModel.observeItems, which makes a new instance on each call, so the
 * derivation happens at most once per load.
 */
package app.issues

import app.di.ServiceLocator
import app.dradavo.MyLibraryItem
import app.layout.PageSizeResolver
import device.DeviceInfo

class ComputeItemSizesLambda(private val viewModel: LibraryViewModel) : Function1<List<MyLibraryItem>, List<MyLibraryItem>> {
    /**
     * Set after the first derivation, so later items in the same load leave the size as it is.
     */
    private var sizeDerived = false

    override fun invoke(list: List<MyLibraryItem>): List<MyLibraryItem> {
        val libraryViewModel = viewModel
        for (item in list) {
            if (item.zoomWidth == 0 || item.zoomHeight == 0) {
                val size = PageSizeResolver.resolve(item)
                if (size != null) {
                    item.zoomWidth = size.width
                    item.zoomHeight = size.height
                }
            }
            // Size is derived once, while a width is set, so the first item with
            // dimensions sets it.
            if ((item.zoomWidth != 0 && item.zoomHeight != 0) && libraryViewModel.width != 0 && !sizeDerived) {
                sizeDerived = true
                val viewportWidth = libraryViewModel.viewportWidth
                val viewportHeight = libraryViewModel.viewportHeight
                // Height follows the page's aspect ratio: a width of 300 and a 1000x1400 page give
                // 300 * 1.4 = 420.
                libraryViewModel.height = (libraryViewModel.width.toFloat() * (item.zoomHeight.toFloat() / item.zoomWidth.toFloat())).toInt()
                // Cap the thumbnail height at a share of the viewport height
                val maxHeight = viewportHeight.toDouble() * (if (DeviceInfo.isTablet() && viewportHeight > viewportWidth) 0.33 else 0.5)
                val currentHeight = libraryViewModel.height.toDouble()
                // For example, a phone viewport 800 high caps the height at 400, so 420 becomes
                // 400 and the width scales to 400/420 * 300 = 285, which keeps the ratio.
                if (currentHeight > maxHeight) {
                    libraryViewModel.width = (maxHeight / currentHeight * libraryViewModel.width.toDouble()).toInt()
                    libraryViewModel.height = maxHeight.toInt()
                }
                val settings = ServiceLocator.getInstance().getUserSettings()
                val calculatedHeight = libraryViewModel.height
                // The final height is also saved to preferences under
                // publications_last_calculated_height.
                settings.preferences.edit().putInt("publications_last_calculated_height", calculatedHeight).apply()
            }
        }
        val loadedItems = libraryViewModel.items
        // Items are appended, not replaced, because ItemLoader clears this list before each
        // library load.
        loadedItems.addAll(list)
        return list
    }
}
