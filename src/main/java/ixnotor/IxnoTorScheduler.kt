package ixnotor

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.evsanor.android.core.ixnotor.manager.DQSyncWorker
import app.di.ServiceLocator
import java.util.concurrent.TimeUnit

object IxnoTorScheduler {

    fun scheduleSync(context: Context) {
        val workManager = WorkManager.getInstance(context)
        val userSettings = ServiceLocator.getInstance().getUserSettings()
        
        // The preference defaults to false, so an unset value takes the else branch on
        // "sync_work".
        if (userSettings.preferences.getBoolean("auto_delivery", false)) {
            workManager.pruneWork()
            
            // Only a connected network is required: not charging, idle, battery or storage.
            val builder = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
            
            // Hourly period, flex equal to the period (WorkManager clamps both to its minimums:
            // 900,000 ms for the interval, 300,000 ms for the flex).
            val request = PeriodicWorkRequest.Builder(DQSyncWorker::class.java, 1L, TimeUnit.HOURS)
            request.setConstraints(builder.build())
            
            val work = request.build()
            
            // Enqueued under "sync_work", the same name the else branch uses; one scheduled before
            // is kept.
            workManager.enqueueUniquePeriodicWork("sync_work", ExistingPeriodicWorkPolicy.KEEP, work)
        } else {
            workManager.cancelUniqueWork("sync_work")
        }
    }
}
