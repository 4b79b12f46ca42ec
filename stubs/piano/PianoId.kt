// Stand-in: Piano ID's entry point (io.piano.android:id), an identity host that is not part of
// this build. Only the called members are here. It keeps the endpoint, application id and
// extensions it is given and signs no one in: no Piano session comes back from it.
package io.piano.android.id

import okhttp3.HttpUrl

class PianoId private constructor() {

    companion object {
        /** The client made by [init], or null before it. */
        @Volatile
        @get:JvmName("peekClient")
        @set:JvmName("putClient")
        var client: PianoIdClient? = null

        /** A client for the Piano endpoint [endpoint] and application [aid]. */
        @JvmStatic
        fun init(endpoint: HttpUrl, aid: String, callback: Any?): PianoIdClient = PianoIdClient(endpoint, aid)

        /** The client made by [init]; it is an error to ask before. */
        @JvmStatic
        fun getClient(): PianoIdClient = checkNotNull(client) { "Piano ID is not initialized" }
    }
}

class PianoIdClient(val endpoint: HttpUrl, val aid: String) {

    /** The extensions handed to [with], oldest first. */
    val extensions: MutableList<Any> = java.util.Collections.synchronizedList(ArrayList())

    fun with(extension: Any): PianoIdClient {
        extensions.add(extension)
        return this
    }

    /** A sign-in with this client, for its sign-in page (PianoIdAuthResultContract.createIntent). */
    fun signIn(): SignInContext = SignInContext(this)

    class SignInContext(val client: PianoIdClient)
}
