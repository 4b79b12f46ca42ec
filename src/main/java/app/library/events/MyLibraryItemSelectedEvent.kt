package app.library.events

import app.dradavo.MyLibraryItem

/**
 * Posted on the event bus when a My Library item is selected (isSelected) or deselected for a
 * batch action.
 */
class MyLibraryItemSelectedEvent(val item: MyLibraryItem, val isSelected: Boolean)
