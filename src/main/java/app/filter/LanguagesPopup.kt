/*
 * Exposes a newspaper filter, a language list and an anchor view as plain Java fields on a
 * BasePopup subclass.
 */
package app.filter

import android.view.View
import app.catalog2.Language
import com.evsanor.android.core.catalog.NewspaperFilter

class LanguagesPopup(
    @JvmField val filter: NewspaperFilter,
    @JvmField val languages: List<Language>,
    @JvmField val anchor: View
): BasePopup()
