/*
 * Wraps a library item as the input that the opcode-0 notification consumer casts to.
 */
package app.downloading

import app.dradavo.MyLibraryItem

class QueuedItemHolder(val item: MyLibraryItem)
