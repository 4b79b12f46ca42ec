package events

import com.evsanor.android.core.Service

/**
 * Posted when what the account of [service] is given has changed (for instance after a consent
 * change), so that listeners check again what it may read and download, and schedule the next
 * sync.
 */
class DownloadEvent(val service: Service)
