package results

import androidx.fragment.app.FragmentResultListener
import com.evsanor.android.core.RouterFragment
import util.FragmentResults

/** Sets [listener] for the results a screen of this router hands back under [key] (see FragmentResults). */
fun RouterFragment.bind(key: String, listener: FragmentResultListener) = FragmentResults.listen(this, key, listener)
