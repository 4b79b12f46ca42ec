// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics; served here at 17.0.0,
// 17.4.0, and from 21.1.0 on with all the members the app calls, SCREEN_VIEW and its parameters
// included, which 17.4.0 lacks). The real SDK needs a registered Firebase project: without its
// google_app_id (google-services.json) it does not measure ("Missing google_app_id. Firebase
// Analytics disabled." in its own text); tried (21.1.0, under Robolectric), it takes the app's
// calls and nothing it was given can be seen, so the screen views the app sends could not be checked. Only
// the members the app calls. It sends nothing: each event, with a copy of its parameters, and each
// user id or property it is given is kept in loggedEvents / userId / userProperties for a run to
// read. getInstance gives one instance per application (a new application, as a new test's, gets a
// new one).
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import java.util.Collections

class FirebaseAnalytics {

    companion object {
        private var application: Context? = null
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): FirebaseAnalytics {
            val app = context.applicationContext ?: context
            val current = instance
            if (current != null && application === app) return current
            application = app
            return FirebaseAnalytics().also { instance = it }
        }
    }

    /** An event as logEvent received it: its name and a copy of its parameters (null for none). */
    class LoggedEvent(val name: String, val params: Bundle?)

    /** Every event given to logEvent, oldest first. */
    val loggedEvents: MutableList<LoggedEvent> = Collections.synchronizedList(ArrayList())

    /** Properties set through setUserProperty; a null value removes the property. */
    val userProperties: MutableMap<String, String> = Collections.synchronizedMap(LinkedHashMap())

    @Volatile
    var userId: String? = null
        private set

    fun logEvent(name: String, params: Bundle?) {
        loggedEvents.add(LoggedEvent(name, params?.let { Bundle(it) }))
    }

    fun setUserId(id: String?) {
        userId = id
    }

    fun setUserProperty(name: String, value: String?) {
        if (value == null) userProperties.remove(name) else userProperties[name] = value
    }

    /** Event names the SDK defines (the same strings as the real SDK's). */
    object Event {
        const val PURCHASE = "purchase"
        const val SCREEN_VIEW = "screen_view"
        const val SIGN_UP = "sign_up"
        const val VIEW_ITEM_LIST = "view_item_list"
    }

    /** Parameter names the SDK defines (the same strings as the real SDK's). */
    object Param {
        const val CURRENCY = "currency"
        const val ITEM_CATEGORY = "item_category"
        const val ITEM_ID = "item_id"
        const val ITEM_NAME = "item_name"
        const val PRICE = "price"
        const val QUANTITY = "quantity"
        const val SCREEN_CLASS = "screen_class"
        const val SCREEN_NAME = "screen_name"
        const val VALUE = "value"
    }
}
