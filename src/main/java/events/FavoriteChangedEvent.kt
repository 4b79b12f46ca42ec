package events

import com.evsanor.android.core.catalog.Publication

/** Posted on the event bus when a publication was added to or removed from the user's favourites: [newspaper] carries the new flag. */
class FavoriteChangedEvent(val newspaper: Publication)
