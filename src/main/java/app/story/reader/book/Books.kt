/*
 * Parses the asset named by the book plus .json, a top-level JSON array, into Chapter objects kept
 * in array order.
 */
package app.story.reader.book

import android.content.Context
import org.json.JSONArray

/**
 * A chapter of a book
 */
data class Chapter(val chapterId: Int, val title: String, val content: String)

/**
 * Reads the books that ship as assets, one JSON file per book named by the book's name
 */
object Books {

    /**
     * @return The chapters of the book [bookName], in order
     */
    fun getChapters(context: Context, bookName: String): List<Chapter> {
        // A missing asset or malformed JSON throws here; use closes the reader either way.
        val array = JSONArray(context.assets.open("$bookName.json").bufferedReader().use { it.readText() })
        return List(array.length()) { index ->
            array.getJSONObject(index).run {
                // Every entry needs all three keys, or getInt or getString throws.
                Chapter(getInt("chapterId"), getString("title"), getString("content"))
            }
        }
    }
}
