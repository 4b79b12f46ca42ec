/*
 * Controls whether a library item may be opened, based on an expiry check. The "lasttime"
 * preferences hold a timestamp that saveLastTime only moves forward, and isLastTimeInFuture
 * reports when the device clock has fallen behind it. checkAccessPermission grants access at once
 * when the configuration turns expiry checks off, or when the item is neither expired nor flagged
 * by that timestamp. Otherwise, if online, it refreshes the item in the background and then grants
 * access, hands the item to the library helper to reopen, or shows the server's error message. If
 * offline, it only shows an expiry dialog.
 */
@file:JvmName("AccessPermissionKt")

package app.ui2

import android.app.Activity
import android.content.Context
import androidx.core.content.edit
import app.di.ServiceLocator
import app.dradavo.MyLibraryItem
import app.ui2.CatalogItem as Newspaper
import com.nacion2.xalokpaper2.R
import base.BaseActivity
import com.evsanor.android.core.net.exception.ResponseException
import java.util.Calendar
import kotlin.math.max

/**
 * Returns whether the stored time lies ahead of the current clock.
 */
fun isLastTimeInFuture(context: Context): Boolean {
    val preferences = context.getSharedPreferences("lasttime", Context.MODE_PRIVATE)
    // With nothing stored, the default is the current time, so the result is false. It turns true
    // only when a saved value exceeds a later clock reading, e.g. saved 1000 and clock now 500.
    val time = preferences.getLong("_", System.currentTimeMillis())
    return time > System.currentTimeMillis()
}

/**
 * Stores the larger of the saved value and the current time, so the value never decreases: with
 * 1000 saved, a clock of 800 keeps 1000 and a clock of 1200 stores 1200.
 */
fun saveLastTime(context: Context) {
    val preferences = context.getSharedPreferences("lasttime", Context.MODE_PRIVATE)
    preferences.edit {
        putLong("_", max(preferences.getLong("_", System.currentTimeMillis()), System.currentTimeMillis()))
    }
}

/**
 * Invokes [onPermissionGranted] for a library item. If the item has expired or the stored time
 * lies in the future, access is checked online first.
 */
fun checkAccessPermission(
    activity: Activity,
    disposables: io.reactivex.disposables.CompositeDisposable?,
    newspaper: Newspaper,
    onPermissionGranted: () -> Unit
) {
    // Anything that is not a MyLibraryItem returns here without calling onPermissionGranted.
    val myLibraryItem = newspaper as? MyLibraryItem ?: return

    // With the check turned off, control drops straight to the grant at the end.
    if (ServiceLocator.getInstance().getAppConfiguration().library.expirationCheckEnabled) {
        val expiryDate = myLibraryItem.expiryDate
        // Read as (expired) or (stored time in future). A null expiry date counts as not expired,
        // but the clock check still applies.
        if (expiryDate != null && expiryDate.before(Calendar.getInstance().time) || isLastTimeInFuture(activity)) {
            if (NetworkUtils.isInternetConnected()) {
                // The item is loaded on the io scheduler and delivered on the main thread, so the
                // dialogs and callbacks below run on the UI thread.
                val single = io.reactivex.internal.operators.single.SingleFromCallable(IssueRefreshCallable(0, myLibraryItem))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(ProgressDialogTransformer(activity))
                val loggedSingle = io.reactivex.internal.operators.single.SingleDoOnError(single, io.reactivex.functions.Consumer(ErrorLogger.ERROR_LOGGER))
                // Receives either an issue or an error, so both branches test for null first.
                val observer = io.reactivex.internal.observers.BiConsumerSingleObserver(io.reactivex.functions.BiConsumer { issue: MyLibraryItem?, error: Throwable? ->
                    if (issue != null) {
                        // The outer test repeated on the refreshed item: an expiry before now or a
                        // stored time ahead of the clock denies permission, and a null date counts
                        // as not expired.
                        val hasPermissions = !(issue.expiryDate?.before(Calendar.getInstance().time) ?: false || isLastTimeInFuture(activity))

                        if (hasPermissions) {
                            onPermissionGranted()
                        } else {
                            val locator = ServiceLocator.getInstance()

                            // activity must be a BaseActivity here, or the cast throws.
                            val orderHelper = locator.getLibraryHelper(activity as BaseActivity)
                            orderHelper.issueKey = newspaper.cid
                            orderHelper.issueDate = newspaper.issueDate
                            orderHelper.service = locator.getServiceManager().getServiceByName(issue.serviceName)
                            // The wrapped callback runs onPermissionGranted only when the helper
                            // reports success.
                            orderHelper.secondCallback = PermissionGrantCallback(onPermissionGranted)
                            orderHelper.openIssue()
                        }
                    }

                    if (error != null) {
                        val log = timber.log.Timber.Forest
                        log.tag("checkAccessPermission")
                        log.e(error)

                        // Only ResponseException messages reach the user; other errors are only
                        // logged.
                        if (error is ResponseException) {
                            val message = error.message
                            if (!message.isNullOrEmpty()) {
                                val builder = androidx.appcompat.app.AlertDialog.Builder(
                                    activity,
                                    R.style.Theme_Info_Dialog_Alert
                                )
                                builder.setMessage(error.message)
                                builder.setPositiveButton(R.string.btn_ok, SwitchDismissListener(0))
                                builder.show()
                            }
                        }
                    }
                    Unit
                })
                loggedSingle.subscribe(observer)
                // Added only when a container is given; with null, the subscription is not
                // tracked.
                disposables?.add(observer)
            } else {
                val builder = androidx.appcompat.app.AlertDialog.Builder(activity, R.style.Theme_Info_Dialog_Alert)
                builder.setTitle(R.string.read_expired_offline)
                builder.setPositiveButton(R.string.btn_ok, DismissNoopListener())
                builder.show()
            }

            // Returning here keeps onPermissionGranted from running before the refresh or dialog
            // decides.
            return
        }
    }

    onPermissionGranted()
}
