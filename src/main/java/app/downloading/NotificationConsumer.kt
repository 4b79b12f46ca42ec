/*
 * Turns Rx callbacks into side effects for two kinds of owner, chosen by the opcode. For opcode 0
 * it posts an auto-download notification for the queued item, unless the app config disables these
 * notifications. For any other opcode it logs the received throwable and tells the comments view
 * that loading failed. The owner and the input are cast without checks, so a type that does not
 * match the opcode throws ClassCastException.
 */
package app.downloading

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.evsanor.android.core.downloading.DownloadService
import com.evsanor.android.deeplinking.DeepLinkItem
import com.evsanor.android.reading.nativeflow.comments.BaseCommentsThreadView
import app.di.ServiceLocator
import app.ui2.DialogFactory
import com.nacion2.xalokpaper2.R
import io.reactivex.functions.Consumer
import logging.Logger
import java.util.Locale

// opcode 0: owner is a DownloadService, input is a QueuedItemHolder; otherwise owner is a BaseCommentsThreadView, input is an error
class NotificationConsumer(private val opcode:Int, private val owner:Any):Consumer<Any?> {
	override fun accept(t:Any?) {
		when (opcode) {
			0 -> {
				with (owner as DownloadService) {
					var ctx = baseContext
					var item = (t as QueuedItemHolder).item
					var disabled = ServiceLocator.instance.appConfig.downloads.disableAutoDownloadNotification
					if (!disabled) {
						var ds:DialogFactory = ServiceLocator.instance.dialogFactory
						var appContext = ServiceLocator.instance.appContext
						var deeplink= DeepLinkItem.MyLibrary(item.cid)
						var t = ctx.getString(R.string.auto_download_issue_available, item.title)
						var msg = item.getIssue().getIssueDateString(ctx.getString(R.string.date_format_1), Locale.getDefault())
						var b = ds.createNotificationBuilder(appContext,
							null,
							deeplink,
							t,
							msg,
							"com.evsanor.pressreader.android.channel_download")
						b.setAutoCancel(true)
						var notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
						// Uses the same id scheme as the issue-available notification, so either
						// one replaces the other for the same issue.
						notificationManager.notify(item.issueCode.hashCode(), b.build())
					}
				}
			}
			else -> {
				with (owner as BaseCommentsThreadView) {
					Logger.logError(t as Throwable)
					this.onLoadError()
				}
			}
		}
	}
}
