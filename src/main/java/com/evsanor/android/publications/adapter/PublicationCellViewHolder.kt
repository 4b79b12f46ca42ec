package com.evsanor.android.publications.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The holder of a publication's cell in the publications lists; its updaters read its item view. */
class PublicationCellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
