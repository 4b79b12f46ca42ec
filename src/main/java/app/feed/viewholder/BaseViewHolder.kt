package app.feed.viewholder

/**
 * The feed rows' view holder base under the name the holders that state their row type use
 * (`BaseViewHolder<Article>`, `BaseViewHolder<*>`): it is [BaseArticleHolder], whose bind takes
 * any row, so the row type is only a note for the reader.
 */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias BaseViewHolder<T> = BaseArticleHolder
