/*
 * Fills a RecyclerView with one platform single-line text row per chapter in items and reports
 * taps through onClick.
 */
package app.story.reader.screens.chapterlist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.story.reader.book.Chapter

/**
 * Shows the title of each chapter in [items]; a tap on a row calls [onClick] with its chapter
 */
class ChapterListAdapter(private val onClick: (Chapter) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Editing this list does not refresh any rows by itself; callers must notify the adapter after
     * changing it.
     */
    val items = mutableListOf<Chapter>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val chapter = items[position]
        (holder.itemView as TextView).text = chapter.title
        // The listener is replaced on every bind, so a recycled row reports the chapter it now
        // shows, not an earlier one.
        holder.itemView.setOnClickListener { onClick(chapter) }
    }

    override fun getItemCount() = items.size
}
