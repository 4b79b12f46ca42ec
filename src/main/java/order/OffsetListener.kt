package order

import com.evsanor.android.publications.databinding.OrderBinding
import com.google.android.material.appbar.AppBarLayout

/**
 * Fades the thumbnail out as the order screen's app bar collapses: fully shown until the
 * bar has moved by [marginOffset] pixels, gone when it is collapsed.
 */
class OffsetListener(
    private val binding: OrderBinding,
    private val marginOffset: Float
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val range = appBarLayout.totalScrollRange - marginOffset
        val moved = -verticalOffset - marginOffset
        val fraction = if (range <= 0f) 0f else (moved / range).coerceIn(0f, 1f)
        binding.orderThumbnail.alpha = 1f - fraction
    }
}
