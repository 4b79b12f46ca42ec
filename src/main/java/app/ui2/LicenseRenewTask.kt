/*
 * A Callable with two modes. For type 0 it renews a library item's download license: it posts the
 * item's CID and issue date, stores the returned expiry date and two flags on the item, saves the
 * item and returns it. For any other type it re-registers the device through the
 * AuthorizationManager.
 */
package app.ui2

import app.authorization.AuthorizationManager
import app.catalog.IssueDatesRequest
import app.db2.MyLibraryItemDbAdapter
import app.di.ServiceLocator
import app.dradavo.MyLibraryItem
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Callable

class LicenseRenewTask(val type: Int, val argument: Any) : Callable<Any?> {
    override fun call(): Any? = when (type) {
        0 -> {
            argument as MyLibraryItem
            // The response's expiration date is read as a UTC timestamp with milliseconds; parse
            // throws on a malformed value, so the item is then neither changed nor saved.
            val inSdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            inSdf.timeZone = TimeZone.getTimeZone("UTC")
            val request = IssueDatesRequest("renew-download-license", true)
            val outSdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            // The issue date is sent as yyyy-MM-dd; a null date sends an empty issueDate element.
            argument.issueDate?.apply {
                request.body = "<CID>${argument.cid}</CID><issueDate>${outSdf.format(this)}</issueDate>"
            } ?: run {
                request.body = "<CID>${argument.cid}</CID><issueDate></issueDate>"
            }
            request.execute(ServiceLocator.getInstance().serviceManager.getServiceByName(argument.serviceName), null)
            val response = request.response
            argument.setExpiryDate(inSdf.parse(response.d("expiration-date").b))
            // A positive number maps to 0, zero or a negative number maps to 1, and a non-numeric
            // value leaves the field unchanged.
            response.d("max-screenshot").b.toIntOrNull()
                ?.also { argument.setPendingVersion(if (it > 0) 0 else 1) }
            response.d("TTS-enable").b.toIntOrNull()?.also { argument.orientation = if (it > 0) 0 else 1 }
            MyLibraryItemDbAdapter.update2(argument)
            argument
        }

        else -> {
            argument as AuthorizationManager
            argument.registerDevice(null, argument.config.registrationInfo)
        }
    }
}
