package app.catalog3

import android.content.Context
import app.profiles.Profile
import app.ui2.Resource
import java.util.HashMap

// Holds one state subject per user id.
internal class UserChannelRegistry(
    val context: Context
) {
    private val cache = jv.a_2()
    private val userChannels = HashMap<String, ew.a_2<Resource<Profile>>>()

    /**
     * The same user id always gets the same channel, which is created on first request holding
     * Resource.Empty.
     */
    fun getChannel(userId: String): ew.a_2<Resource<Profile>> =
        userChannels.getOrPut(userId) { ew.a_2.r(Resource.Empty(false)) }
}
