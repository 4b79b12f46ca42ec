/*
 * Gson type token that keeps the element type of a List of ArticleCardViewBase.Item for parsing.
 */
package app.catalog2

import com.google.gson.reflect.TypeToken

class ItemListType : TypeToken<List<ArticleCardViewBase.Item>>() {
}
