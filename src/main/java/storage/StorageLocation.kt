package storage

import java.io.File

/**
 * A folder issues can be stored in, as the settings' storage choice lists it: the app's default
 * folder ([isDefault]) or another one the device offers.
 */
class StorageLocation(val file: File, val isDefault: Boolean, val displayName: String)
