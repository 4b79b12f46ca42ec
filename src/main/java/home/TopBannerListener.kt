package home

import android.view.View
import com.nacion2.xalokpaper2.R

/**
 * The host of the home screen's top banner as the ad framework asks for it when the ad arrives:
 * the banner holder of the screen's [view] while the screen is shown, null once it is gone.
 */
class TopBannerListener(private val view: View) : () -> Any? {
    override fun invoke(): Any? = view.takeIf { it.isAttachedToWindow }?.findViewById<View>(R.id.banner_holder)
}
