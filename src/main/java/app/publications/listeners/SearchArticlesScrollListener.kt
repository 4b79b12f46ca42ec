/*
 * Animates rows newly inserted into the article search results. Each insertion registers a
 * one-shot pre-draw listener that runs just before the next frame. That listener finds the child
 * views for the inserted range and groups them into rows by top edge. It then fades each view in
 * and scales it from 60% to full size with a staggered start. Row and column index both add to the
 * delay, so views further down and to the right start later.
 */
package app.publications.listeners

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.android.publications.view.SearchResultsArticlesView
import ui2.AnimatorSetConsumer

class SearchArticlesScrollListener(
    private val recyclerView: RecyclerView,
    private val searchView: SearchResultsArticlesView
) : RecyclerView.AdapterDataObserver() {

    class ArticlesPreDrawListener(
        private val positionStart: Int,
        private val itemCount: Int,
        private val recyclerView: RecyclerView,
        private val searchView: SearchResultsArticlesView
    ) : ViewTreeObserver.OnPreDrawListener {

        override fun onPreDraw(): Boolean {
            // The listener is removed first, so it acts on only one pre-draw after the insertion,
            // even when it returns early below.
            recyclerView.viewTreeObserver.removeOnPreDrawListener(this)

            // Returning false cancels this drawing pass, here for a hidden or empty list.
            if (recyclerView.visibility != View.VISIBLE) return false
            if (recyclerView.childCount == 0) return false

            val animators = AnimatorSet()

            // positionStart minus this value gives a child index. For example, positionStart 12
            // and a value of 10 give child index 2.
            val firstVisibleAdapterPosition = RecyclerView.L(recyclerView.getChildAt(0))
            val firstVisibleChildIndex = positionStart - firstVisibleAdapterPosition
            // This clamps the inserted range to the attached children. With 8 children, start
            // index 2 and itemCount 10, min(8, 12) - 2 = 6 views are collected.
            val newItemsCount = Math.min(recyclerView.childCount, firstVisibleChildIndex + itemCount) -
                    firstVisibleChildIndex
            // A negative count becomes zero, so the loop then adds nothing. Any getChildAt call
            // outside the children returns null, and filterNotNull drops those entries.
            val newItemsMaxDelay = Math.max(newItemsCount, 0)

            val newArticles = mutableListOf<View?>()
            for (i in 0 until newItemsMaxDelay)
                newArticles.add(recyclerView.getChildAt(firstVisibleChildIndex + i))

            // Items on the same row share the same top coordinate
            val groups =
                    newArticles
                            .asSequence()
                            .filterNotNull()
                            .groupBy { it.top }
                            .values
                            .map { it.toTypedArray() }
                            .toTypedArray()

            // Holds one delay slot per grouped view, in the same shape as groups.
            val groupDelays =
                    Array(groups.size) { FloatArray(groups[it].size) }

            if (groups.size > 0) {
                var maxDelay = 0f

                groups.indices.forEach { row ->
                    val groupsInRow = groupDelays[row]
                    groupsInRow.indices.forEach { col ->
                        val rowDelay = Math.max(0, row - 1) * 0.0f + row * 0.6f
                        val newDelay = Math.max(0, col - 1) * 0.0f + col * 0.6f + rowDelay
                        maxDelay = Math.max(maxDelay, newDelay)
                        groupsInRow[col] = newDelay
                    }
                }

            }


            val itemAnimatorSet = AnimatorSet()

            groups.indices.forEach { row ->
                groups[row].forEachIndexed { col, item ->
                    val delay = groupDelays[row][col] * 150L
                    // Setting the start state now keeps the view shrunk and invisible during its
                    // start delay.
                    item.scaleX = 0.6f
                    item.scaleY = 0.6f
                    item.alpha = 0f
                    // With the pivot at the top-left corner, each view grows out from that corner.
                    item.pivotX = 0f
                    item.pivotY = 0f

                    val scaleXAnimator = ObjectAnimator.ofFloat(
                            item,
                            View.SCALE_X,
                            0.6f,
                            1f
                    )

                    val scaleYAnimator = ObjectAnimator.ofFloat(
                            item,
                            View.SCALE_Y,
                            0.6f,
                            1f
                    )

                    val alphaAnimator = ObjectAnimator.ofFloat(
                            item,
                            View.ALPHA,
                            0f,
                            1f
                    )

                    val animator = AnimatorSet()
                    // These play calls have no before, after or with chaining, so the three
                    // animators run together.
                    animator.play(scaleXAnimator)
                    animator.play(scaleYAnimator)
                    animator.play(alphaAnimator)
                    animator.startDelay = delay.toLong()
                    animator.duration = 150L
                    // Views implementing AnimatorSetConsumer receive the set before it is added to
                    // the parent set and started.
                    if (item is AnimatorSetConsumer)
                        item.onAnimationReady(animator)

                    itemAnimatorSet.play(animator)
                }
            }

            animators.play(itemAnimatorSet)
            animators.start()

            // Returning false also cancels this drawing pass when the animation has just been set
            // up.
            return false
        }

    }

    /**
     * Each insertion adds its own listener, so two insertions before one frame give two listeners,
     * each animating its own range.
     */
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        val animator = recyclerView
        val observer = animator.viewTreeObserver
        if (observer != null)
            observer.addOnPreDrawListener(
                    ArticlesPreDrawListener(positionStart, itemCount, recyclerView, searchView)
            )

    }

}
