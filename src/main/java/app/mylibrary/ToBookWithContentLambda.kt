/*
 * Drops the item and rebuilds its Content with a null second value.
 */
package app.mylibrary

object ToBookWithContentLambda : Function1<OpenBookHelper.ItemWithContent, Any> {
    override fun invoke(it: OpenBookHelper.ItemWithContent): Any {
        return OpenBookHelper.Content(it.content.content, null)
    }
}
