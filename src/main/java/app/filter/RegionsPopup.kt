/*
 * Exposes regions info and an anchor view as Java fields on a BasePopup subclass that is also
 * constructed with a newspaper filter.
 */
package app.filter

import android.view.View
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.publications.model.RegionsInfo

class RegionsPopup(
    filter: NewspaperFilter,
    @JvmField val regionsInfo: RegionsInfo,
    @JvmField val anchor: View
): BasePopup()
