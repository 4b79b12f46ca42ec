// Stand-in: AppsFlyer's SDK (com.appsflyer), an attribution and deep-linking host that is not part
// of this build. Only the called members are here. It keeps the deep-link intents it is handed
// (a run can read them) and resolves none of them: no deep link comes back from it.
package com.appsflyer

import android.content.Context
import android.content.Intent

class AppsFlyerLib private constructor() {

    /** The intents handed to performOnDeepLinking, oldest first. */
    val deepLinkIntents: MutableList<Intent> = java.util.Collections.synchronizedList(ArrayList())

    fun performOnDeepLinking(intent: Intent, context: Context) {
        deepLinkIntents.add(intent)
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
