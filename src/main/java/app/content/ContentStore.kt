package app.content

import android.content.Context
import com.google.gson.Gson

/**
 * Where downloaded content (JSON documents) is kept on the device, read and written with [gson].
 */
class ContentStore(
    val context: Context,
    val gson: Gson
)
