package com.evsanor.android.newspaperview

import android.view.View
import app.di.ServiceLocator
import app.feed.viewholder.GiftViewHolder
import app.issue.IdleAwareActivity
import app.navigation.LoginFlowFactory

/**
 * A tap on a card's issue (kind 1: a gift card's thumbnail or open button): the gifted issue is
 * opened through the order flow of the card's service (downloaded when the gift is claimed).
 */
class NewspaperClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind != 1) return
        val holder = target as GiftViewHolder
        val gift = holder.item ?: return
        val info = gift.newspaper ?: return
        val activity = LoginFlowFactory.ActivityAccessor.fromContext(view.context) as? IdleAwareActivity ?: return
        ServiceLocator.getInstance().getLibraryHelper(activity).apply {
            issueKey = info.issueId
            issueDate = info.date
            service = holder.service
            newspaperInfo = info
            isDownloadable = gift.claimed
            openIssue()
        }
    }
}
