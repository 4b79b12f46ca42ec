package actionmenu

/** What the reader's action menu asks its screen to do: share, or open the settings popup. */
interface ActionMenuListener {
    fun onShare()

    fun onSettings()
}
