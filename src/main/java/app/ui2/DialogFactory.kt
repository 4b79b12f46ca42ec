package app.ui2

import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import com.evsanor.android.deeplinking.DeepLinkItem

/**
 * Builds the dialogs the screens show to the user (messages, errors, progress) and the
 * notifications that open a place in the app. One instance serves the whole app; it keeps no
 * state, so each call builds a new dialog or builder.
 */
class DialogFactory {

    /**
     * A message dialog with an OK button that closes it; [title] may be null for none. The
     * dialog is built on [context] (an activity's, as it is shown there) and not shown yet.
     */
    fun createDialog(context: Context, title: CharSequence?, message: CharSequence?): AlertDialog =
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    /** The same message dialog as [createDialog]. */
    fun create(context: Context, title: CharSequence?, message: CharSequence?): AlertDialog =
        createDialog(context, title, message)

    /** The same message dialog as [createDialog], under the name the sign-in screens use. */
    fun createAlertDialog(context: Context, title: CharSequence?, message: CharSequence?): AlertDialog =
        createDialog(context, title, message)

    /** A message dialog for an error: the error's title and its message, with OK to close it. */
    fun createErrorDialog(context: Context, title: CharSequence?, message: CharSequence?): AlertDialog =
        createDialog(context, title, message)

    /**
     * Shows a progress dialog with [message] that spins until it is dismissed and returns it.
     * With [cancelable] the user may cancel it with Back, and [cancelListener] hears of that.
     */
    fun createProgressDialog(
        context: Context,
        message: CharSequence?,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ): ProgressDialog = ProgressDialog.show(context, null, message, true, cancelable, cancelListener)

    /** Shows a progress dialog as [createProgressDialog] does. */
    fun showProgressDialog(
        context: Context,
        message: CharSequence?,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ): ProgressDialog = createProgressDialog(context, message, cancelable, cancelListener)

    /** Shows a progress dialog as [createProgressDialog] does. */
    fun show(
        context: Context,
        message: CharSequence?,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ): ProgressDialog = createProgressDialog(context, message, cancelable, cancelListener)

    /**
     * A notification on [channelId] with [title] and [message] and the app's icon, and
     * [largeIcon] when one is given. Tapping it starts the app's launch activity with [deepLink]
     * in the "openDeeplink" extra, so that place opens; without a link the app just opens. The
     * caller adds what else it needs and posts it.
     */
    fun createNotificationBuilder(
        context: Context,
        largeIcon: Bitmap?,
        deepLink: DeepLinkItem?,
        title: CharSequence?,
        message: CharSequence?,
        channelId: String
    ): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(title)
            .setContentText(message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon)
        }
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(Intent.ACTION_MAIN).setPackage(context.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        if (deepLink != null) {
            intent.putExtra("openDeeplink", deepLink)
        }
        // A distinct request code per link keeps one notification's extra from replacing
        // another's.
        val requestCode = deepLink?.hashCode() ?: 0
        builder.setContentIntent(
            PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
        return builder
    }
}
