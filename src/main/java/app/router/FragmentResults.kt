package app.router

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.evsanor.android.core.RouterFragment

/**
 * Listens, for as long as this fragment is alive, to the result that a screen opened on [router]
 * hands back under [requestKey] (FragmentManager.setFragmentResult on the router's child fragment
 * manager). A later call for the same key replaces the listener; the listener gets the key and
 * the result bundle.
 */
fun Fragment.listenForResult(router: RouterFragment, requestKey: String, listener: (String, Bundle) -> Unit) {
    router.childFragmentManager.setFragmentResultListener(requestKey, this) { key, result ->
        listener(key, result)
    }
}
