/*
 * Base RecyclerView holder whose subclasses fill their item view in bind().
 */
package app.ui.widgets

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind()
}
