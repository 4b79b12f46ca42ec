/*
 * Consumer tagged by kind: 0 forwards the value to a Kotlin function, and any other kind treats
 * the value as a Throwable for a GiftViewHolder and shows an error dialog.
 */
package com.evsanor.android.core.analytics.customprofiles

import app.navigation.LoginFlowFactory
import app.di.ServiceLocator
import com.nacion2.xalokpaper2.R
import io.reactivex.functions.Consumer
import app.feed.viewholder.GiftViewHolder

// kind selects which wrapped callback handles the value
class ErrorDialogConsumer(val kind: Int, val target: Any?) : Consumer<Any?> {
    override fun accept(param: Any?) {
        when (kind) {
            0 -> {
                (target as Function1<Any?, *>).invoke(param)
            }
            else -> {
                val holder = target as GiftViewHolder
                val error = param as Throwable

                // Progress is hidden even when no activity can be resolved from the view's
                // context, and in that case no dialog appears.
                holder.dismissProgress()
                val activity =
                    LoginFlowFactory.ActivityAccessor.fromContext(holder.itemView.context)
                activity?.let {
                    ServiceLocator.getInstance().dialogFactory.create(
                        it,
                        ServiceLocator.getInstance().appContext.getString(R.string.error_dialog_title),
                        error.message ?: ""
                    ).show()
                }
            }
        }
    }
}
