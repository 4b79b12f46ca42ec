/*
 * Handles binder transaction code 1, which carries a clicked map position. It unparcels the
 * LatLng, clears the owning map fragment's selected marker if the fragment has map state, and
 * refreshes the fragment. Any other code returns false, so the transaction is left unhandled.
 */
package app.maps.callbacks

import android.os.Parcel
import com.google.android.gms.maps.model.LatLng
import com.evsanor.android.newspaperview.MapClickHandler
import mapview.MapFragment

abstract class OnCameraCallbackStub : nb.c_2 {
    constructor(descriptor: String?) : super(descriptor)

    // Transaction code 1 delivers the clicked position
    final override fun w(code: Int, data: Parcel, reply: Parcel): Boolean {
        if (code == 1) {
            val latLng = nb.d_2.a(data, LatLng.CREATOR) as LatLng
            nb.d_2.b(data)
            // The cast chain needs this stub to be an sb.r_2 whose handler is a MapClickHandler
            // owned by a MapFragment, otherwise it throws ClassCastException.
            val fragment = ((this as sb.r_2).e as MapClickHandler).owner as MapFragment
            val state = fragment.mapState
            if (state != null) {
                state.selectedMarker = null
            }
            fragment.refresh()
            reply.writeNoException()
            return true
        }
        return false
    }
}
