package app.feed.items

/**
 * The feed adapter's row ([listitem.ListItem]) under the name the collection screen uses for it
 * (`ListItem<Any?>`): the type argument is only a note for the reader.
 */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias ListItem<T> = listitem.ListItem
