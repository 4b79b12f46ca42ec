package navigation

import com.evsanor.android.core.RouterFragment

/**
 * A screen that hosts a router of fragments (the reader: its flow router).
 */
interface RouterProvider {
    fun getRouter(): RouterFragment?
}
