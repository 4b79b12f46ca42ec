package app.sessions

import app.ui2.Resource
import com.evsanor.android.core.Service
import com.evsanor.android.core.ServiceManager
import com.evsanor.android.core.net.ApiRequestBuilder
import com.google.gson.JsonElement
import io.reactivex.subjects.BehaviorSubject
import profile.UserProfile

/**
 * The signed-in session over the registered services: which one is active, and the public profile
 * of each, published as a Resource (loading, loaded, or failed) to whoever follows it.
 */
class ServiceSession(serviceManager: ServiceManager) {

    /** The registered services, asked for the active one. */
    val services = Services(serviceManager)

    private val profiles = HashMap<String, ProfileUpdates>()

    /** The profile updates of one service (by name), made on first use. */
    @Synchronized
    fun profileUpdates(service: Service): ProfileUpdates =
        profiles.getOrPut(service.name.orEmpty()) { ProfileUpdates() }

    /**
     * Fetches the profile of the service's user (user/library/profile, signed in): on success it is
     * kept on the service and published; a failure is published as a retryable error.
     */
    fun loadProfile(service: Service) {
        val updates = profileUpdates(service)
        updates.publish(Resource.Loading())
        val request = ApiRequestBuilder(service, "user/library/profile")
        request.authenticated = true
        request.getJson()
            .map { json -> parseProfile(json) }
            .subscribe({ profile ->
                service.userProfile = profile
                updates.publish(Resource.Success(profile, false))
            }, { error ->
                updates.publish(Resource.Error(error.message ?: error.toString(), true))
            })
    }

    private fun parseProfile(json: JsonElement): UserProfile {
        val obj = json.asJsonObject
        val id = (obj.get("profile-id") ?: obj.get("id"))?.asString
            ?: throw IllegalStateException("profile answer without id")
        return UserProfile(id)
    }

    /** The services of the manager; the active one is the one signed in to. */
    class Services(private val serviceManager: ServiceManager) {
        fun getActive(): Service? = serviceManager.getActiveService()
    }

    /** The latest profile state of one service, replayed to each new follower. */
    class ProfileUpdates {
        val updates: BehaviorSubject<Resource<UserProfile>> = BehaviorSubject.create()

        fun publish(resource: Resource<UserProfile>) = updates.onNext(resource)
    }
}
