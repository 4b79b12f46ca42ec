package decoration

import androidx.annotation.DimenRes

/**
 * Where a [Divider]'s separator line stops: [top] and [bottom] are dimension resources left free
 * at the line's ends, [gapDp] the space in dp on each side of the line.
 */
class SeparatorMargins(@DimenRes val top: Int, @DimenRes val bottom: Int, val gapDp: Int)
