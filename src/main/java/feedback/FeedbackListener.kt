package feedback

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.nacion2.xalokpaper2.R
import timber.log.Timber

/**
 * "Yes" of the feedback prompt: opens a mail to the app's feedback address with the app's logs,
 * the details support reads first (app version, Android version, device), below the given text
 * (none: the user writes it).
 */
class FeedbackListener(private val context: Context, private val text: String?) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val logs = StringBuilder()
        if (!text.isNullOrEmpty()) {
            logs.append(text).append("\n\n")
        }
        val version = try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
            null
        }
        logs.append("App: ").append(context.packageName).append(' ').append(version ?: "").append('\n')
            .append("Android: ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n")
            .append("Device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL).append('\n')
        sendFeedback(context, logs.toString())
    }
}

/**
 * Opens the user's mail app on a feedback mail; without a mail app nothing opens and this is
 * logged.
 */
internal fun sendFeedback(context: Context, body: String?) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)))
        .putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.more_send_us_feedback))
    if (body != null) {
        intent.putExtra(Intent.EXTRA_TEXT, body)
    }
    if (context !is android.app.Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Timber.e(e)
    }
}
