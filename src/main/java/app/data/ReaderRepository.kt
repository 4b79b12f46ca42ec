package app.data

import app.purchase.ReaderService

/** What the readers read of the active service, through the reader service. */
class ReaderRepository(val readerService: ReaderService)
