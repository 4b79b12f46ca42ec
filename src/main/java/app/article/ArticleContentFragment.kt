package app.article

/** A plain article screen (one article, opened with its [ArticleFragment.article]): the article screen. */
typealias ArticleContentFragment = ArticleFragment
