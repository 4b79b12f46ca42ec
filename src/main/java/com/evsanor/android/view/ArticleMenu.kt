package com.evsanor.android.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import app.ui.widgets.ContextMenuDialog
import app.ui.widgets.MenuItemClickListener

/**
 * The article text's context menu (its items: Copy, Select all and, where sharing is on, Share):
 * Copy puts the selected paragraphs on the clipboard and closes the menu, Select all selects the
 * whole text ([MenuItemClickListener]), Share hands the selection to the system's chooser.
 */
class ArticleMenu(private val articleText: ArticleText, private val dialog: ContextMenuDialog) : AdapterView.OnItemClickListener {

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position == 2) {
            share()
        } else {
            MenuItemClickListener(this).onItemClick(parent, view, position, id)
        }
    }

    fun copyText() {
        val clipboard = articleText.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, articleText.selectedText()))
        dialog.dismiss()
    }

    fun selectAll() {
        articleText.selectAll()
    }

    private fun share() {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, articleText.selectedText())
        articleText.context.startActivity(Intent.createChooser(send, null))
        dialog.dismiss()
    }
}
