/*
 * Shows one chapter's HTML content in a WebView, scrolls it to a given position and records the
 * reading place when the screen pauses. createIntent writes three extras. The book name and
 * chapter id go to the view model factory, and the position is applied after each page load
 * finishes. Each chapter emitted by the view model is wrapped in a stylesheet link and loaded
 * against the app's asset folder. The share menu builds its text from the chapter title. onPause
 * stores the book name, the chapter id and the current scrollY in preferences.
 */
package com.renmemex.three_kingdoms_stories.screens.view_chapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.story.reader.databinding.ViewChapterBinding
import app.story.reader.screens.viewchapter.ViewChapterViewModel
import app.story.common.preferences.PreferenceHelper
import app.tools.share.ShareUtils
import com.renmemex.three_kingdoms_stories.R

/**
 * This activity shows the details of a chapter
 *
 */
class ViewChapterActivity : AppCompatActivity() {

    companion object {

        /**
         * Create a new [Intent] to be used to start this [ViewChapterActivity]
         *
         * @param context The [Context] to create the [Intent]
         * @param bookName The book name for the [ViewChapterActivity.viewModel]
         * @param chapterId The chapter id for the [ViewChapterActivity.viewModel]
         * @param position The scroll position of the chapter
         *
         * @return The new created [Intent] for the [ViewChapterActivity]
         */
        fun createIntent(
            context: Context,
            bookName: String,
            chapterId: Int,
            position: Int
        ): Intent {
            // These keys must match the ones read in onCreate and in onPageFinished.
            return Intent(context, ViewChapterActivity::class.java).apply {
                putExtra("bookName", bookName)
                putExtra("chapterId", chapterId)
                putExtra("position", position)
            }
        }
    }

    /**
     * The [ViewChapterBinding] of this activity
     */
    private lateinit var binding: ViewChapterBinding

    /**
     * The [ViewModel] for this activity
     */
    private lateinit var viewModel: ViewChapterViewModel

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras fall back to "RomanceOfTheThreeKingdoms" and chapter id 0.
        viewModel = ViewModelProvider(
            this, ViewChapterViewModel.ViewChapterViewModelFactory(
                application,
                intent.getStringExtra("bookName") ?: "RomanceOfTheThreeKingdoms",
                intent.getIntExtra("chapterId", 0)
            )
        ).get(ViewChapterViewModel::class.java)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_view_chapter)
        // The number shown is the chapter id. The viewpoint book uses a fixed title instead.
        binding.title = when (viewModel.bookName) {
            "RomanceOfTheThreeKingdomsViewPoint" -> getString(R.string.view_point)
            else -> getString(R.string.chapter_d, viewModel.chapterId)
        }

        setSupportActionBar(findViewById<Toolbar>(R.id.view_chapter_toolbar))
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // JavaScript stays off while images load automatically. The transparent background lets
        // the layout's own background show behind the chapter text.
        findViewById<WebView>(R.id.view_chapter_web_view).run {
            settings.apply {
                domStorageEnabled = true
                setAppCacheEnabled(true)
                loadsImagesAutomatically = true
                javaScriptEnabled = false
            }
            setBackgroundColor(Color.TRANSPARENT)
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // This runs after every load, including a reload caused by a new LiveData
                    // emission, and always applies the position from the intent, not the last
                    // scrolled one. For example, a chapter opened from the list with position 0
                    // returns to its top on each load.
                    view?.scrollY = intent.getIntExtra("position", 0)
                }

                // Returning true cancels every navigation the page starts, such as a tapped link,
                // so the WebView stays on the chapter.
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    return true
                }
            }
        }

        viewModel.getChapter().observe(this, Observer { chapter ->
            findViewById<WebView>(R.id.view_chapter_web_view).loadDataWithBaseURL(
                "file:///android_asset/",
                StringBuilder()
                    .append("<link rel=\"stylesheet\" type=\"text/css\" href=\"")
                    .append("web_view_style.css")
                    .append("\" ><body>")
                    .append(chapter.content)
                    .append("</body></link>")
                    .toString(), "text/html", "UTF-8", null
            )
        })
    }

    /**
     * Adds the share item from menu_view_chapter and keeps the superclass result.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_view_chapter, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_share -> {
                // The chapter title is used once the chapter has loaded. Before that,
                // getChapter().value is null and the toolbar title set in onCreate is shared
                // instead.
                val shareText = getString(
                    R.string.share_text_chapter,
                    viewModel.getChapter().value?.title ?: binding.title,
                    ShareUtils.getAppName(this)
                )
                ShareUtils.shareText(this, shareText)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Runs on each pause, so leaving the screen or moving it to the background saves the place.
     * The position is the WebView's scrollY in pixels. Inside with(viewModel), bookName and
     * chapterId come from the view model, not from the intent.
     */
    override fun onPause() {
        super.onPause()
        with(viewModel) {
            val scrollPosition = findViewById<WebView>(R.id.view_chapter_web_view).scrollY
            // Remember the book, chapter and scroll position being read
            val editor = PreferenceHelper.getAppPreferences(this@ViewChapterActivity).edit()
            // The book name is written through a preferences editor with apply, while the two ints
            // go through PreferenceHelper.saveInt.
            editor.putString("KEY_BIP_BOOK_NAME", bookName)
            editor.apply()
            PreferenceHelper.saveInt(this@ViewChapterActivity, "KEY_BIP_CHAPTER_ID", chapterId)
            PreferenceHelper.saveInt(this@ViewChapterActivity, "KEY_BIP_SCROLL_POSITION", scrollPosition)
        }
    }

}
