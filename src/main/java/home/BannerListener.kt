package home

import android.view.View

/**
 * The host of the home screen's bottom banner as the ad framework asks for it when the ad
 * arrives: the screen's [view] while it is still shown, null once it is gone (the late ad is then
 * dropped).
 */
class BannerListener(private val view: View) : () -> Any? {
    override fun invoke(): Any? = view.takeIf { it.isAttachedToWindow }
}
