package app.article

import app.catalog5.libraryItem
import app.dradavo.MyLibraryItem
import model.Article

/** The My Library item of the article's issue (its publication), or null for an online article. */
internal val Article.newspaper: MyLibraryItem?
    get() = issue?.libraryItem
