/*
 * Callable used as a source of a single result. Type 0 loads the user through AuthService. Any
 * other type runs a "get-config" request and returns a LinkedHashMap. A StartListener and a
 * ParserListener on the string child share one MutableRef, and the map is returned once execute
 * returns.
 */
package app.signin

import app.catalog.ConfigKeys
import app.catalog.IssueDatesRequest
import app.catalog.ParserListener
import app.catalog.StartListener
import com.evsanor.android.core.Service
import com.evsanor.android.core.net.AuthService
import app.ui2.MutableRef
import java.util.LinkedHashMap
import java.util.concurrent.Callable

class ServiceCallable(val type: Int, val service: Service) : Callable<Any?> {

    override fun call(): Any? {
        return when (type) {
            0 -> AuthService.loadUser(service)
            else -> {
                val updates = ConfigKeys.updates
                // Collects every <string> element of the "get-config" response into the map
                val request = IssueDatesRequest("get-config", false)
                // This ref is the only state shared by the start and end listeners, so both must
                // be attached before execute runs.
                val current = MutableRef<String>()
                // LinkedHashMap keeps keys in the order they were first inserted.
                val map = LinkedHashMap<String, String>()
                request.rootElement.getChild("string").setEndTextElementListener(ParserListener(current, map))
                request.rootElement.getChild("string").setStartElementListener(StartListener(current))
                request.execute(service, null)
                map
            }
        }
    }
}
