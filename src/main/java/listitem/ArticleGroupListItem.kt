package listitem

import models.ArticleGroupItem

/** The row of an article group laid out by one composite layout; it takes the whole width. */
class ArticleGroupListItem(group: ArticleGroupItem) : ListItem(group)
