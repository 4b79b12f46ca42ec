package queue

/** The download queue's retry state: how many times the running download was retried. */
object DownloadScheduler {
    @JvmField
    var retryCount: Int = 0
}
