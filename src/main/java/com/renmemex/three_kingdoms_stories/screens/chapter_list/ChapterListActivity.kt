/*
 * Shows the chapters of one book as a vertical list and opens the chapter reader when an entry is
 * tapped. The book name comes in as an intent extra written by createIntent; it is passed to the
 * view model factory and also chooses the toolbar title. Each time the view model's chapter
 * LiveData emits, the adapter's items are replaced as a whole. A tap starts ViewChapterActivity
 * with the book name, the chapter id and a scroll position of 0.
 */
package com.renmemex.three_kingdoms_stories.screens.chapter_list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.story.reader.databinding.ChapterListBinding
import app.story.reader.screens.chapterlist.ChapterListAdapter
import app.story.reader.screens.chapterlist.ChapterListViewModel
import com.renmemex.three_kingdoms_stories.R
import com.renmemex.three_kingdoms_stories.screens.view_chapter.ViewChapterActivity

/**
 * This [AppCompatActivity] is responsible for displaying a list of chapter titles of the user selected book
 */
class ChapterListActivity : AppCompatActivity() {

    companion object {

        /**
         * Create an [Intent] to be used to start this activity
         *
         * @param context The context to create the [Intent]
         * @param bookName The book name for the [ChapterListActivity.viewModel]
         *
         * @return The [Intent] for this [ChapterListActivity]
         */
        @JvmStatic
        fun createIntent(context: Context, bookName: String): Intent {
            // The extra key "bookName" must match the key that onCreate reads, or the book falls
            // back to the default name.
            return Intent(context, ChapterListActivity::class.java).apply {
                putExtra("bookName", bookName)
            }
        }
    }

    private lateinit var viewModel: ChapterListViewModel

    /**
     * The adapter is built when the activity is constructed, but the lambda reads viewModel only
     * when an item is tapped, after onCreate has set the lateinit field. The position 0 opens the
     * chapter at its top.
     */
    private val chapterAdapter =
        ChapterListAdapter { chapter ->
            startActivity(
                ViewChapterActivity.createIntent(
                    this,
                    viewModel.bookName,
                    chapter.chapterId,
                    0
                )
            )
        }

    /**
     * Makes the toolbar Up arrow act like Back; returning true marks the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the extra is missing, the book name falls back to "RomanceOfTheThreeKingdoms", so the
        // factory always gets a non-null name.
        viewModel = ViewModelProvider(
            this,
            ChapterListViewModel.ChapterListViewModelFactory(
                application,
                intent.getStringExtra("bookName")
                    ?: "RomanceOfTheThreeKingdoms"
            )
        ).get(ChapterListViewModel::class.java)

        val binding: ChapterListBinding =
            DataBindingUtil.setContentView(this, R.layout.activity_chapter_list)
        // Only the exact name "RomanceOfTheThreeKingdomsViewPoint" gets the viewpoint title; every
        // other name, including the fallback, gets the main book title.
        binding.title = when (viewModel.bookName) {
            "RomanceOfTheThreeKingdomsViewPoint" -> getString(R.string.romance_of_the_three_kingdoms_viewpoint)
            else -> getString(R.string.romance_of_the_three_kingdoms)
        }

        setSupportActionBar(findViewById<Toolbar>(R.id.chapter_list_toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        findViewById<RecyclerView>(R.id.chapter_list_recycler_view).run {
            layoutManager = LinearLayoutManager(this@ChapterListActivity).apply {
                orientation = RecyclerView.VERTICAL
            }
            adapter = chapterAdapter
        }

        // The observer follows this activity's lifecycle. Copying with toList first means clearing
        // items cannot also empty the data being added, even if both refer to the same list.
        viewModel.getChapters().observe(this, Observer {
            val data = it.toList()
            with(chapterAdapter) {
                this.items.clear()
                this.items.addAll(data)
                notifyDataSetChanged()
            }
        })
    }
}
