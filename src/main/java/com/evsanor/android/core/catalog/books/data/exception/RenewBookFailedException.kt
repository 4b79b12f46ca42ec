package com.evsanor.android.core.catalog.books.data.exception

/** A book's licence could not be renewed when it was opened again (the library item is flagged as updating). */
class RenewBookFailedException : Exception()
