package repository

import android.content.Context
import app.providers.ContextHelper
import okhttp3.OkHttpClient

/**
 * Where the publication screen's issue requests (get-issues) go: [api] carries what such a request
 * needs besides the order, the app context, the device's advertising and vendor ids and the HTTP
 * client.
 */
class IssueRepository(val api: Api) {

    /**
     * [deviceInfo] gives the advertising and vendor ids sent to the app's own service; [context]
     * reads the one-shot "ForceUpdatingIds" flag.
     */
    class Api(val context: Context, val deviceInfo: ContextHelper, val client: OkHttpClient)
}
