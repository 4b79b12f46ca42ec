package actionmenu

import app.dradavo.MyLibraryItem

/** What the smart flow is opened with from the page reader: the issue it shows. */
class SmartFlowArgs {
    @JvmField var item: MyLibraryItem? = null
}
