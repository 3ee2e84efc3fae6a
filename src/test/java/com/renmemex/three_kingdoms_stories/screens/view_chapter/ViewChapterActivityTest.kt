/*
 * Drives ViewChapterActivity under Robolectric. It checks the toolbar title and the HTML loaded
 * into the web view, that the scroll position is applied only once the page finishes, that sharing
 * opens a chooser, and that pausing writes the book, the chapter and the scroll offset to the app
 * preferences.
 */
package com.renmemex.three_kingdoms_stories.screens.view_chapter

import android.content.Intent
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import app.story.common.preferences.PreferenceHelper
import com.renmemex.three_kingdoms_stories.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class ViewChapterActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Returns the controller rather than the activity, so a test can drive later lifecycle steps
     * such as pause.
     */
    private fun start(bookName: String, chapterId: Int, position: Int) = Robolectric.buildActivity(
        ViewChapterActivity::class.java, ViewChapterActivity.createIntent(app, bookName, chapterId, position)
    ).setup()

    private fun ViewChapterActivity.toolbarTitle() = findViewById<Toolbar>(R.id.view_chapter_toolbar).title

    private fun ViewChapterActivity.webView() = findViewById<WebView>(R.id.view_chapter_web_view)

    @Test
    fun showsTheChapterAndScrollsToThePositionOnceLoaded() {
        val activity = start("RomanceOfTheThreeKingdoms", 2, 40).get()
        assertEquals("Chapter 2", activity.toolbarTitle())

        val webView = activity.webView()
        val loaded = shadowOf(webView).lastLoadDataWithBaseURL
        // The asset base URL lets the relative stylesheet href resolve inside the app's assets.
        assertEquals("file:///android_asset/", loaded.baseUrl)
        assertTrue(loaded.data.startsWith("<link rel=\"stylesheet\" type=\"text/css\" href=\"web_view_style.css\" >"))
        assertTrue(loaded.data.contains("Zhang Fei beats him"))

        assertEquals(0, webView.scrollY)
        // Scroll stays 0 until onPageFinished is called, which shows that position 40 is applied
        // only after the page has loaded.
        shadowOf(webView).webViewClient.onPageFinished(webView, loaded.baseUrl)
        assertEquals(40, webView.scrollY)

        activity.onSupportNavigateUp()
        assertTrue(activity.isFinishing)

        val viewpoint = start("RomanceOfTheThreeKingdomsViewPoint", 1, 0).get()
        // For the viewpoint book the toolbar shows the view_point string instead of the chapter's
        // title.
        assertEquals(app.getString(R.string.view_point), viewpoint.toolbarTitle())
    }

    @Test
    fun shareStartsAChooserWithTheChapterTitleAndAppName() {
        val activity = start("RomanceOfTheThreeKingdoms", 1, 0).get()
        activity.onOptionsItemSelected(RoboMenuItem(R.id.menu_share))

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The expected text joins chapter 1's title and the app label with ", shared from ".
        assertEquals(
            "Three Heroes Swear Brotherhood in the Peach Garden, shared from Story Reader",
            chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)
        )
    }

    @Test
    fun leavingTheScreenSavesTheReadingPlace() {
        val controller = start("RomanceOfTheThreeKingdomsViewPoint", 2, 0)
        controller.get().webView().scrollY = 75
        // Pausing alone must save the place. The preferences are read back through
        // PreferenceHelper, so the activity must write to that same package-named file.
        controller.pause()

        val preferences = PreferenceHelper.getAppPreferences(app)
        assertEquals("RomanceOfTheThreeKingdomsViewPoint", preferences.getString("KEY_BIP_BOOK_NAME", null))
        assertEquals(2, preferences.getInt("KEY_BIP_CHAPTER_ID", -1))
        assertEquals(75, preferences.getInt("KEY_BIP_SCROLL_POSITION", -1))
    }
}
