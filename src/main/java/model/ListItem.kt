package model

import app.ui2.CatalogItem
import com.evsanor.android.core.catalog.Publication

/**
 * A row of the publications picker's list: a section header or a publication.
 */
interface ListItem<T> {

    /** How a header is drawn: the greeting at the top, a section's first header, the others. */
    enum class HeaderStyle { Top, Big, Normal }

    /** A header: [title] above [subtitle] (either may be empty). */
    class Header(val title: String, val subtitle: String, val style: HeaderStyle) : ListItem<String>

    /** A publication the user may pick. */
    class PublicationItem(val publication: Publication) : ListItem<Publication> {
        /** A catalog search's result, which is a publication. */
        constructor(item: CatalogItem) : this(item as Publication)
    }
}
