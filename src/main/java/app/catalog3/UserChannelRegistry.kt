/*
 * Creates a profile subject for a user id on first request and returns that same subject
 * afterwards, so all subscribers for one user share it.
 */
package app.catalog3

import android.content.Context
import profile.UserProfile as Profile
import app.ui2.Resource
import java.util.HashMap

// Holds one state subject per user id.
internal class UserChannelRegistry(
    val context: Context
) {
    private val cache = io.reactivex.disposables.CompositeDisposable()
    private val userChannels = HashMap<String, io.reactivex.subjects.BehaviorSubject<Resource<Profile>>>()

    /**
     * A new channel starts with Resource.Empty(false), which its first subscribers receive at
     * once.
     */
    fun getChannel(userId: String): io.reactivex.subjects.BehaviorSubject<Resource<Profile>> =
        userChannels.getOrPut(userId) { io.reactivex.subjects.BehaviorSubject.createDefault(Resource.Empty(false)) }
}
