package app.catalog5

import app.di.ServiceLocator
import app.reading.Issue

/**
 * The My Library item the issue is read from (the item whose issue code is the issue's id), or
 * null when the issue is not in My Library. Issue itself keeps no such field: it compiles without
 * the library. The type is the catalog's (a Java type), as a field of Issue would read.
 */
val Issue.libraryItem
    get() = ServiceLocator.getInstance().getLibraryCatalog().findById(id)
