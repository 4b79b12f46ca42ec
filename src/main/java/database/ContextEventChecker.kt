/*
 * Answers two unrelated calls, and which one runs decides what the owner and argument must be. As
 * a retry callback, it sends a recovery action for a user name to an authorization screen. As a
 * database function, it reports whether the events table holds any row for a transport context.
 */
package database

import android.database.sqlite.SQLiteDatabase
import database.v_2
import app.ui2.ConnectionDialog
import accounts.onboarding.AuthorizationFragment
import accounts.onboarding.ProviderAction
import t9.u_2

class ContextEventChecker(
    val owner: Any,
    val argument: Any
) : v_2.a_2<SQLiteDatabase, Boolean>, ConnectionDialog.RetryCallback {

    /**
     * The owner must be an AuthorizationFragment and the argument a String, or the cast throws
     * ClassCastException.
     */
    override fun run() {
        val authorizationFragment = owner as AuthorizationFragment
        val userName = argument as String
        authorizationFragment.getViewModel().dispatch(
            ProviderAction.RecoveryAction(userName)
        )
    }

    override fun apply(database: SQLiteDatabase): Boolean {
        val eventStore = owner as v_2
        val transportContext = argument as u_2
        val contextId = v_2.v(database, transportContext)
        // A null id returns false without running the events query.
        return if (contextId == null) {
            false
        } else {
            val cursor = eventStore.i().rawQuery(
                "SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                arrayOf<String>(contextId.toString())
            )
            // moveToNext is true exactly when the LIMIT 1 query found a row, and finally closes
            // the cursor even if it throws.
            try {
                cursor.moveToNext()
            } finally {
                cursor.close()
            }
        }
    }
}
