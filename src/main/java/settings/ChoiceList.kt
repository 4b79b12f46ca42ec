package settings

import app.di.ServiceLocator
import com.nacion2.xalokpaper2.R

/**
 * The choices of the automatic clean-up of downloaded issues, as the clean-up dialog lists them:
 * first "Never" (clean-up off), then one choice per number of days after which an issue is
 * deleted ([values], in the order of [labels] from the second on).
 */
class ChoiceList {

    /** The days kept of each choice after the first. */
    val values: IntArray = intArrayOf(1, 3, 7, 14, 30)

    val labels: Array<String> = ServiceLocator.getInstance().appContext.resources.let { res ->
        arrayOf(res.getString(R.string.cleanup_never)) +
            values.map { res.getQuantityString(R.plurals.cleanup_after_days, it, it) }
    }
}
