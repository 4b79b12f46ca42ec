/*
 * Handles binder transaction code 1 by unparcelling a CameraPosition and passing it to the
 * onCameraMoved of the fragment that owns the stub's CameraMoveHandler. It then writes a
 * no-exception reply; any other code returns false.
 */
package app.maps.callbacks

import android.os.Parcel
import com.google.android.gms.maps.model.CameraPosition
import mapview.CameraMoveHandler

abstract class OnCameraMoveCallbackStub : nb.c_2 {
    constructor(descriptor: String?) : super(descriptor)

    // Transaction code 1 delivers the new camera position
    final override fun w(code: Int, data: Parcel, reply: Parcel): Boolean {
        if (code == 1) {
            val position = nb.d_2.a(data, CameraPosition.CREATOR) as CameraPosition
            nb.d_2.b(data)
            val handler = (this as sb.q_2).e as CameraMoveHandler
            val fragment = handler.owner
            fragment.onCameraMoved(position)
            reply.writeNoException()
            return true
        }
        return false
    }
}
