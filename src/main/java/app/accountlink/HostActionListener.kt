/*
 * Picks one of three actions by kind: 0 asks an AccountFragment to sign out, 1 restarts the Main
 * activity, and any other value tells an ArticleDetailsView's callbacks, when they are set, that
 * it was closed.
 */
package app.accountlink

import android.content.Intent
import android.view.View
import com.evsanor.android.oem.Main
import com.evsanor.android.reading.nativeflow.ArticleDetailsView

public class HostActionListener(val kind: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when(kind) {
            0 -> {
                val host = target as AccountFragment
                host.dispatch(AccountAction.SignOut)
            };
            1 -> {
                // Restart the app in a new task and halt the current process
                val host = target as Main
                host.finish()
                val intent = Intent(host, Main::class.java)
                // FLAG_ACTIVITY_NEW_TASK makes the new Main start in a fresh task, since the
                // current activity is already finishing.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                host.startActivity(intent)
                java.lang.System.exit(0)
                // This line is reached only if System.exit returns, which it does not normally do,
                // and the throw ends the branch abnormally in that case.
                throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
            };
            else -> {
                val host = target as ArticleDetailsView
                host.callbacks?.onClosed()
            }
        }
    }
}
