package reader

import app.dradavo.MyLibraryItem
import app.issue.IdleAwareActivity
import app.web.BaseFragment
import com.evsanor.android.core.RouterFragment
import navigation.RouterHost
import navigation.RouterProvider

/**
 * The reader's activity: the app's activity (theme, idle timeout, keep-screen-on) that shows
 * either full screen or as a dialog, with the router its fragments open their screens in. As a
 * RouterHost it hands that router to the fragments' getDialogRouter()/getMainRouter().
 */
abstract class BaseReaderActivity : IdleAwareActivity(), RouterHost {

    /** Whether the reader shows as a dialog over another screen. */
    abstract fun isDialogMode(): Boolean

    /** The router that modal screens opened from the reader are pushed onto. */
    abstract fun getDialogRouter(): RouterFragment?

    /**
     * Runs [onGranted] once the issue [item] may be downloaded: at once, or after the user agrees
     * to a download over a cellular connection (see runIfDownloadAllowed).
     */
    fun checkAccess(onGranted: Runnable, item: MyLibraryItem?) {
        runIfDownloadAllowed(onGranted, item)
    }

    /** Full screen (no status bar) when the user's reading setting asks for it. */
    fun applyWindowFlags() {
        val flag = android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
        if (app.di.ServiceLocator.get().appSettings().fullScreen) {
            window.addFlags(flag)
        } else {
            window.clearFlags(flag)
        }
    }

    override fun getDialogRouterFragment(): BaseFragment? = getDialogRouter()

    override fun getRouterFragment(): BaseFragment? = (this as? RouterProvider)?.getRouter()
}
