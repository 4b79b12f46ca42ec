package com.evsanor.android.search

import android.content.Context
import android.util.AttributeSet

/** A header row of the search suggestion list; tapping one closes the search (SearchItemClickListener). */
class SearchHeaderListItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SearchListItem(context, attrs)
