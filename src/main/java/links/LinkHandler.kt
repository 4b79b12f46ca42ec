package links

import android.content.Context
import app.navigation.LoginFlowFactory

/** Opens a link an article's text offers (a share link): in the app that views it. */
object LinkHandler {
    /** Nothing opens without an activity behind the context or without a link. */
    @JvmStatic
    fun open(context: Context, url: String?) {
        LoginFlowFactory.openLink(LoginFlowFactory.ActivityAccessor.getActivity(context), url)
    }
}
