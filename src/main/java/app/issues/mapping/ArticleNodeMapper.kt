package app.issues.mapping

/**
 * Maps an article node of the server's XML to an article.
 */
class ArticleNodeMapper
