/*
 * Acts as an RxJava Consumer whose behavior is fixed at construction: kind 0 forwards the value to
 * a Kotlin function, kind 1 applies a PlayerEvent to a PlayerPresenter, and other kinds finish a
 * campaign share for a GiftViewHolder. Each branch casts target and value as it needs, so a
 * mismatch throws ClassCastException inside accept.
 */
package com.evsanor.android.core.analytics.customprofiles

import android.os.Handler
import app.navigation.LoginFlowFactory
import app.di.ServiceLocator
import dp.IdleState
import dp.PlayerEvent
import hp.HandlerPlayer
import hp.InitialPlayer
import io.reactivex.functions.Consumer
import app.feed.viewholder.GiftViewHolder
import app.media.PlayerPresenter
import app.analytics3.ReaderEventSink

// kind selects which wrapped callback handles the value
class ActionConsumer(val kind: Int, val target: Any?) : Consumer<Any?> {
    override fun accept(param: Any?) {
        when (kind) {
            0 -> {
                (target as Function1<Any?, *>).invoke(param)
            }
            1 -> {
                val presenter = target as PlayerPresenter
                val t = param as PlayerEvent
                // Idle events are ignored, so neither a player swap nor an update happens.
                if (t.state != IdleState) {
                    val item = presenter.mediaItem
                    // Local or absent media keep the current player, and update below still runs.
                    if (item != null && !item.isLocal) {
                        val player = presenter.player
                        // The initial player is replaced by a handler-backed one
                        if (player is InitialPlayer) {
                            // The initial player is released before its replacement is assigned
                            // and prepared for the item's source.
                            player.release()
                            val newPlayer = HandlerPlayer(Handler(presenter.HandlerCallback()))
                            presenter.player = newPlayer
                            newPlayer.prepare(presenter.context, presenter.mediaItem?.source ?: "", false)
                        }
                    }
                    presenter.update(t.value)
                }
            }
            else -> {
                val mHolder = target as GiftViewHolder
                val campaignUrl = param as String
                // The progress indicator is hidden before the share flow starts, and the share is
                // then tracked against the holder's item id.
                mHolder.dismissProgress()
                val shareController = ServiceLocator.getInstance().shareController
                shareController.launch(
                    LoginFlowFactory.ActivityAccessor.fromContext(
                        mHolder.itemView.context
                    ), "", campaignUrl
                )
                ServiceLocator.getInstance().shareHelper.trackShare(
                    ReaderEventSink.ShareContentType.Campaign,
                    mHolder.item.id
                )
            }
        }
    }
}
