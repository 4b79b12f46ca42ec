/*
 * Creates a session for a service as a Completable, taking the conflict policy as a string.
 */
package app.sessions;

import com.evsanor.android.core.Service;

import io.reactivex.Completable;

public interface SessionFactory {
    Completable createSession(Service headService, String conflictPolicy);
}
