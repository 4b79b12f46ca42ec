package session

import io.reactivex.subjects.BehaviorSubject

/**
 * The session documents are read under: [name] is the address the document images are fetched
 * from (a document's thumbnail URL is relative to it). No session is current until one is
 * published on [getInstance]; document items then give no thumbnail URL.
 */
class UserSession(val name: String?) {

    companion object {
        private val current: BehaviorSubject<UserSession> = BehaviorSubject.create()

        /** The current session; its value is null while there is none. */
        @JvmStatic
        fun getInstance(): BehaviorSubject<UserSession> = current
    }
}
