package voting

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.nacion2.xalokpaper2.R

/**
 * An article's votes: like and dislike with their counts, the reader's own vote marked, and a
 * share button. A tap on like or dislike is told to the [VoteListener] (1 like, -1 dislike); the
 * share button shows only with a [ShareListener].
 */
class VoteControl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Shares the article the votes belong to. */
    interface ShareListener {
        fun onShare(view: View)
    }

    /** The reader voted: 1 like, -1 dislike. */
    fun interface VoteListener {
        fun onVote(vote: Int)
    }

    var voteListener: VoteListener? = null

    var shareListener: ShareListener? = null
        set(value) {
            field = value
            shareButton.visibility = if (value != null) View.VISIBLE else View.GONE
        }

    private val likeButton = Button(context)
    private val hateButton = Button(context)
    private val shareButton = ImageView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        likeButton.setOnClickListener { voteListener?.onVote(1) }
        hateButton.setOnClickListener { voteListener?.onVote(-1) }
        shareButton.setImageResource(android.R.drawable.ic_menu_share)
        shareButton.contentDescription = "share"
        shareButton.visibility = View.GONE
        shareButton.setOnClickListener { shareListener?.onShare(it) }
        addView(likeButton)
        addView(hateButton)
        addView(shareButton)
        setVotes(0, 0, 0)
    }

    /** Shows the counts; the reader's own vote (1 like, -1 dislike, 0 none) is the selected button. */
    fun setVotes(vote: Int, likes: Int, hates: Int) {
        likeButton.text = context.getString(R.string.vote_like, likes)
        hateButton.text = context.getString(R.string.vote_dislike, hates)
        likeButton.isSelected = vote > 0
        hateButton.isSelected = vote < 0
    }
}
