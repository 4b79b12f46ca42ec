package app.article

import model.Article

/** What the article screen's pager shows. */
sealed class ArticleState {

    /** The articles the reader pages through, in order. */
    class Loaded(val articles: List<Article>) : ArticleState()
}
