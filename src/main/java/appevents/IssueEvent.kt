package appevents

import app.dradavo.MyLibraryItem

/**
 * Something the reader did with a library issue, posted on the event bus (e.g. the issue was
 * opened).
 */
class IssueEvent(val item: MyLibraryItem, val type: Type) {
    enum class Type {
        IS_OPENED
    }
}
