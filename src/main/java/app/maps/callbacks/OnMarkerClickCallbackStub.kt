/*
 * Handles binder transaction code 1, which carries a clicked marker. It wraps the marker binder
 * and stores the matching entry from findMarker as the map state's selected marker. Then it
 * refreshes the fragment and writes a no-exception reply followed by a zero result.
 */
package app.maps.callbacks

import android.os.Parcel
import handlers.MarkerClickHandler
import mapview.MapFragment

abstract class OnMarkerClickCallbackStub : nb.c_2 {
    constructor(descriptor: String?) : super(descriptor)

    // Transaction code 1 delivers the clicked marker; the reply reports the click as not consumed
    final override fun w(code: Int, data: Parcel, reply: Parcel): Boolean {
        if (code == 1) {
            val markerBinder = nb.i_2.D(data.readStrongBinder())
            nb.d_2.b(data)
            val stub = this as sb.f_2
            val marker = ub.a_2(markerBinder)
            val fragment = (stub.e as MarkerClickHandler).owner as MapFragment
            val state = fragment.mapState
            if (state != null) {
                // The selection is replaced, not toggled, so clicking a second marker drops the
                // first one.
                state.selectedMarker = state.findMarker(marker)
            }
            fragment.refresh()
            reply.writeNoException()
            // The int must come after writeNoException, because the caller reads the exception
            // header before the result.
            reply.writeInt(0)
            return true
        }
        return false
    }
}
