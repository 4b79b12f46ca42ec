/*
 * Holds a newspaper filter, an anchor view and a list of hub categories that allows null entries,
 * each exposed as a Java field on a BasePopup subclass.
 */
package app.filter

import android.view.View
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.model.HubItem

class HubCategoryListPopup(
    @JvmField val filter: NewspaperFilter,
    @JvmField val categories: List<HubItem.Category?>,
    @JvmField val anchor: View
): BasePopup()
