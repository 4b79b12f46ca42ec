package app.dradavo

import android.content.ContentValues
import app.catalog2.LibraryHolder
import app.di.ServiceLocator
import app.ui2.DatabaseHelper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * The articles of downloaded issues as their smart layout gives them (one JSON object each), kept
 * in the app database's issue_articles table by publication (cid) and issue. Deleting a My
 * Library item deletes its publication's rows.
 */
class IssueArticleStore(private val databaseHelper: DatabaseHelper) {

    /**
     * Stores each article of [articles] (one page's "Articles" array) for [item]'s issue. A row
     * kept before for the same article ("Id") of the issue is replaced; entries that are not
     * objects are skipped. Without a database nothing is stored.
     */
    fun saveArticles(item: MyLibraryItem, articles: JsonArray) {
        val db = databaseHelper.getDatabase() ?: return
        val cid = item.getCid()
        val issueId = item.getIssueCode()
        db.beginTransaction()
        try {
            for (element in articles) {
                if (!element.isJsonObject) continue
                val article = element.asJsonObject
                val id = article.get("Id")?.takeUnless { it.isJsonNull }?.asString
                if (id != null && issueId != null) {
                    db.delete("issue_articles", "issue_id=? AND article_id=?", arrayOf(issueId, id))
                }
                val values = ContentValues()
                values.put("cid", cid)
                values.put("issue_id", issueId)
                values.put("article_id", id)
                values.put("article_json", article.toString())
                db.insert("issue_articles", null, values)
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    /** The articles stored for [item]'s issue, in the order they were stored; none without a database. */
    fun getArticles(item: MyLibraryItem): List<JsonObject> {
        val db = databaseHelper.getDatabase() ?: return emptyList()
        val issueId = item.getIssueCode() ?: return emptyList()
        val result = ArrayList<JsonObject>()
        db.rawQuery("SELECT article_json FROM issue_articles WHERE issue_id=? ORDER BY rowid", arrayOf(issueId)).use { cursor ->
            while (cursor.moveToNext()) {
                val json = cursor.getString(0) ?: continue
                JsonParser.parseString(json).takeIf { it.isJsonObject }?.let { result.add(it.asJsonObject) }
            }
        }
        return result
    }
}

/**
 * The article store of the library the downloads go into: the app database's issue articles.
 * (An extension, as [LibraryHolder] compiles without the My Library item.)
 */
val LibraryHolder.articleStore: IssueArticleStore
    get() = IssueArticleStore(ServiceLocator.getInstance().databaseHelper)
