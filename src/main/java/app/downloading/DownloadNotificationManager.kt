/*
 * Keeps one ongoing download-progress notification in step with the library, and posts a one-off
 * notification when an auto-saved issue becomes available. updateProgressNotification builds a
 * shared notification builder the first time it is needed. On each call it then sums progress over
 * the unfinished library items and either posts or cancels notification 101. Cancelling clears the
 * builder, so the next run of downloads starts from a fresh one. The companion maps channel
 * numbers to app-scoped channel ids and builds the issue-available notification, loading its
 * images synchronously and keying it by the issue code's hash.
 */
package app.downloading

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.core.app.NotificationCompat.Action
import androidx.core.app.NotificationCompat.BigPictureStyle
import androidx.core.app.NotificationCompat.Builder
import androidx.core.graphics.drawable.IconCompat
import app.di.ServiceLocator
import app.dradavo.MyLibraryItem
import app.ui2.DialogFactory
import bitmaptransform.NotificationImageTransformation
import com.bumptech.glide.Glide
import com.evsanor.android.deeplinking.DeepLinkItem
import com.nacion2.xalokpaper2.R
import device.DeviceInfo
import logging.Logger
import com.bumptech.glide.request.RequestOptions as RequestOptionsBuilder
import java.util.Locale

class DownloadNotificationManager   {
	/**
	 * Shared between calls and read or replaced only inside the synchronized method, so one
	 * builder carries the title, icon and tap intent across progress updates.
	 */
	@Volatile
	private var notificationBuilder: Builder? = null

	@Synchronized fun updateProgressNotification(context: Context) {

		try {
			var ds = ServiceLocator.instance
			var notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
			var ctx = context;

			// Built once per run of active downloads; the else branch below clears it, so the next
			// run rebuilds it and reads the current suppress setting again.
			if (notificationBuilder == null) {
				// first time initialization

				var intentPressReader = ServiceLocator.instance.intentFactory.createMainIntent()

				var extras = DeepLinkItem.MyLibrary()
				intentPressReader.apply { putExtra("openDeeplink", extras) };
				intentPressReader.action = "OPEN LIBRARY"
				val contentIntent = PendingIntent.getActivity(context,
						101, intentPressReader, PendingIntent.FLAG_IMMUTABLE)

				var supressDownloadOpenAction = ds.appConfig.downloads.suppressDownloadOpenAction

				var builder = Builder(ctx, "com.evsanor.pressreader.android.channel_download")
				builder.setContentTitle(ctx.getString(R.string.pr_downloading_notification_text))
				builder.setSmallIcon(android.R.drawable.stat_sys_download)
				// With the suppress option on, tapping the notification does nothing.
				builder.setContentIntent(if (supressDownloadOpenAction) null else contentIntent)


				// Ongoing stops the user from swiping it away while downloads run, and alert-once
				// stops each progress update from sounding again.
				builder.setOngoing(true)
				builder.setOnlyAlertOnce(true)

				notificationBuilder = builder
			}

			var summary = StringBuilder()
			var summCount = 0
			var totalProgress = 0
			var maxProgress = 0
			// Each active, non-local, unfinished item adds 100 to the maximum and its own progress
			// to the total: items A at 30 and B at 70 give 100 of 200, a half-full bar, with text
			// "A, B" and count 2.
			for (item in ds.myLibraryService.getItems()) {
				if (!item.isActive() || item.isLocal || item.isComplete())
					continue

				if (summCount > 0) summary.append(", ")

				maxProgress += 100
				totalProgress += item.progress.get()
				summCount++

				summary.append(item.title)
			}

			// The bar is shown only while something is unfinished; when no item qualifies, or the
			// total reaches the maximum, the notification is cancelled and the builder dropped.
			if (maxProgress > 0 && totalProgress < maxProgress && summCount > 0) {
				notificationBuilder?.run {
					setProgress(maxProgress, totalProgress, false)
					setContentText(summary.toString())
					setNumber(summCount)
				}

				if (notificationManager != null)
					notificationManager!!.notify(101, notificationBuilder?.build())
			}
			else {
				notificationBuilder = null
				if (notificationManager != null)
					notificationManager!!.cancel(101)
			}
		}
		catch (ex: NullPointerException) {
			// Only a NullPointerException is caught and logged; any other exception propagates to
			// the caller.
			Logger.instance.error(ex)
		}
	}

	companion object {
		/**
		 * Returns the app id followed by ".issue" for 1, ".downloading" for 2 and ".default" for
		 * anything else.
		 */
		fun getChannelId(channelId: Int): String {
			var appId = ServiceLocator.instance.appConfig.appId
			var suffix:String?

			when(channelId)
			{
				1 -> {
					suffix = ".issue"
				}

				2 -> {
					suffix = ".downloading"
				}
				else -> {
					suffix = ".default"
				}
			}

			return ("$appId$suffix");
		}

		@JvmStatic
		fun showIssueAvailable(context: Context, item: MyLibraryItem) {
			// Only items flagged for auto-save get a notification, and the flag is cleared at the
			// end, so a repeat call for the same item posts nothing.
			if (!item.autoSave)
				return

			var ds:DialogFactory = ServiceLocator.instance.dialogFactory
			var appContext = ServiceLocator.instance.appContext
			var deeplink= DeepLinkItem.MyLibrary(item.cid)
			val title = item.title
			val msg = item.getIssue().getIssueDateString(context.getString(R.string.date_format_1), Locale.getDefault())
			var b = ds.createNotificationBuilder(appContext, null, deeplink, title, msg, "com.evsanor.pressreader.android.channel_download")
			// Both Glide loads block the calling thread until the bitmap is ready; any failure is
			// logged and the notification is still posted, just without the images not yet set.
			try {
				val size = DeviceInfo.dpToPx(64)
				b.setLargeIcon(Glide.with(context).asBitmap().load(item.getThumbnailFile()).submit(size, size).get() as Bitmap)

				// Large image for the expanded view: 450dp wide, half as high

				val size2 = DeviceInfo.dpToPx(450)
				var pageFile = item.fetchPage(size2)
				// Falls back to the thumbnail when no page image could be fetched.
				val pagePath: Any = if (TextUtils.isEmpty(pageFile)) item.getThumbnailFile() else pageFile!!
				val largeImage = Glide.with(context)
						.asBitmap()
						.load(pagePath)
					.apply(RequestOptionsBuilder().transform(NotificationImageTransformation()))
						.submit(size2, size2 / 2).get()

				val largeImageStyle = BigPictureStyle()
				if (largeImage != null) {
					largeImageStyle.bigPicture(largeImage)
				}

				b.setStyle(largeImageStyle)
			}
			catch (ex: Throwable) {
				Logger.instance.error(ex)
			}
			val intentPressReader = ServiceLocator.instance.intentFactory.createIssueIntent(item)
			intentPressReader.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
			intentPressReader.action = Intent.ACTION_VIEW

			// The issue code's hash serves as both request code and notification id, so a later
			// notification for the same issue replaces this one and its one-shot intent.
			val contentIndent = PendingIntent.getActivity(context,
					item.getIssueCode().hashCode(), intentPressReader, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)

			val actionText = context.getString(R.string.menu_issue_open).uppercase(Locale.getDefault())
			// The open button and a tap on the notification body fire the same intent.
			b.mActions.add(Action(0, actionText, contentIndent))
			b.setContentIntent(contentIndent)
			b.setAutoCancel(true)
			var notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
			notificationManager.notify(item.getIssueCode().hashCode(), b.build())
			item.autoSave = false
			item.isFirstOpen = false
		}
	}
}
