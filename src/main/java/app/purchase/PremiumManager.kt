package app.purchase

import android.content.Context
import com.evsanor.android.core.ServiceManager

/**
 * Whether the active account has premium access (a subscription that opens every issue).
 */
class PremiumManager(
    val context: Context,
    val serviceManager: ServiceManager
)
