/*
 * Inflates a splash layout whose resource id comes from the fragment arguments under layoutId.
 * When the powered-by, logo, logo2 and gradient views all exist, it shrinks the powered-by view to
 * 90% on tablets and registers a pre-draw listener given the gradient and both logos.
 */
package app.ui3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.web.BaseFragment
import com.nacion2.xalokpaper2.R
import device.DeviceInfo

class LogoSplashFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = args.getInt("layoutId")
        val view = inflater.inflate(layoutId, container, false)
        val logoView = view.findViewById<View>(R.id.powered_by)
        val logo = view.findViewById<View>(R.id.logo)
        val logo2 = view.findViewById<View>(R.id.logo2)
        val gradientView = view.findViewById<View>(R.id.gradient_background)

        // If the chosen layout lacks any of these views, the scaling and the listener are both
        // skipped and the view is returned as inflated.
        if (logoView != null && logo != null && logo2 != null && gradientView != null) {
            if (DeviceInfo.isTablet()) {
                logoView.scaleX = 0.9f
                logoView.scaleY = 0.9f
            }
            view.viewTreeObserver.addOnPreDrawListener(PreDrawPositionListener(gradientView, logo, logo2))
        }
        return view
    }
}
