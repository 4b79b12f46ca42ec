package com.evsanor.android.core.ixnotor.manager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.di.ServiceLocator
import app.downloading.DownloadManager
import app.downloading.DownloadNotificationManager
import ixnotor.DownloadTask

/**
 * The hourly auto-delivery sync that [ixnotor.IxnoTorScheduler] enqueues ("sync_work"): the
 * library's sync with the current service brings the subscribed titles' new issues, and each one
 * not downloaded yet is started ([DownloadTask]) on the worker's own downloader, its progress on
 * the download notification.
 */
class DQSyncWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    val downloadManager = DownloadManager()
    val notificationManager = DownloadNotificationManager()

    override fun doWork(): Result {
        val locator = ServiceLocator.getInstance()
        val service = locator.getServiceManager().getCurrentService() ?: return Result.success()
        val catalog = locator.getDownloadManager()
        catalog.sync(service)
        catalog.getItems()?.filter { !it.isComplete() }?.forEach {
            DownloadTask(applicationContext, this, it).tryStart(false)
        }
        return Result.success()
    }
}
