package app.deeplinks.ui

import androidx.appcompat.app.AppCompatActivity
import com.evsanor.android.deeplinking.DeepLinkRouter

/** The screen a link opens the app on; the app graph injects the router that resolves the link. */
class DeepLinkActivity : AppCompatActivity() {
    lateinit var deepLinkRouter: DeepLinkRouter
}
