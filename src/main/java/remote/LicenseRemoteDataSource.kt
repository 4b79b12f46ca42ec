package remote

import app.providers.ContextHelper
import books.BookContent
import com.evsanor.android.core.ServiceManager
import com.evsanor.android.core.net.ApiRequestBuilder
import com.google.gson.JsonElement
import android.content.SharedPreferences
import io.reactivex.Single
import session.SessionManager

/**
 * The licence session of the signed-in account with the books content service: reading tickets
 * for book contents. [generalInfo] describes the device the tickets are asked for.
 */
class LicenseRemoteDataSource(
    val serviceManager: ServiceManager,
    val generalInfo: ContextHelper,
) : SessionManager {

    /** The app's preferences, as the registration info reads them. */
    override val preferences: SharedPreferences
        get() = generalInfo.preferences

    /** Whether the last library sign-in's reply carried the directive. */
    private var directive = false

    override fun setDirective(directive: Boolean) {
        this.directive = directive
    }

    /** Asks the content service at [url] for a reading ticket of the content [bookId]. */
    fun requestBookContentTicket(url: String?, bookId: String): Single<JsonElement> {
        val request = ApiRequestBuilder(serviceManager.getCurrentService(), url, "v1/contents/$bookId/ticket")
        return request.post()
    }

    /** The content a ticket reply is for: its "id" (or "contentId"). */
    fun parseBookContent(json: JsonElement): BookContent {
        val root = if (json.isJsonObject) json.asJsonObject else return BookContent()
        val id = (root.get("id") ?: root.get("contentId"))?.takeIf { it.isJsonPrimitive }?.asString
        return BookContent(id)
    }
}
