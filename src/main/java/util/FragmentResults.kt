package util

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.evsanor.android.core.RouterFragment

/**
 * Results handed between screens of one router: a screen opened in a router (a dialog, a
 * picker) sets its result under a key, and the screen that opened it listens for that key on
 * the same router. A result reaches the listener once the router is started; a later result
 * under the same key replaces one not yet delivered.
 */
object FragmentResults {

    /** Hands [result] under [key] to the listener set on [router]. */
    @JvmStatic
    fun setResult(result: Bundle, router: RouterFragment, key: String) {
        router.childFragmentManager.setFragmentResult(key, result)
    }

    /** Same as [setResult], under the name the push notifications prompt calls as it closes. */
    @JvmStatic
    fun routeBackWithResults(result: Bundle, router: RouterFragment, key: String) {
        setResult(result, router, key)
    }

    /** Sets [listener] for the results under [key] on [router], replacing the one before. */
    @JvmStatic
    fun setResultListener(router: RouterFragment, key: String, listener: FragmentResultListener) {
        router.childFragmentManager.setFragmentResultListener(key, router, listener)
    }

    /** Same as [setResultListener], under the name the collections screen calls. */
    @JvmStatic
    fun register(router: RouterFragment, key: String, listener: FragmentResultListener) {
        setResultListener(router, key, listener)
    }

    /** Same as [setResultListener]: [listener] gets the key and the result. */
    @JvmStatic
    fun listen(router: RouterFragment, key: String, listener: FragmentResultListener) {
        setResultListener(router, key, listener)
    }
}
