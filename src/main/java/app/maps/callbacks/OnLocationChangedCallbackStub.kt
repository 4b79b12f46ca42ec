/*
 * Handles binder transaction code 1, which carries a location wrapped in a binder. It unwraps the
 * Location, moves the owning MapFragment's camera to the first location it receives when the
 * fragment asks for that, and then stores the location in the fragment's map state.
 */
package app.maps.callbacks

import android.location.Location
import android.os.Parcel
import mapview.LocationChangeHandler
import mapview.MapFragment

abstract class OnLocationChangedCallbackStub : nb.c_2 {
    constructor(descriptor: String?) : super(descriptor)

    // Transaction code 1 delivers the new location wrapped in a binder
    final override fun w(code: Int, data: Parcel, reply: Parcel): Boolean {
        if (code == 1) {
            val wrapper = ab.b_2.a_2.D(data.readStrongBinder())
            nb.d_2.b(data)
            val stub = this as sb.p_2
            val location = ab.d_2.N0(wrapper) as Location
            val fragment = (stub.e as LocationChangeHandler).owner as MapFragment
            // This check must run before the assignment below, because that assignment makes the
            // stored location non-null and centering would then never happen. If mapState is null
            // the check passes, so the fragment centers on every update while the assignment is
            // skipped.
            if (fragment.mapState?.location == null && fragment.centerOnFirstLocation) {
                fragment.centerOnLocation(location)
            }
            fragment.mapState?.location = location
            reply.writeNoException()
            return true
        }
        return false
    }
}
