package app.accountlink

import com.evsanor.android.core.Service
import com.evsanor.android.view.model.UserInfo

/**
 * What the account screen shows: the account's [service], the [session] of its sign-in (blank:
 * none valid, so a password is asked for) and the user's details ([userInfo], none before they are
 * loaded).
 */
class AccountState(
    val service: Service,
    val session: String?,
    val userInfo: UserInfo?
)
