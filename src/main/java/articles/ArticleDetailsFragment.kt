package articles

/** The article screen as the page reader's flow router shows it over its pages (its model, its translation). */
typealias ArticleDetailsFragment = app.article.ArticleFragment
