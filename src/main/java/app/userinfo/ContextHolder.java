/*
 * Contract for an object that supplies a Context and can be closed.
 */
package app.userinfo;

import android.content.Context;

public interface ContextHolder {
    Context getContext();

    void close();
}
