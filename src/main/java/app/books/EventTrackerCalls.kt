package app.books

import app.services.EventTracker

/** The locator keeps the event tracker lazily: a button's tap is tracked on the tracker it gives. */
internal fun dagger.Lazy<EventTracker>.trackButtonClick(name: String) = get().trackButtonClick(name)
