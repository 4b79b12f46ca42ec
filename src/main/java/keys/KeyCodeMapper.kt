package keys

/**
 * The reader's key remapping: a device's own key code to the KeyEvent code it stands for, read
 * from the key codes file the reader is opened with. Filled and read under the map's own lock.
 */
object KeyCodeMapper {
    @JvmField
    val keyCodes: HashMap<Int, Int> = HashMap()
}
