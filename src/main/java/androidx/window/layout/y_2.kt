/*
 * Tracks listeners per activity and feeds them values from an optional sidecar, each registration
 * holding an activity, an executor, a callback and the last value it got. Registration and removal
 * run under the companion lock d. The first listener for an activity calls sidecar.a, later ones
 * get the stored value replayed, and removing the last one calls sidecar.b. The inner a_2, passed
 * to the sidecar at construction, stores each new value on the matching registrations and runs z_2
 * on their executors.
 */
package androidx.window.layout

import android.annotation.SuppressLint
import android.app.Activity
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class y_2(sidecar: SidecarCompat?) : a0_2 {

    @JvmField
    val a: i_2? = sidecar

    /**
     * Copy-on-write, so a_2.a can iterate without lock d while registrations change.
     */
    @JvmField
    val b = CopyOnWriteArrayList<b_2>()

    init {
        sidecar?.i(a_2())
    }

    override fun a(
        activity: Activity,
        executor: e4.i_2,
        callback: c0_2
    ) {
        d.withLock {
            val sidecar = a
            if (sidecar == null) {
                callback.accept(f0_2(emptyList()))
                return
            }
            // Checked before the add below, because afterwards the new entry would always match
            // and sidecar.a would never run.
            val providerWasRegistered = b.any { it.a == activity }
            val registration = b_2(activity, executor, callback)
            b.add(registration)
            if (providerWasRegistered) {
                // Hand the new listener the layout already known for this activity
                val inferredState =
                    b.firstOrNull { activity == it.a }?.d
                // The earliest registration's value may still be null, and then the new listener
                // waits for the sidecar instead.
                if (inferredState != null) {
                    registration.d = inferredState
                    registration.b.execute(z_2(registration, inferredState))
                }
            } else {
                sidecar.a(activity)
            }
        }
    }

    override fun b(callback: w3.a_2<f0_2>) {
        d.withLock {
            val sidecar = a ?: return
            // Matched by reference, so an equal but distinct callback stays registered.
            val toBeRemoved = b.filter { it.c === callback }
            b.removeAll(toBeRemoved)
            toBeRemoved.forEach { registration ->
                val activity = registration.a
                // Checked after removeAll, so sidecar.b runs only for an activity that no
                // remaining registration uses.
                val providerRemoved = b.none { it.a == activity }
                if (providerRemoved) {
                    sidecar.b(activity)
                }
            }
        }
    }

    inner class a_2 : i_2.a_2 {
        @SuppressLint("SyntheticAccessor")
        override fun a(activity: Activity, newLayout: f0_2) {
            this@y_2.b.forEach { listener ->
                if (listener.a != activity) {
                    return@forEach
                }
                listener.d = newLayout
                listener.b.execute(z_2(listener, newLayout))
            }
        }
    }

    class b_2(
        activity: Activity,
        executor: e4.i_2,
        callback: c0_2
    ) {
        @JvmField
        val a: Activity = activity

        @JvmField
        val b: Executor = executor

        @JvmField
        val c: w3.a_2<f0_2> = callback

        @JvmField
        var d: f0_2? = null
    }

    companion object {
        @JvmField
        val d = ReentrantLock()

        @JvmField
        @Volatile
        var c: y_2? = null
    }
}
