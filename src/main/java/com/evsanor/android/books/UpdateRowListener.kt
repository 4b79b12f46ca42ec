/*
 * Behaves the same as BindRowListener and is installed by updateListItem; it requests the next
 * page only when the item has one.
 */
package com.evsanor.android.books

import com.evsanor.android.publications.view.BooksRowView

import books.BooksListItem

class UpdateRowListener(
    private val booksListItem: BooksListItem,
    private val view: BooksListItemView
) : BooksRowView.BooksRowListener {
    override fun onRowAction() {
        if (booksListItem.nextPage != null) {
            view.listener?.onListItemAction(booksListItem)
        }
    }
}
