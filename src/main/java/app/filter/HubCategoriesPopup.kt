/*
 * Exposes a newspaper filter, an anchor view and a hub category list whose entries may be null, as
 * Java fields on a BasePopup subclass.
 */
package app.filter

import android.view.View
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.model.HubItem

class HubCategoriesPopup(
    @JvmField val filter: NewspaperFilter,
    @JvmField val categories: List<HubItem.Category?>,
    @JvmField val anchor: View
): BasePopup()
