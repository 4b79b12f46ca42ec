package ixnotor

import android.content.Context
import com.evsanor.android.core.ixnotor.manager.DQSyncWorker
import app.di.ServiceLocator
import h6.f_2
import h6.g_2
import h6.o_2
import h6.s_2
import i6.k_2
import q6.q_2
import r6.n_2
import java.util.Collections
import java.util.concurrent.TimeUnit

object IxnoTorScheduler {

    fun scheduleSync(context: Context) {
        val workManager = k_2.a(context)
        val userSettings = ServiceLocator.getInstance().getUserSettings()
        
        // The preference defaults to false, so an unset value takes the else branch on
        // "sync_work".
        if (userSettings.preferences.getBoolean("auto_delivery", false)) {
            (workManager.d as t6.b_2).a(n_2(workManager))
            (workManager.d as t6.b_2).a(r6.b_2(workManager))
            
            val contentFlags = h6.d_2()
            val networkType = o_2.CONNECTED
            // Later assignments win: a ends as CONNECTED, b, c, d and e false, f and g -1.
            val builder = h6.c_2(0)
            builder.a = o_2.NOT_REQUIRED
            builder.f = -1L
            builder.g = -1L
            h6.d_2()
            builder.b = false
            builder.c = false
            builder.a = networkType
            builder.d = false
            builder.e = false
            builder.h = contentFlags
            builder.f = -1L
            builder.g = -1L
            
            // Hourly period, flex equal to the period, clamped to the allowed minimums
            val request = s_2.a_2(DQSyncWorker::class.java)
            val spec = request.b
            // Worked example: 3,600,000 ms is above the 900,000 minimum, so interval becomes
            // 3,600,000; flex stays 3,600,000, being at least 300,000 and not above the interval,
            // so h and i are both 3,600,000.
            var duration = TimeUnit.HOURS.toMillis(1L)
            var interval = 900000L
            val tag = q_2.s
            if (duration < 900000L) {
                h6.n_2.c().f(tag, "Interval duration lesser than minimum allowed value; Changed to 900000")
                duration = 900000L
            }
            if (duration < 900000L) {
                h6.n_2.c().f(tag, "Interval duration lesser than minimum allowed value; Changed to 900000")
            } else {
                interval = duration
            }
            if (duration < 300000L) {
                h6.n_2.c().f(tag, "Flex duration lesser than minimum allowed value; Changed to 300000")
                duration = 300000L
            }
            if (duration > interval) {
                h6.n_2.c().f(tag, "Flex duration greater than interval duration; Changed to $interval")
                duration = interval
            }
            spec.h = interval
            spec.i = duration
            request.b.j = builder
            
            val work = request.a() as s_2
            // f_2.REPLACE never equals f_2.KEEP, so the policy is always g_2.REPLACE.
            val policy = if (f_2.REPLACE == f_2.KEEP) g_2.KEEP else g_2.REPLACE
            
            // Enqueued under "sync_work", the same name the else branch uses.
            i6.g_2(workManager, "sync_work", policy, Collections.singletonList(work)).c()
        } else {
            (workManager.d as t6.b_2).a(r6.c_2(workManager, "sync_work", true))
        }
    }
}
