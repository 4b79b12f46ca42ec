/*
 * A BasePopup subclass that exposes its newspaper filter as a plain Java field and also takes an
 * anchor view.
 */
package app.filter

import android.view.View
import com.evsanor.android.core.catalog.NewspaperFilter

class FilterPopup2(
    @JvmField val filter: NewspaperFilter,
    anchor: View
): BasePopup()
