/*
 * Exposes a newspaper filter, a country list and an anchor view as plain Java fields on a
 * BasePopup subclass.
 */
package app.filter

import android.view.View
import app.catalog2.Country
import com.evsanor.android.core.catalog.NewspaperFilter

class CountriesPopup(
    @JvmField val filter: NewspaperFilter,
    @JvmField val countries: List<Country>,
    @JvmField val anchor: View
): BasePopup()
